package localserver;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

/**
 * The client side of the upload services' stand-ins (UpYun, Aliyun OSS and VOD): sends a file to
 * the server stand-in (an HTTP PUT at the file's key), which keeps it and serves it at the address
 * returned. The server is the one the app is pointed at (system property priritor.server).
 */
public final class UploadService {

    private UploadService() {
    }

    /** The address a key is served at. */
    public static String addressOf(String key) {
        String base = System.getProperty("priritor.server", "http://127.0.0.1:8080/");
        return (base.endsWith("/") ? base : base + "/") + (key.startsWith("/") ? key.substring(1) : key);
    }

    /** Uploads the file to its address (see {@link #addressOf}); returns the address, or null when the upload failed. */
    public static String put(File file, String address) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(address).openConnection();
            c.setDoOutput(true);
            c.setRequestMethod("PUT");
            c.setRequestProperty("Content-Type", "application/octet-stream");
            OutputStream out = c.getOutputStream();
            out.write(Files.readAllBytes(file.toPath()));
            out.close();
            if (c.getResponseCode() != 200) {
                return null;
            }
            InputStream in = c.getInputStream();
            while (in.read() >= 0) {
                // the reply names the same address
            }
            in.close();
            return address;
        } catch (IOException e) {
            return null;
        }
    }
}
