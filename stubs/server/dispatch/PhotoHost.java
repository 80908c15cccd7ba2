// Part of the stand-in for the taxi dispatch server (see DispatchServer.java), written from the client's code.
package dispatch;

import com.sun.net.httpserver.*;
import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.nio.file.*;
import java.security.*;
import java.util.*;
import java.util.List;
import javax.imageio.ImageIO;
import javax.net.ssl.*;

/**
 * HTTPS host the client fetches driver and car photos from (https://<server>:<photo_port>/drivers_photo/<code>.jpg,
 * /cars_photo/<code>.jpg) and uploads the avatar to (POST /upload.php: multipart with user_data and file;
 * the client only checks for HTTP 200). Photos are drawn on request: one solid shape whose colour
 * comes from the code. The certificate is server.p12 beside the data file, made with
 *   keytool -genkeypair -alias dispatch -keyalg RSA -keysize 2048 -validity 36500 -dname CN=localhost \
 *     -ext SAN=dns:localhost,ip:127.0.0.1,ip:127.0.0.2,…,ip:127.0.0.99 -storetype PKCS12 -keystore server.p12 -storepass dispatch -keypass dispatch
 *   keytool -exportcert -alias dispatch -keystore server.p12 -storepass dispatch -file server.cer
 *   keytool -importcert -noprompt -alias dispatch-trust -file server.cer -keystore server.p12 -storepass dispatch
 * (the last two add the certificate as a trusted entry too, so the file also serves as trustStore).
 */
final class PhotoHost {
    static final char[] PASSWORD = "dispatch".toCharArray();

    private final DispatchServer owner;
    private final HttpsServer http;
    private final List<byte[]> uploads = Collections.synchronizedList(new ArrayList<>());

    PhotoHost(DispatchServer owner, Path keystore, String host, int port) throws IOException {
        this.owner = owner;
        System.setProperty("java.awt.headless", "true");
        try {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(keystore)) { ks.load(in, PASSWORD); }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, PASSWORD);
            SSLContext ssl = new Switching(kmf.getKeyManagers());
            http = DispatchServer.retryBind(() -> HttpsServer.create(new InetSocketAddress(host, port), 0));
            http.setHttpsConfigurator(new HttpsConfigurator(ssl));
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("photo host: " + keystore + ": " + e, e);
        }
        http.createContext("/", this::serve);
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "dispatch-photo");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /**
     * TLS engines from Conscrypt while a "Conscrypt" provider is installed (Robolectric may put it
     * first; the JDK's own TLS server then fails on Conscrypt's crypto), else from SunJSSE.
     */
    static final class Switching extends SSLContext {
        Switching(KeyManager[] keys) throws GeneralSecurityException { super(new Spi(keys), Security.getProvider("SunJSSE"), "TLS"); }
    }

    private static final class Spi extends SSLContextSpi {
        private final KeyManager[] keys;
        private final Map<String, SSLContext> contexts = new HashMap<>();
        Spi(KeyManager[] keys) throws GeneralSecurityException { this.keys = keys; context(); }

        private synchronized SSLContext context() {
            String p = Security.getProvider("Conscrypt") != null ? "Conscrypt" : "SunJSSE";
            return contexts.computeIfAbsent(p, k -> {
                try {
                    SSLContext c = SSLContext.getInstance("TLS", k);
                    c.init(keys, null, null);
                    return c;
                } catch (GeneralSecurityException e) { throw new IllegalStateException(e); }
            });
        }

        protected void engineInit(KeyManager[] k, TrustManager[] t, SecureRandom r) { }
        protected SSLSocketFactory engineGetSocketFactory() { return context().getSocketFactory(); }
        protected SSLServerSocketFactory engineGetServerSocketFactory() { return context().getServerSocketFactory(); }
        protected SSLEngine engineCreateSSLEngine() { return context().createSSLEngine(); }
        protected SSLEngine engineCreateSSLEngine(String host, int port) { return context().createSSLEngine(host, port); }
        protected SSLSessionContext engineGetServerSessionContext() { return context().getServerSessionContext(); }
        protected SSLSessionContext engineGetClientSessionContext() { return context().getClientSessionContext(); }
        protected SSLParameters engineGetDefaultSSLParameters() { return context().getDefaultSSLParameters(); }
        protected SSLParameters engineGetSupportedSSLParameters() { return context().getSupportedSSLParameters(); }
    }

    int port() { return http.getAddress().getPort(); }
    void stop() { http.stop(0); }
    List<byte[]> uploads() { synchronized (uploads) { return new ArrayList<>(uploads); } }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        DispatchServer.log("https " + ex.getRequestMethod() + " " + path);
        try (ex) {
            if (ex.getRequestMethod().equals("POST") && path.equals("/upload.php")) {
                byte[] body = ex.getRequestBody().readAllBytes();
                uploads.add(body);
                String head = new String(body, 0, Math.min(body.length, 2000), DispatchServer.CP1251);
                String key = DispatchServer.x(head, "user_key");
                reply(ex, 200, "text/plain", ("ok " + key + " " + body.length).getBytes(DispatchServer.CP1251));
                return;
            }
            String[] p = path.split("/");
            if (p.length == 3 && (p[1].equals("drivers_photo") || p[1].equals("cars_photo")) && p[2].endsWith(".jpg")) {
                String code = p[2].substring(0, p[2].length() - 4);
                if (owner.data.driver(code) != null) {
                    reply(ex, 200, "image/jpeg", image(code, p[1].startsWith("drivers")));
                    return;
                }
            }
            reply(ex, 404, "text/plain", ("no " + path).getBytes(DispatchServer.CP1251));
        }
    }

    private static void reply(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
    }

    /** 160x160 JPEG: a circle (driver) or a rounded box (car) in a colour taken from the code. */
    static byte[] image(String code, boolean driver) throws IOException {
        BufferedImage img = new BufferedImage(160, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 160, 160);
        g.setColor(Color.getHSBColor((code.hashCode() & 0xFFFF) / 65536f, 0.7f, 0.85f));
        if (driver) g.fillOval(30, 30, 100, 100); else g.fillRoundRect(15, 50, 130, 60, 20, 20);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        return out.toByteArray();
    }
}
