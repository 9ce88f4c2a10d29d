// Plain stand-in for the app's backend server: reads a multipart/form-data body (the photo upload:
// text fields data/sign/timestamp and one file part).
package cn.rallavio.server;

import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Splits a multipart/form-data body on the Content-Type's boundary: text parts go into the
 * caller's form map, and a part with a filename comes back as the upload, its octet-stream type
 * replaced by one guessed from the name; of several file parts only the last is kept.
 */
final class Multipart {

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");
    private static final Pattern TYPE = Pattern.compile("(?im)^content-type:\\s*(.+)$");

    private Multipart() {
    }

    /** Puts the text parts into the form and returns the file part (null when there is none). */
    static Store.Upload parse(byte[] body, String contentType, Map<String, String> form) {
        Matcher b = BOUNDARY.matcher(contentType);
        if (!b.find()) {
            return null;
        }
        byte[] delimiter = ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Store.Upload file = null;
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break; // closing delimiter
            }
            int headerEnd = indexOf(body, headEnd, start);
            int next = indexOf(body, delimiter, start);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            // the part's content ends with the CRLF before the next delimiter
            byte[] content = Arrays.copyOfRange(body, headerEnd + headEnd.length, Math.max(headerEnd + headEnd.length, next - 2));
            Matcher name = NAME.matcher(headers);
            Matcher filename = FILENAME.matcher(headers);
            if (filename.find()) {
                Matcher type = TYPE.matcher(headers);
                String mime = type.find() ? type.group(1).trim() : "application/octet-stream";
                if (mime.startsWith("application/octet-stream") && URLConnection.guessContentTypeFromName(filename.group(1)) != null) {
                    mime = URLConnection.guessContentTypeFromName(filename.group(1));
                }
                file = new Store.Upload(filename.group(1), mime, content);
            } else if (name.find()) {
                form.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
        return file;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
