/*
 * Stand-in for the game's upload server, which receives crash logs (CrashHandler) and files
 * (UploadFile2Server). It takes multipart/form-data POSTs on 127.0.0.1, saves each file part under
 * its file name and each field as NAME.field in a folder, prints what it saved and answers 200.
 * It is not built into the app. Start it with:
 *
 *     java stubs/server/UploadServer.java PORT FOLDER
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each request is handled by receive, which checks that it is a multipart POST, reads the whole
 * body and walks it from one boundary delimiter to the next with indexOf. It hands each part's
 * headers and content to save, which picks a file name and writes the bytes. Nothing is shared
 * between requests but the target folder. Files with the same name overwrite each other.
 */
public class UploadServer {
    /**
     * Takes the boundary whether or not it is quoted, stopping at a quote or semicolon, so
     * `multipart/form-data; boundary="xyz"; a=b` gives xyz.
     */
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)");
    /**
     * The \b keeps this from matching the name= inside filename=, since "e" and "n" leave no word
     * boundary between them.
     */
    private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("\\bfilename=\"([^\"]*)\"");

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        Path folder = Files.createDirectories(Paths.get(args[1]));
        // Only connections to the loopback address reach it; a backlog of 0 leaves the queue
        // length to the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                receive(exchange, folder);
            } finally {
                // The exchange is closed even when receive throws, so a failing request still
                // ends.
                exchange.close();
            }
        });
        server.start();
        System.out.println("upload server on http://127.0.0.1:" + port + "/, saving to " + folder.toAbsolutePath());
    }

    private static void receive(HttpExchange exchange, Path folder) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Matcher boundary = BOUNDARY.matcher(type == null ? "" : type);
        // A non-POST request or a Content-Type without a boundary gets 400 with no body (-1).
        if (!"POST".equals(exchange.getRequestMethod()) || !boundary.find()) {
            exchange.sendResponseHeaders(400, -1);
            return;
        }
        byte[] body = exchange.getRequestBody().readAllBytes();
        // ISO-8859-1 turns each character into exactly one byte, so the delimiter matches the raw
        // body byte for byte.
        byte[] delimiter = ("--" + boundary.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            // The +2 skips the CRLF after the delimiter. After the closing delimiter no further
            // one is found, so the loop breaks.
            int partStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            if (headerEnd > 0 && headerEnd < next) {
                String headers = new String(body, partStart, headerEnd - partStart, StandardCharsets.UTF_8);
                // next - 2 drops the CRLF before the next delimiter. Math.max keeps the range from
                // going negative: with headerEnd 100 and next 104 the range is 104..104, which is
                // empty.
                byte[] content = Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
                save(folder, headers, content, exchange.getRequestURI().getPath());
            }
            start = next;
        }
        exchange.sendResponseHeaders(200, -1);
    }

    private static void save(Path folder, String headers, byte[] content, String path) throws IOException {
        Matcher file = FILENAME.matcher(headers);
        Matcher name = NAME.matcher(headers);
        // The ternary binds as filename, else (name or "part") plus ".field". A field name="uid"
        // is saved as uid.field.
        String saved = file.find() ? file.group(1) : (name.find() ? name.group(1) : "part") + ".field";
        Path target = folder.resolve(Paths.get(saved.replace('\\', '/')).getFileName().toString());
        Files.write(target, content);
        System.out.println(path + ": saved " + target.getFileName() + " (" + content.length + " bytes)"
                + (saved.endsWith(".field") ? " = " + new String(content, StandardCharsets.UTF_8) : ""));
    }

    /**
     * Plain byte-by-byte search. It gives -1 when there is no match or the needle is longer than
     * the data.
     */
    private static int indexOf(byte[] data, byte[] needle, int from) {
        for (int i = Math.max(from, 0); i <= data.length - needle.length; i++) {
            int j = 0;
            while (j < needle.length && data[i + j] == needle[j]) {
                j++;
            }
            if (j == needle.length) {
                return i;
            }
        }
        return -1;
    }
}
