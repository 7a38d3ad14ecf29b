/*
 * Runs CrashHandler and UploadFile2Server against a local HTTP server that records each request
 * body, to check the multipart text they send and whether they delete the files they sent. The
 * crash tests clear CrashHandler's stored path and call start(true) again to play a new process. A
 * flag file written by setCrashFlg decides whether that next start uploads the log. Tests that
 * upload start their own server, and the After method stops it.
 */
package org.cocos2dx.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.cocos2dx.lua.AppTestBase;
import org.junit.After;
import org.junit.Test;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class UploadTest extends AppTestBase {
    /**
     * Filled on the server's thread; tests use poll with a timeout where nothing may arrive, and
     * take where a body must arrive.
     */
    private final BlockingQueue<String> bodies = new LinkedBlockingQueue<>();
    private HttpServer server;
    /**
     * Volatile because the server thread reads it while a test changes it between uploads; 500
     * makes uploads fail.
     */
    private volatile int status = 200;

    /** A local server that keeps each request body and answers with status. */
    private String serve(int port) throws Exception {
        // Port 0 lets the system pick a free port, and the returned URL reads back the port that
        // was bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // A length of -1 sends the status with no response body.
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/upload";
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    private static File write(String name, String text) throws Exception {
        File file = new File(app().getFilesDir(), name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static boolean waitGone(File file) throws InterruptedException {
        // Gives up after 50 checks spaced 100 ms apart, so a deletion has about five seconds to
        // happen.
        for (int i = 0; i < 50 && file.exists(); i++) {
            Thread.sleep(100);
        }
        return !file.exists();
    }

    /** A new process: CrashHandler looks for the flag of the last run again. */
    private void startNewProcess() throws Exception {
        // The field is private, so reflection sets it to null on the singleton before start runs
        // again.
        Field path = CrashHandler.class.getDeclaredField("AutoFilePath");
        path.setAccessible(true);
        path.set(CrashHandler.getInstance(), null);
        start(true);
    }

    @Test
    public void aCrashIsReportedOnTheNextStart() throws Exception {
        // The server takes the port of the manifest's CrashReportUrl, since CrashHandler sends
        // there and not to a URL the test passes in.
        serve(new URL(meta().getString("CrashReportUrl")).getPort());
        startNewProcess();
        File log = write("crash/AllLogs.log", "the crash log");
        // No flag from a crash yet: nothing is sent.
        assertEquals(null, bodies.poll(500, TimeUnit.MILLISECONDS));

        // setCrashFlg writes crash/AllLogsflg.log, which the next start takes as the mark of a
        // crash in the last run.
        CrashHandler.setCrashFlg("");
        assertTrue(new File(app().getFilesDir(), "crash/AllLogsflg.log").exists());
        startNewProcess();
        String body = bodies.poll(5, TimeUnit.SECONDS);
        assertTrue(body, body.contains("filename=\"AllLogs.log\"") && body.contains("the crash log"));
        assertTrue(body.contains("name=\"Version\"\r\n\r\n0\r\n"));
        assertTrue(body.contains("name=\"Channel\"\r\n\r\norgLcocos2dxLlua\r\n"));
        assertTrue(body.contains("name=\"Device\""));
        // A successful upload deletes the log.
        assertTrue(waitGone(log));
        // Sent once: the starts after it send no log without a new crash.
        write("crash/AllLogs.log", "no crash since");
        startNewProcess();
        assertEquals(null, bodies.poll(500, TimeUnit.MILLISECONDS));

        // Version 1 from the manifest; the server fails: the log stays.
        meta().putInt("CrashCatchVersion", 1);
        CrashHandler.setCrashFlg("");
        status = 500;
        startNewProcess();
        body = bodies.poll(5, TimeUnit.SECONDS);
        assertTrue(body, body.contains("no crash since") && body.contains("name=\"Version\"\r\n\r\n1\r\n"));
        assertTrue(body.contains("name=\"OS\"\r\n\r\nAndroid\r\n") && body.contains("/orgLcocos2dxLlua\r\n"));
        // The pause gives a deletion time to happen, so the check below shows that the failed
        // upload kept the log.
        Thread.sleep(500);
        assertTrue(log.exists());
    }

    @Test
    public void withoutAUrlACrashLeavesNoFlagAndGoesToThePreviousHandler() throws Exception {
        BlockingQueue<Throwable> previous = new LinkedBlockingQueue<>();
        // Set before start, so that CrashHandler has this handler to pass the exception on to.
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> previous.add(ex));
        start(true);
        // With no URL, uncaughtException writes no flag but still hands the exception to the
        // previous handler.
        CrashHandler.url = null;
        RuntimeException crash = new RuntimeException("boom");
        CrashHandler.getInstance().uncaughtException(Thread.currentThread(), crash);
        assertFalse(new File(app().getFilesDir(), "crash/AllLogsflg.log").exists());
        assertEquals(crash, previous.poll());
        // Each of \ / : * " < > | space and . is replaced by a letter (A to H, then M and L),
        // other characters stay, and null or empty gives Other.
        assertEquals("AoBoCoDoEoFoGoHoMoL", CrashHandler.TransleDirName("\\o/o:o*o\"o<o>o|o o."));
        assertEquals("Other", CrashHandler.TransleDirName(null));
        assertEquals("Other", CrashHandler.TransleDirName(""));
    }

    @Test
    public void uploadsSendFilesAndFields() throws Exception {
        start(true);
        String url = serve(0);
        Map<String, String> fields = new HashMap<>();
        fields.put("user", "u1");

        File one = write("one.txt", "first file");
        // With a path, the part's name is the full path and its filename is the last name in it.
        // Each entry of the field map adds a plain form part, and true deletes the file once the
        // upload succeeds.
        UploadFile2Server.upload(one.getPath(), fields, url, true);
        String body = bodies.take();
        assertTrue(body.contains("name=\"" + one.getPath() + "\";filename=\"one.txt\"") && body.contains("first file"));
        assertTrue(body.contains("name=\"user\"\r\n\r\nu1\r\n"));
        assertFalse(one.exists());

        UploadFile2Server.upload(fields, url, true);
        body = bodies.take();
        assertTrue(body.contains("u1") && !body.contains("filename"));

        Map<String, File> files = new HashMap<>();
        files.put("a", write("a.txt", "file a"));
        files.put("b", write("b.txt", "file b"));
        // The map form clears the map after sending and deletes each file.
        UploadFile2Server.upload(files, fields, url, true);
        body = bodies.take();
        assertTrue(body.contains("file a") && body.contains("file b"));
        assertTrue(files.isEmpty());
        assertFalse(new File(app().getFilesDir(), "a.txt").exists());

        File picture = write("head.png", "picture");
        // fileupload1 names its part MyHeadPicture.
        UploadFile2Server.fileupload1(url, picture.getPath(), true);
        body = bodies.take();
        assertTrue(body.contains("name=\"MyHeadPicture\";filename=\"head.png\"") && body.contains("picture"));
        assertFalse(picture.exists());
    }

    @Test
    public void filesStayWhenNotAskedOrTheServerFails() throws Exception {
        start(true);
        String url = serve(0);
        File file = write("keep.txt", "kept");
        UploadFile2Server.upload(file.getPath(), null, url, false);
        UploadFile2Server.fileupload1(url, file.getPath(), false);
        status = 500;
        UploadFile2Server.upload(file.getPath(), null, url, true);
        UploadFile2Server.fileupload1(url, file.getPath(), true);
        // The count is read right after the four calls, so the test relies on each upload having
        // reached the server by the time it returns. All four sent the file, and neither false nor
        // a 500 answer deleted it.
        assertEquals(4, bodies.size());
        assertTrue(file.exists());
    }
}
