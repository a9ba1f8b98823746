package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Picture upload (utils/ImageUploadHelper: multipart POST /Kapi/uploadImage with the files, each
 * under its file name, and the signed fields tel, nonce_str, time_stamp, ver_no, sign). Files are
 * kept in memory and served back by the same server at GET /uploads/&lt;name&gt;.
 */
public class UploadEndpoints {

    static void register(StubServer server) {
        server.on("uploadImage", UploadEndpoints::uploadImage);
    }

    /** {errcode: 0, urls: [...]} with one URL per file, in the order sent. */
    static Reply uploadImage(Call call) {
        if (call.files.isEmpty()) throw new Refusal("没有收到图片");
        List<String> urls = new ArrayList<>();
        for (State.Upload file : call.files) {
            file.name = call.state.newId() + "_" + file.name.replaceAll("[^A-Za-z0-9._-]", "_");
            call.state.uploads.put(file.name, file);
            urls.add(call.state.baseUrl + "/uploads/" + file.name);
        }
        Reply reply = Reply.ok("上传成功");
        reply.put("errcode", 0); // ImageUploadHelper reads it with getInt
        return reply.with("urls", urls);
    }

    /** Parts with a filename become files, the others string parameters. */
    static void readMultipart(byte[] body, String contentType, Call call) {
        String boundary = null;
        for (String piece : contentType.split(";")) {
            piece = piece.trim();
            if (piece.startsWith("boundary=")) boundary = piece.substring(9).replace("\"", "");
        }
        if (boundary == null) throw new Refusal("multipart 缺少 boundary");
        byte[] first = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, first, 0);
        while (pos >= 0) {
            int start = pos + (body[pos] == '\r' ? next.length : first.length);
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing
            start += 2; // CRLF after the boundary line
            int end = indexOf(body, next, start);
            if (end < 0) break;
            readPart(Arrays.copyOfRange(body, start, end), call);
            pos = end;
        }
    }

    private static void readPart(byte[] part, Call call) {
        int split = indexOf(part, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
        if (split < 0) return;
        String headers = new String(part, 0, split, StandardCharsets.UTF_8);
        byte[] content = Arrays.copyOfRange(part, split + 4, part.length);
        String name = attribute(headers, "name");
        String filename = attribute(headers, "filename");
        if (filename == null) {
            if (name != null) call.params.put(name, new String(content, StandardCharsets.UTF_8));
            return;
        }
        State.Upload file = new State.Upload();
        file.name = filename.isEmpty() ? (name == null ? "file" : name) : filename;
        file.contentType = contentType(headers, file.name);
        file.bytes = content;
        call.files.add(file);
    }

    private static String attribute(String headers, String key) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition")) continue;
            for (String piece : line.split(";")) {
                piece = piece.trim();
                if (piece.startsWith(key + "=")) return piece.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static String contentType(String headers, String filename) {
        for (String line : headers.split("\r\n")) {
            if (line.toLowerCase().startsWith("content-type:")) return line.substring(13).trim();
        }
        String lower = filename.toLowerCase();
        if (lower.endsWith(".png")) return "image/png";
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) return "image/jpeg";
        return "application/octet-stream";
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
