// Plain stand-in for the app's backend server: one request as the handlers see it (the decoded
// parameters, the signed-in user if the token names one, the store) and the error they answer with.
package cn.rallavio.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

final class Req {

    /** An answer with code != 1; the app shows the message. */
    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    final String path;
    final JsonObject params;
    final Store store;
    /** Extra keys of the reply envelope, beside code/message/reqdata (the pay answers). */
    final JsonObject top = new JsonObject();
    JsonObject user;
    /** The file of a multipart upload, else null. */
    Store.Upload file;

    Req(String path, JsonObject params, Store store) {
        this.path = path;
        this.params = params;
        this.store = store;
    }

    static ApiError fail(String message) {
        return new ApiError(0, message);
    }

    /** The first parameter present under any of the names, trimmed, or "". */
    String p(String... names) {
        for (String name : names) {
            JsonElement e = params.get(name);
            if (e != null && !e.isJsonNull()) {
                return (e.isJsonPrimitive() ? e.getAsString() : e.toString()).trim();
            }
        }
        return "";
    }

    /** A parameter the call cannot do without. */
    String need(String name, String message) {
        String v = p(name);
        if (v.isEmpty()) {
            throw fail(message);
        }
        return v;
    }

    int pInt(String name, int fallback) {
        try {
            return Integer.parseInt(p(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    String uid() {
        return user == null ? "" : Store.str(user, "user_id");
    }

    boolean mine(JsonObject record) {
        return user != null && uid().equals(Store.str(record, "user_id"));
    }

    /** A record by id from a collection, or the "not found" answer. */
    JsonObject byId(String collection, String id) {
        JsonObject r = store.find(collection, "id", id);
        if (r == null) {
            throw fail("数据不存在或已删除");
        }
        return r;
    }

    /** As byId, for records that belong to the signed-in user. */
    JsonObject myById(String collection, String id) {
        JsonObject r = byId(collection, id);
        if (!mine(r)) {
            throw fail("数据不存在或已删除");
        }
        return r;
    }

    /** One page of the items: {"total": all items, "data": [page]} (page from 1, page_size 10). */
    JsonObject page(List<JsonObject> items) {
        int size = Math.max(1, pInt("page_size", 10));
        int page = Math.max(1, pInt("page", 1));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(items.size(), page * size); i++) {
            data.add(items.get(i));
        }
        JsonObject out = new JsonObject();
        out.addProperty("total", items.size());
        out.add("data", data);
        return out;
    }
}
