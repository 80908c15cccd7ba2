/*
 * Stand-in for the taxi dispatch server. The real one (which also commands the drivers' devices)
 * can't be had, so this plain program speaks the protocol as the client's own code speaks it and
 * was written from that code only: TCP lines in Cp1251, "name|<tag>value</tag>..." messages,
 * "RSX"-packed both ways. Every reply is built from what the client sent plus the data file
 * (data.txt beside this file); state lives in memory for the life of the process.
 * Files: DispatchServer (sockets, framing, test API), Handlers (commands and state), Data (data
 * file), Geo (coordinates, routes, fake cars), PhotoHost (HTTPS photo host and upload.php).
 */
package dispatch;

import java.io.*;
import java.net.*;
import java.nio.charset.Charset;
import java.nio.file.*;
import java.security.MessageDigest;
import java.util.*;
import java.util.concurrent.*;

public final class DispatchServer {
    public static final int PORT = 1313;              // the client's fixed port
    public static final int PHOTO_PORT = 8443;        // default photo host port (sent as photo_port)
    public static final String DEFAULT_DATA = "stubs/server/dispatch/data.txt";
    static final Charset CP1251 = Charset.forName("Cp1251");
    static final Random RND = new Random();

    final Data data;
    final Handlers handlers;
    private final ServerSocket server;
    private final PhotoHost photos;
    private final List<Conn> conns = new CopyOnWriteArrayList<>();
    private final List<String> received = new ArrayList<>();   // decoded client lines, in order
    private final List<String> sent = new ArrayList<>();       // plain server lines, in order
    private volatile boolean running = true;
    private volatile boolean packed = true;

    /** Starts on host:port (a loopback address) with the data file at dataPath and the photo host on photoPort (0 = any free). */
    public DispatchServer(String dataPath, String host, int port, int photoPort) throws IOException {
        data = Data.load(Paths.get(dataPath));
        Path keystore = Paths.get(dataPath).toAbsolutePath().resolveSibling("server.p12");   // else the shipped one
        if (!Files.exists(keystore)) keystore = Paths.get(DEFAULT_DATA).toAbsolutePath().resolveSibling("server.p12");
        photos = new PhotoHost(this, keystore, host, photoPort);
        handlers = new Handlers(this);
        server = new ServerSocket();
        server.setReuseAddress(true);
        retryBind(() -> { server.bind(new InetSocketAddress(host, port)); return null; });
        Thread t = new Thread(this::acceptLoop, "dispatch-accept");
        t.setDaemon(true);
        t.start();
        log("listening on " + host + ":" + server.getLocalPort() + ", photos on https://" + host + ":" + photoPort() + ", data " + dataPath);
    }

    public static DispatchServer start() throws IOException { return start(DEFAULT_DATA); }
    public static DispatchServer start(String dataPath) throws IOException { return start(dataPath, "127.0.0.1", PORT, PHOTO_PORT); }
    public static DispatchServer start(String dataPath, String host, int port, int photoPort) throws IOException {
        return new DispatchServer(dataPath, host, port, photoPort);
    }

    /** Runs until killed: java dispatch.DispatchServer [data.txt [port [photoPort]]]. */
    public static void main(String[] a) throws Exception {
        start(a.length > 0 ? a[0] : DEFAULT_DATA, "127.0.0.1", a.length > 1 ? Integer.parseInt(a[1]) : PORT,
                a.length > 2 ? Integer.parseInt(a[2]) : PHOTO_PORT);
        Thread.currentThread().join();
    }

    public void stop() {
        running = false;
        try { server.close(); } catch (IOException ignored) { }
        for (Conn c : conns) c.close();
        photos.stop();
        log("stopped");
    }

    // ---- API for tests ----
    public int port() { return server.getLocalPort(); }
    public int photoPort() { return photos.port(); }
    /** Every decoded line received ("name|body"), oldest first. */
    public synchronized List<String> received() { return new ArrayList<>(received); }
    /** Every line sent (before packing), oldest first. */
    public synchronized List<String> sent() { return new ArrayList<>(sent); }
    /** Waits until a received line starts with prefix (counting lines already there). */
    public boolean waitFor(String prefix, long ms) { return waitIn(received, prefix, ms); }
    /** Waits until a sent line starts with prefix (counting lines already there). */
    public boolean waitSent(String prefix, long ms) { return waitIn(sent, prefix, ms); }
    /** Sends a line to every connection bound to client id; false when none is. */
    public boolean push(String id, String line) {
        boolean any = false;
        for (Conn c : conns) if (id.equals(c.id)) { c.send(line); any = true; }
        return any;
    }
    /** The last sign-in code made for a phone (SMS or call), or null. */
    public String lastCode(String mobil) { return handlers.lastCode(mobil); }
    /** Bodies of POST /upload.php, oldest first. */
    public List<byte[]> uploads() { return photos.uploads(); }
    /** Order status advances one state every n polls (default 1); 0 holds every order where it is. */
    public void setPollsPerStep(int n) { handlers.pollsPerStep = n; }
    /** Send replies packed (default, like the real server) or as plain lines. */
    public void setPacked(boolean p) { packed = p; }
    public synchronized void clearRecords() { received.clear(); sent.clear(); }

