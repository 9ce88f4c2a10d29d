// Plain stand-in for the app's backend server: the in-memory store (collections of JSON records by
// name, plus single objects), loaded fresh from the seed data /backend-data.json on each start.
package cn.rallavio.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class Store {

    /** An uploaded file, kept in memory and served back by GET files/<id>. */
    static final class Upload {
        final String name;
        final String type;
        final byte[] bytes;

        Upload(String name, String type, byte[] bytes) {
            this.name = name;
            this.type = type;
            this.bytes = bytes;
        }
    }

    final String base;
    private final Map<String, JsonArray> lists = new HashMap<>();
    private final Map<String, JsonObject> objects = new HashMap<>();
    final Map<String, Upload> uploads = new HashMap<>();
    private int nextId = 100000;

    private Store(String base) {
        this.base = base;
    }

    /** Reads the seed data; "{server}" in any string becomes the server's base URL. */
    static Store load(String base) {
        Store store = new Store(base);
        try (InputStream in = Store.class.getResourceAsStream("/backend-data.json")) {
            if (in == null) {
                throw new IllegalStateException("backend-data.json not on the class path");
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            String text = out.toString(StandardCharsets.UTF_8).replace("{server}", base);
            JsonObject root = JsonParser.parseString(text).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("lists").entrySet()) {
                store.lists.put(e.getKey(), e.getValue().getAsJsonArray());
            }
            for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("objects").entrySet()) {
                store.objects.put(e.getKey(), e.getValue().getAsJsonObject());
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return store;
    }

    JsonArray list(String name) {
        return lists.computeIfAbsent(name, k -> new JsonArray());
    }

    JsonObject object(String name) {
        JsonObject o = objects.get(name);
        if (o == null) {
            throw new IllegalStateException("seed object missing: " + name);
        }
        return o;
    }

    /** The records of a collection that match. */
    List<JsonObject> where(String name, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(name)) {
            if (test.test(e.getAsJsonObject())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    JsonObject first(String name, Predicate<JsonObject> test) {
        List<JsonObject> found = where(name, test);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The record whose field equals the value (compared as text), or null. */
    JsonObject find(String name, String field, String value) {
        return first(name, r -> value != null && value.equals(str(r, field)));
    }

    /** Adds a record; gives it a fresh numeric "id" when it has none. */
    JsonObject add(String name, JsonObject record) {
        if (!record.has("id")) {
            record.addProperty("id", newId());
        }
        list(name).add(record);
        return record;
    }

    /** Adds a record in front (newest first); gives it an id as add does. */
    JsonObject addFirst(String name, JsonObject record) {
        if (!record.has("id")) {
            record.addProperty("id", newId());
        }
        JsonArray all = new JsonArray();
        all.add(record);
        all.addAll(list(name));
        lists.put(name, all);
        return record;
    }

    int remove(String name, Predicate<JsonObject> test) {
        JsonArray all = list(name);
        int removed = 0;
        for (int i = all.size() - 1; i >= 0; i--) {
            if (test.test(all.get(i).getAsJsonObject())) {
                all.remove(i);
                removed++;
            }
        }
        return removed;
    }

    int newId() {
        return ++nextId;
    }

    String fileUrl(String id) {
        return base + "/files/" + id;
    }

    /** Comma-joined upload ids to their URLs (unknown ids are skipped). */
    JsonArray pictureUrls(String ids) {
        JsonArray urls = new JsonArray();
        for (String id : ids.split(",")) {
            if (uploads.containsKey(id.trim())) {
                urls.add(fileUrl(id.trim()));
            }
        }
        return urls;
    }

    // ---- record helpers ----

    static String str(JsonObject r, String field) {
        JsonElement e = r.get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonObject r, String field) {
        try {
            return (int) Double.parseDouble(str(r, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double money(JsonObject r, String field) {
        try {
            return Double.parseDouble(str(r, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean contains(JsonArray array, String value) {
        for (JsonElement e : array) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** What a reply shows of a record: a copy without the store's own "_" fields. */
    static JsonObject view(JsonObject r) {
        JsonObject v = new JsonObject();
        for (Map.Entry<String, JsonElement> e : r.entrySet()) {
            if (!e.getKey().startsWith("_")) {
                v.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        return v;
    }

    /** The detail view: the record's fields with its "_detail" fields laid over them. */
    static JsonObject detail(JsonObject r) {
        JsonObject v = view(r);
        if (r.has("_detail")) {
            for (Map.Entry<String, JsonElement> e : r.getAsJsonObject("_detail").entrySet()) {
                v.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        return v;
    }

    static JsonArray views(List<JsonObject> records) {
        JsonArray out = new JsonArray();
        for (JsonObject r : records) {
            out.add(view(r));
        }
        return out;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static String money2(double value) {
        return String.format("%.2f", value);
    }
}
