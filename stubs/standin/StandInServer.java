/*
 * A stand-in for the app's outside servers (log-in, SMS gateway, sign-up/reset, type report, draw
 * list, version file), NOT the real thing. It runs as an HTTP proxy on 127.0.0.1: plain proxied
 * requests, and CONNECT tunnels into TLS (key from javax.net.ssl.trustStore, else target/stub.p12).
 * It answers by the last path segment from a data folder (users.txt, draws.txt, file/), read once at
 * start; what it learns stays in memory. Run: java stubs/standin/StandInServer.java PORT DATA_DIR
 */
package standin;

import java.io.*;
import java.math.BigInteger;
import java.net.*;
import java.nio.file.*;
import java.security.*;
import java.util.*;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.*;
import static java.nio.charset.StandardCharsets.*;

public class StandInServer {
    public static final String KEY = "k10-stand-in-key";
    private static StandInServer running;
    private final Map<String, String[]> users = new HashMap<>(); // phone -> {password, vip}
    private final Map<String, String> codes = new HashMap<>(), types = new HashMap<>();
    private final Map<String, TreeMap<Integer, String>> draws = new HashMap<>(); // type -> period -> JSON
    private final Map<String, byte[]> files = new HashMap<>();
    private final Random rnd = new Random();
    private SSLContext tls;

    public static void main(String[] a) throws Exception {
        start(Integer.parseInt(a[0]), new File(a[1]));
        System.out.println("stand-in proxy on 127.0.0.1:" + a[0]);
        Thread.currentThread().join();
    }

    /** Starts the stand-in once per JVM; later calls return the running one. */
    public static synchronized StandInServer start(int port, File dataDir) throws IOException {
        if (running == null) running = new StandInServer(port, dataDir);
        return running;
    }

    private StandInServer(int port, File dir) throws IOException {
        for (String[] w : lines(dir, "users.txt")) users.put(w[0], new String[] {w[1], w[2]});
        for (String[] w : lines(dir, "draws.txt")) {
            int[] n = new int[8];
            for (int i = 0; i < 8; i++) n[i] = Integer.parseInt(w[i + 3]);
            addDraw(w[0], Integer.parseInt(w[1]), Long.parseLong(w[2]), n);
        }
        File[] fs = new File(dir, "file").listFiles();
        if (fs != null) for (File f : fs) if (f.isFile()) files.put(f.getName(), Files.readAllBytes(f.toPath()));
        ServerSocket ss = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        daemon(() -> {
            try {
                while (true) { Socket s = ss.accept(); daemon(() -> serve(s)); }
            } catch (IOException e) { System.err.println("stand-in: " + e); }
        });
    }

    private static void daemon(Runnable r) { Thread t = new Thread(r, "stand-in"); t.setDaemon(true); t.start(); }

    private static List<String[]> lines(File dir, String name) throws IOException {
        List<String[]> r = new ArrayList<>();
        Path p = new File(dir, name).toPath();
        if (Files.exists(p)) for (String l : Files.readAllLines(p, UTF_8))
            if (!l.isBlank() && !l.startsWith("#")) r.add(l.trim().split("\\s+"));
        return r;
    }

    public synchronized String codeFor(String phone) { return codes.get(phone); }

    public synchronized String typeOf(String uuid) { return types.get(uuid); }

    public synchronized void addDraw(String type, int period, long uptime, int... n) {
        StringBuilder b = new StringBuilder("{\"period\":" + period + ",\"uptime\":" + uptime);
        for (int i = 0; i < n.length; i++) b.append(",\"n").append(i + 1).append("\":").append(n[i]);
        draws.computeIfAbsent(type, k -> new TreeMap<>()).put(period, b.append('}').toString());
    }