    private synchronized boolean waitIn(List<String> list, String prefix, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            for (String s : list) if (s.startsWith(prefix)) return true;
            long left = end - System.currentTimeMillis();
            if (left <= 0) return false;
            try { wait(left); } catch (InterruptedException e) { return false; }
        }
    }

    interface Bind<T> { T run() throws IOException; }

    /** Binds, retrying for up to 5 s while the port is still held (e.g. by a run that just ended). */
    static <T> T retryBind(Bind<T> bind) throws IOException {
        for (int i = 0; ; i++) {
            try { return bind.run(); }
            catch (BindException e) {
                if (i == 50) throw e;
                try { Thread.sleep(100); } catch (InterruptedException x) { throw e; }
            }
        }
    }

    private synchronized void record(List<String> list, String line) { list.add(line); notifyAll(); }

    // ---- connections ----
    private void acceptLoop() {
        while (running) {
            try {
                Socket s = server.accept();
                Conn c = new Conn(s);
                conns.add(c);
                Thread t = new Thread(c, "dispatch-conn-" + s.getPort());
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (running) log("accept: " + e);
            }
        }
    }

    /** One client connection: a thread reading lines; idle connections are never dropped. */
    final class Conn implements Runnable {
        final Socket socket;
        private final Writer out;
        volatile String id;             // client id from sys_client_entry (my_imei)

        Conn(Socket s) throws IOException {
            socket = s;
            out = new BufferedWriter(new OutputStreamWriter(s.getOutputStream(), CP1251));
        }

        public void run() {
            log("connect " + socket.getRemoteSocketAddress());
            try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), CP1251))) {
                send("sys_get_pass|");
                String line;
                while ((line = in.readLine()) != null) {
                    if (line.isEmpty()) continue;
                    try {
                        String msg = line.startsWith("RSX") ? unpack(line) : line;
                        record(received, msg);
                        int bar = msg.indexOf('|');
                        String name = bar < 0 ? msg : msg.substring(0, bar), body = bar < 0 ? "" : msg.substring(bar + 1);
                        log("<< " + (id == null ? "?" : id.substring(0, Math.min(8, id.length()))) + " " + shorten(msg));
                        handlers.handle(this, name, body);
                    } catch (RuntimeException e) {           // a bad line never ends the connection
                        log("error on line '" + shorten(line) + "': " + e);
                        e.printStackTrace();
                    }
                }
            } catch (IOException e) {
                if (running) log("connection: " + e.getMessage());
            } finally {
                conns.remove(this);
                close();
                log("disconnect " + socket.getRemoteSocketAddress());
            }
        }

        /** Sends one message line (CR/LF inside are replaced: the client reads one line per message). */
        void send(String line) {
            line = line.replace("\r", " ").replace("\n", " ");
            record(sent, line);
            String wire = packed ? pack(line) : line;
            synchronized (this) {
                try { out.write(wire + "\r\n"); out.flush(); }
                catch (IOException e) { log("send failed: " + e.getMessage()); }
            }
            log(">> " + shorten(line));
        }

        void close() { try { socket.close(); } catch (IOException ignored) { } }
    }

    // ---- framing: the client's pack_data / unpack_data ----
    /** "RSX" + key K as 2 hex digits + each Cp1251 byte XOR md5("RegSatCrypt"+K)[i mod 32] as 2 hex digits. */
    static String pack(String msg) {
        int k = RND.nextInt(255);
        byte[] h = md5("RegSatCrypt" + k).getBytes(CP1251), p = msg.getBytes(CP1251);
        StringBuilder sb = new StringBuilder("RSX").append(String.format("%02X", k));
        for (int i = 0; i < p.length; i++) sb.append(String.format("%02X", (p[i] ^ h[i % h.length]) & 0xFF));
        return sb.toString();
    }

    static String unpack(String line) {
        int k = hex(line, 3);
        byte[] h = md5("RegSatCrypt" + k).getBytes(CP1251);
        int n = Math.max(0, (line.length() - 5) / 2);
        byte[] p = new byte[n];
        for (int i = 0; i < n; i++) p[i] = (byte) (hex(line, 5 + 2 * i) ^ h[i % h.length]);
        return new String(p, CP1251);
    }

    private static int hex(String s, int at) {
        try { return Integer.parseInt(s.substring(at, at + 2), 16); } catch (RuntimeException e) { return 0; }
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(CP1251))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    // ---- message fields ----
    /** The client's get_xml: text between the first <tag> and the first </tag>, else "". */
    static String x(String xml, String tag) {
        int a = xml.indexOf("<" + tag + ">"), b = xml.indexOf("</" + tag + ">");
        return a < 0 || b < 0 || b < a + tag.length() + 2 ? "" : xml.substring(a + tag.length() + 2, b);
    }

    /** <tag>value</tag> */
    static String t(String tag, Object v) { return "<" + tag + ">" + v + "</" + tag + ">"; }

    static void log(String s) { System.out.println("[dispatch] " + s); }

    private static String shorten(String s) { return s.length() > 300 ? s.substring(0, 300) + "..." : s; }
}
