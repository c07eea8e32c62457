package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the app's download and picture host, which can't be had here: a small HTTP server
 * on loopback (http://127.0.0.1:18080/, the address of the app's URL strings) that serves the
 * files of stubs/www and, for a request of a missing <folder>.zip whose folder exists, zips that
 * folder as the app expects (entries under <folder>/...). Tests and the start command start it.
 */
public final class StandInServer {

    public static final int PORT = 18080;
    // The server is kept in the JVM's properties, so that every Robolectric sandbox (each has its
    // own class loader, hence its own statics) sees and can stop the same one.
    private static final String KEY = "standin.server";

    private StandInServer() { }

    public static synchronized void start() throws IOException {
        if (System.getProperties().get(KEY) != null) return;
        final File root = new File(System.getProperty("standin.root", "stubs/www")).getCanonicalFile();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/", exchange -> serve(root, exchange));
        server.start();
        System.getProperties().put(KEY, server);
    }

    public static synchronized void stop() {
        Object server = System.getProperties().remove(KEY);
        if (server != null) ((HttpServer) server).stop(0);
    }

    private static void serve(File root, HttpExchange exchange) throws IOException {
        File file = new File(root, exchange.getRequestURI().getPath()).getCanonicalFile();
        File folder = new File(file.getPath().replaceFirst("\\.zip$", ""));
        byte[] body = null;
        if (file.getPath().startsWith(root.getPath())) {
            if (file.isFile()) body = Files.readAllBytes(file.toPath());
            else if (file.getName().endsWith(".zip") && folder.isDirectory()) body = zip(folder);
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private static byte[] zip(File folder) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            add(zip, folder, folder.getName() + "/");
        }
        return bytes.toByteArray();
    }

    private static void add(ZipOutputStream zip, File file, String name) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        if (file.isFile()) zip.write(Files.readAllBytes(file.toPath()));
        zip.closeEntry();
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) add(zip, child, name + child.getName() + (child.isDirectory() ? "/" : ""));
        }
    }
}