    private void serve(Socket s) {
        Socket c = s;
        try {
            s.setSoTimeout(30000);
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            String[] rl = line(in).split(" ");
            int len = headers(in);
            if (rl[0].equals("CONNECT")) { // tunnel: answer, then speak TLS as the server
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(ISO_8859_1));
                out.flush();
                SSLSocket t = (SSLSocket) tls().getSocketFactory().createSocket(s, rl[1].split(":")[0], s.getPort(), true);
                t.setUseClientMode(false);
                c = t;
                in = t.getInputStream();
                out = t.getOutputStream();
                rl = line(in).split(" ");
                len = headers(in);
            }
            String u = rl[1], body = new String(in.readNBytes(len), UTF_8);
            int i = u.indexOf("://");
            if (i >= 0) u = (i = u.indexOf('/', i + 3)) < 0 ? "/" : u.substring(i);
            int q = u.indexOf('?');
            String path = q < 0 ? u : u.substring(0, q);
            boolean file = path.startsWith("/file/");
            byte[] f = file ? files.get(path.substring(6)) : null;
            String a = file ? null : answer(path.substring(path.lastIndexOf('/') + 1), form((q < 0 ? "" : u.substring(q + 1)) + "&" + body));
            String type = f == null || path.endsWith(".json") ? "application/json; charset=utf-8" : "application/octet-stream";
            byte[] b = f != null ? f : a != null ? a.getBytes(UTF_8) : "not found".getBytes(UTF_8);
            out.write(("HTTP/1.1 " + (f != null || a != null ? "200 OK" : "404 Not Found") + "\r\nContent-Type: " + type
                    + "\r\nContent-Length: " + b.length + "\r\nConnection: close\r\n\r\n").getBytes(ISO_8859_1));
            out.write(b);
            out.flush();
        } catch (Throwable e) { // includes TLS set-up errors
            System.err.println("stand-in: " + e);
        } finally {
            try { c.close(); } catch (IOException e) { }
        }
    }

    private synchronized SSLContext tls() throws Exception { // lazily, with whatever provider is first now
        if (tls == null) {
            char[] pw = "changeit".toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream f = new FileInputStream(System.getProperty("javax.net.ssl.trustStore", "target/stub.p12"))) { ks.load(f, pw); }
            KeyManagerFactory k = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            k.init(ks, pw);
            SSLContext x = SSLContext.getInstance("TLS");
            x.init(k.getKeyManagers(), null, null);
            tls = x;
        }
        return tls;
    }

    /** Reads one line byte by byte (no buffer, so no TLS bytes are swallowed before the tunnel). */
    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int ch; (ch = in.read()) != '\n'; ) {
            if (ch < 0) throw new EOFException();
            if (ch != '\r') b.write(ch);
        }
        return b.toString(ISO_8859_1);
    }

    /** Skips the headers; returns Content-Length (0 if none). */
    private static int headers(InputStream in) throws IOException {
        int len = 0;
        for (String h; !(h = line(in)).isEmpty(); )
            if (h.toLowerCase().startsWith("content-length:")) len = Integer.parseInt(h.substring(15).trim());
        return len;
    }

    private static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
        return m;
    }

    private synchronized String answer(String name, Map<String, String> p) {
        String ph = dec(p.get("username")), pw = dec(p.get("password")), t = p.getOrDefault("time", ""), k = p.get("key");
        String[] u = users.get(ph);
        boolean keyOk = md5(t + ph + pw).equals(k), codeOk = p.get("code") != null && p.get("code").equals(codes.get(ph));
        switch (name) {
            case "tv_login.php":
                return !keyOk ? back(2) : u == null || !u[0].equals(pw) ? back(1) : "[{\"back\":0,\"vip\":\"" + u[1] + "\"}]";
            case "sendsms.php":
                if (!md5(t + ph).equals(k)) return back(2);
                String c = String.valueOf(100000 + rnd.nextInt(900000));
                codes.put(ph, c);
                System.out.println("SMS " + ph + " " + c);
                return back(0);
            case "tv_signup.php": // a bad key is refused with 2, like a taken phone
                if (!keyOk || u != null) return back(2);
                if (!codeOk) return back(1);
                users.put(ph, new String[] {pw, "0"});
                codes.remove(ph);
                return back(0);
            case "tv_forget.php": // a bad key is refused with 2, like an unknown phone
                if (!keyOk || u == null) return back(2);
                if (!codeOk) return back(1);
                u[0] = pw;
                codes.remove(ph);
                return back(0);
            case "tv_type.php":
                types.put(p.get("uuid"), p.get("name"));
                return back(0);
            case "list_k102.php": // newest `limit` (after skipping `start` newest) with period > uptime, oldest first
                List<String> l = new ArrayList<>(draws.getOrDefault(p.get("type"), new TreeMap<>())
                        .tailMap((int) Math.min(Long.parseLong(p.getOrDefault("uptime", "0")), Integer.MAX_VALUE), false).values());
                int to = Math.max(0, l.size() - Integer.parseInt(p.getOrDefault("start", "0")));
                return "[" + String.join(",", l.subList(Math.max(0, to - Integer.parseInt(p.getOrDefault("limit", "100"))), to)) + "]";
            default:
                return null;
        }
    }

    private static String back(int n) { return "[{\"back\":" + n + "}]"; }

    private static String dec(String s) { // the app's CryptAES, reversed: Base64 -> AES/ECB/PKCS5Padding
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(UTF_8), "AES"));
            return new String(c.doFinal(Base64.getMimeDecoder().decode(s)), UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    private static String md5(String s) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
