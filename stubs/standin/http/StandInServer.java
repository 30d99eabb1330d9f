/*
 * Stand-in for the app's HTTP servers (the hosts of AppSrvCfg and the *.example hosts the code names).
 * A plain server on this machine: the JDK's com.sun.net.httpserver.HttpServer answers (through
 * Answers) on a loopback port of its own, behind listeners on 127.0.0.1 that take the app's
 * connections: plain http on the ports of standin.http.ports (default 80 and 8098, the report host's
 * port) and https on those of standin.https.ports (default 443 and 8083, the test activity host's
 * port). Each listener passes one request per connection on, with the characters that HttpServer
 * refuses in a request line (the raw JSON of some of the app's queries) percent-encoded. The app's
 * host names reach it through the hosts file beside this class, given to the JVM as
 * -Djdk.net.hosts.file. For https it makes a certificate for every name of that file (with the JDK's
 * keytool) and adds it to the trust store the JVM's TLS clients use.
 */
package standin.http;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class StandInServer {

    /**
     * Every answer carries this header with the JVM's name, so a second start in this JVM can tell
     * the server is up already.
     */
    private static final String MARK = "X-Stand-In";
    private static final String JVM = java.lang.management.ManagementFactory.getRuntimeMXBean().getName();
    private static final String PASSWORD = "standin";
    private static final String KEYSTORE = "standin.https.keystore";
    /** Characters java.net.URI refuses in a request target; the listeners percent-encode them. */
    private static final String REFUSED = "\"<>\\^`{|}[] ";

    private static HttpServer inner;
    private static final List<ServerSocket> listeners = new ArrayList<>();
    private static ExecutorService workers;
    private static Answers answers;
    private static int httpPort;

    private StandInServer() {
    }

    /**
     * Starts the server unless it runs already, and returns its first plain http port. A server
     * that another class loader of this JVM started (a Robolectric sandbox, for one) counts as
     * running; a port another process holds fails the start with a BindException.
     */
    public static synchronized int start() throws IOException {
        if (inner != null) {
            return httpPort;
        }
        int[] plain = ports("standin.http.ports", "80,8098");
        int[] secure = ports("standin.https.ports", "443,8083");
        if (isAnswering(plain[0])) {
            return plain[0];
        }
        answers = new Answers();
        workers = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stand-in http");
            thread.setDaemon(true);
            return thread;
        });
        try {
            inner = HttpServer.create(address(0), 0);
            inner.createContext("/", StandInServer::handle);
            inner.setExecutor(workers);
            inner.start();
            for (int port : plain) {
                listen(new ServerSocket(), port);
            }
            if (secure.length > 0) {
                SSLContext tls = serverContext();
                for (int port : secure) {
                    listen(tls.getServerSocketFactory().createServerSocket(), port);
                }
            }
            for (ServerSocket listener : listeners) {
                workers.execute(() -> accept(listener));
            }
        } catch (IOException | RuntimeException e) {
            stop();
            throw e;
        }
        httpPort = plain[0];
        return httpPort;
    }

    /** Stops the server this class loader started; without one it does nothing. */
    public static synchronized void stop() {
        for (ServerSocket listener : listeners) {
            try {
                listener.close();
            } catch (IOException ignored) {
                // closing anyway
            }
        }
        listeners.clear();
        if (inner != null) {
            inner.stop(0);
            inner = null;
        }
        if (workers != null) {
            workers.shutdownNow();
            workers = null;
        }
        answers = null;
    }

    /**
     * A test's own call: the order with this id counts as paid from now on (on the server this
     * class loader started).
     */
    public static synchronized void setOrderPaid(String orderId) {
        if (answers != null) {
            answers.setOrderPaid(orderId);
        }
    }

    /** The pay service's order (its JSON: pay channel, amount): the JSON of an unpaid order and its pay string. */
    public static synchronized String payOrder(String request) {
        return answers.turnover(request).get("jsonMsg").getAsString();
    }

    private static void listen(ServerSocket listener, int port) throws IOException {
        listeners.add(listener);
        listener.setReuseAddress(true);
        listener.bind(address(port));
    }

    private static void accept(ServerSocket listener) {
        while (!listener.isClosed()) {
            try {
                Socket client = listener.accept();
                workers.execute(() -> relay(client));
            } catch (IOException | java.util.concurrent.RejectedExecutionException e) {
                return;
            }
        }
    }

    /**
     * Passes one request of the client on to the inner server, its request line made acceptable and
     * "Connection: close" set, then the answer back.
     */
    private static void relay(Socket client) {
        HttpServer server = inner;
        if (server == null) {
            return;
        }
        try (Socket c = client; Socket s = new Socket(address(0).getAddress(), server.getAddress().getPort())) {
            InputStream in = new BufferedInputStream(c.getInputStream());
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            int matched = 0;
            while (matched < 4) {
                int b = in.read();
                if (b < 0) {
                    return;
                }
                head.write(b);
                matched = b == "\r\n\r\n".charAt(matched) ? matched + 1 : (b == '\r' ? 1 : 0);
            }
            OutputStream toServer = s.getOutputStream();
            toServer.write(fixHead(new String(head.toByteArray(), StandardCharsets.ISO_8859_1)));
            toServer.flush();
            workers.execute(() -> copy(in, toServer));
            copy(s.getInputStream(), c.getOutputStream());
        } catch (IOException | java.util.concurrent.RejectedExecutionException e) {
            // the client went away; nothing to answer
        }
    }

    private static byte[] fixHead(String head) {
        String[] lines = head.split("\r\n");
        StringBuilder fixed = new StringBuilder();
        String[] request = lines[0].split(" ", 3);
        if (request.length == 3) {
            fixed.append(request[0]).append(' ');
            for (char ch : request[1].toCharArray()) {
                if (ch < 0x21 || ch > 0x7e || REFUSED.indexOf(ch) >= 0) {
                    fixed.append(String.format("%%%02X", (int) ch & 0xFF));
                } else {
                    fixed.append(ch);
                }
            }
            fixed.append(' ').append(request[2]);
        } else {
            fixed.append(lines[0]);
        }
        fixed.append("\r\n");
        for (int i = 1; i < lines.length; i++) {
            if (!lines[i].isEmpty() && !lines[i].toLowerCase().startsWith("connection:")) {
                fixed.append(lines[i]).append("\r\n");
            }
        }
        fixed.append("Connection: close\r\n\r\n");
        return fixed.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static void copy(InputStream in, OutputStream out) {
        byte[] buffer = new byte[8192];
        try {
            int n;
            while ((n = in.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
                out.flush();
            }
        } catch (IOException e) {
            // one side closed; the relay ends
        }
    }

    private static void handle(HttpExchange http) throws IOException {
        Answers.Reply reply;
        try {
            Answers current = answers;
            reply = current == null ? Answers.Reply.status(503) : current.answer(new Exchange(http));
        } catch (IOException | RuntimeException e) {
            reply = new Answers.Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        http.getResponseHeaders().set(MARK, JVM);
        // the listeners pass one request per connection
        http.getResponseHeaders().set("Connection", "close");
        http.getResponseHeaders().set("Content-Type", reply.type);
        boolean empty = reply.body.length == 0 || reply.status == 204 || "HEAD".equals(http.getRequestMethod());
        http.sendResponseHeaders(reply.status, empty ? -1 : reply.body.length);
        if (!empty) {
            try (OutputStream out = http.getResponseBody()) {
                out.write(reply.body);
            }
        }
        http.close();
    }

    private static InetSocketAddress address(int port) throws IOException {
        return new InetSocketAddress(InetAddress.getByAddress(new byte[]{127, 0, 0, 1}), port);
    }

    private static int[] ports(String property, String defaults) {
        String[] parts = System.getProperty(property, defaults).trim().split("\\s*,\\s*");
        List<Integer> list = new ArrayList<>();
        for (String part : parts) {
            if (!part.isEmpty()) {
                list.add(Integer.parseInt(part));
            }
        }
        int[] result = new int[list.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = list.get(i);
        }
        return result;
    }

    /** True when a stand-in of this JVM answers on the port already (started by another class loader). */
    private static boolean isAnswering(int port) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("http", "127.0.0.1", port, "/").openConnection();
            connection.setConnectTimeout(500);
            connection.setReadTimeout(2000);
            connection.setRequestMethod("HEAD");
            connection.getResponseCode();
            boolean ours = JVM.equals(connection.getHeaderField(MARK));
            connection.disconnect();
            return ours;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The server's TLS context: a key made with keytool for the names of the hosts file, whose
     * certificate joins the JVM's trusted certificates in a trust store that javax.net.ssl.trustStore
     * then names. The key is made once per JVM (standin.https.keystore names its file), so clients
     * built before a restart still trust the server.
     */
    private static SSLContext serverContext() throws IOException {
        String made = System.getProperty(KEYSTORE);
        File keys = made == null ? null : new File(made);
        boolean fresh = keys == null || !keys.isFile();
        if (fresh) {
            keys = makeKey();
        }
        try {
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keys)) {
                store.load(in, PASSWORD.toCharArray());
            }
            if (fresh) {
                trust(store.getCertificate("standin"), new File(keys.getParentFile(), "trust.p12"));
                System.setProperty(KEYSTORE, keys.getPath());
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(store, PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keyManagers.getKeyManagers(), null, null);
            return context;
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private static File makeKey() throws IOException {
        File dir = Files.createTempDirectory("standin-tls").toFile();
        dir.deleteOnExit();
        File keys = new File(dir, "server.p12");
        StringBuilder names = new StringBuilder("dns:localhost,ip:127.0.0.1");
        for (String name : hostNames()) {
            names.append(",dns:").append(name);
        }
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "standin", "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "3650", "-dname", "CN=stand-in", "-ext", "SAN=" + names,
                "-storetype", "PKCS12", "-keystore", keys.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD)
                .redirectErrorStream(true).start();
        try {
            if (!process.waitFor(60, TimeUnit.SECONDS) || process.exitValue() != 0) {
                throw new IOException("keytool could not make the stand-in's key");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
        keys.deleteOnExit();
        return keys;
    }

    /**
     * Writes the JVM's trusted certificates plus the stand-in's to file and makes it the trust store
     * of the TLS clients made from now on (OkHttp reads it when it builds its client), and of the
     * default SSLContext.
     */
    private static void trust(Certificate certificate, File file) throws IOException, java.security.GeneralSecurityException {
        String current = System.getProperty("javax.net.ssl.trustStore");
        File source = current != null ? new File(current)
                : new File(System.getProperty("java.home"), "lib" + File.separator + "security" + File.separator + "cacerts");
        KeyStore trusted = KeyStore.getInstance(System.getProperty("javax.net.ssl.trustStoreType", KeyStore.getDefaultType()));
        String password = System.getProperty("javax.net.ssl.trustStorePassword");
        if (source.isFile()) {
            try (InputStream in = new FileInputStream(source)) {
                trusted.load(in, password == null ? null : password.toCharArray());
            }
        } else {
            trusted.load(null, null);
        }
        KeyStore combined = KeyStore.getInstance("PKCS12");
        combined.load(null, null);
        for (String alias : java.util.Collections.list(trusted.aliases())) {
            Certificate cert = trusted.getCertificate(alias);
            if (cert != null) {
                combined.setCertificateEntry(alias, cert);
            }
        }
        combined.setCertificateEntry("standin-http", certificate);
        try (OutputStream out = new FileOutputStream(file)) {
            combined.store(out, PASSWORD.toCharArray());
        }
        file.deleteOnExit();
        System.setProperty("javax.net.ssl.trustStore", file.getPath());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(combined);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, trustManagers.getTrustManagers(), null);
        SSLContext.setDefault(context);
    }

    /** The names of the hosts file the JVM resolves from (jdk.net.hosts.file), if it has one. */
    private static Set<String> hostNames() throws IOException {
        Set<String> names = new LinkedHashSet<>();
        String path = System.getProperty("jdk.net.hosts.file");
        if (path == null || !new File(path).isFile()) {
            return names;
        }
        for (String line : Files.readAllLines(new File(path).toPath(), StandardCharsets.UTF_8)) {
            String text = line.replaceAll("#.*", "").trim();
            String[] fields = text.isEmpty() ? new String[0] : text.split("\\s+");
            for (int i = 1; i < fields.length; i++) {
                if (!"localhost".equals(fields[i])) {
                    names.add(fields[i]);
                }
            }
        }
        return names;
    }
}
