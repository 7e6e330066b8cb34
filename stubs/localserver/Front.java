/*
 * Relays each loopback connection to the target port in its own executor task. The request line is
 * copied with each byte of 0x80 or above written as %XX and CR dropped. "Connection: close" is
 * added after that line, and the rest of the traffic then flows both ways until either side
 * closes.
 */
package localserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ExecutorService;

/**
 * The stand-in server's public socket: hands each connection on to the HTTP server behind it, one
 * request per connection, with the request line's bytes past ASCII percent-encoded. The app's HTTP
 * client sends a URL's Chinese characters as raw UTF-8 bytes, which the HTTP server refuses (400).
 */
final class Front {

    private final ServerSocket socket;
    private final int target;

    Front(int port, int target) throws IOException {
        this.socket = new ServerSocket();
        socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        this.target = target;
    }

    int getPort() {
        return socket.getLocalPort();
    }

    void start(final ExecutorService executor) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                while (!socket.isClosed()) {
                    try {
                        final Socket client = socket.accept();
                        executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                pass(client, executor);
                            }
                        });
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        });
    }

    void stop() throws IOException {
        socket.close();
    }

    private void pass(final Socket client, ExecutorService executor) {
        try {
            final Socket server = new Socket(InetAddress.getLoopbackAddress(), target);
            final InputStream in = client.getInputStream();
            OutputStream toServer = server.getOutputStream();
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) >= 0 && b != '\n') {
                if (b >= 0x80) {
                    line.write(String.format("%%%02X", b).getBytes("US-ASCII"));
                } else if (b != '\r') {
                    line.write(b);
                }
            }
            line.write("\r\nConnection: close\r\n".getBytes("US-ASCII"));
            toServer.write(line.toByteArray());
            toServer.flush();
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    copy(in, server);
                }
            });
            copy(server.getInputStream(), client);
            server.close();
        } catch (IOException e) {
            // the client went away
        } finally {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void copy(InputStream from, Socket to) {
        byte[] buffer = new byte[8192];
        try {
            OutputStream out = to.getOutputStream();
            int n;
            while ((n = from.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                out.flush();
            }
        } catch (IOException e) {
            // either side closed
        }
    }
}
