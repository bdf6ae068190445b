// Stand-in for the header-config server, which can't be had here: a small HTTPS server on localhost
// that answers every request under /faceblender/ with a header JSON made from the file it is given.
// Its certificate is self-signed, made by the JDK's keytool when it starts; only a client that takes
// trustingSocketFactory() trusts it. The app reaches it through the system property header.base.url.
package com.velvitia.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * The header file holds one "key = value" a line ("#" starts a comment). A whole-number value is sent
 * as a number, any other as text. The keys "ma" (the more-apps grid) and "spb" (the popup banners)
 * take "title | market uri | icon url" and may repeat: they become ma_title0, ma_uri0, ma_icon0, ...
 * with ma_count, and spbtitle_0, spburi_0, spbicon_0, ... with spb_count.
 */
public class HeaderServer {
    private static final String ALIAS = "header";

    private final File headerFile;
    private final HttpsServer server;
    private final Certificate certificate;
    private final AtomicInteger requests = new AtomicInteger();

    private HeaderServer(File headerFile, KeyStore keyStore, char[] password) throws IOException, GeneralSecurityException {
        this.headerFile = headerFile;
        certificate = keyStore.getCertificate(ALIAS);
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509");
        keys.init(keyStore, password);
        SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
        tls.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/faceblender/", this::answer);
        server.start();
    }

    /** Starts the server on a free port of this machine with a new self-signed certificate for localhost. */
    public static HeaderServer start(File headerFile) throws IOException, GeneralSecurityException, InterruptedException {
        File dir = Files.createTempDirectory("header-server").toFile();
        File store = new File(dir, "server.p12");
        char[] password = UUID.randomUUID().toString().toCharArray();
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", ALIAS, "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "2", "-dname", "CN=localhost",
                "-ext", "SAN=dns:localhost", "-storetype", "PKCS12", "-keystore", store.getPath(),
                "-storepass", new String(password), "-keypass", new String(password))
                .redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (process.waitFor() != 0) {
            throw new IOException("keytool failed: " + output);
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keyStore.load(in, password);
        }
        store.delete();
        dir.delete();
        return new HeaderServer(headerFile, keyStore, password);
    }

    /** The value for header.base.url. */
    public String baseUrl() {
        return "https://localhost:" + server.getAddress().getPort();
    }

    /** A socket factory that trusts this server's certificate and no other. */
    public SSLSocketFactory trustingSocketFactory() throws IOException, GeneralSecurityException {
        KeyStore trusted = KeyStore.getInstance("PKCS12");
        trusted.load(null, null);
        trusted.setCertificateEntry(ALIAS, certificate);
        TrustManagerFactory trust = TrustManagerFactory.getInstance("PKIX");
        trust.init(trusted);
        SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
        tls.init(null, trust.getTrustManagers(), null);
        return tls.getSocketFactory();
    }

    /** How many header requests have been answered. */
    public int requestCount() {
        return requests.get();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        exchange.getRequestBody().readAllBytes();
        byte[] body;
        int status = 200;
        try {
            body = header().toString().getBytes(StandardCharsets.UTF_8);
            requests.incrementAndGet();
        } catch (IOException | JSONException e) {
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Reads the header file anew for each request. */
    private JSONObject header() throws IOException, JSONException {
        JSONObject data = new JSONObject();
        int apps = 0;
        int banners = 0;
        for (String line : Files.readAllLines(headerFile.toPath(), StandardCharsets.UTF_8)) {
            line = line.trim();
            int eq = line.indexOf('=');
            if (line.isEmpty() || line.startsWith("#") || eq < 0) {
                continue;
            }
            String key = line.substring(0, eq).trim();
            String value = line.substring(eq + 1).trim();
            if (key.equals("ma") || key.equals("spb")) {
                String[] parts = value.split("\\|", -1);
                if (parts.length != 3) {
                    throw new IOException("expected title | market uri | icon url: " + line);
                }
                if (key.equals("ma")) {
                    data.put("ma_icon" + apps, parts[2].trim());
                    data.put("ma_title" + apps, parts[0].trim());
                    data.put("ma_uri" + apps, parts[1].trim());
                    apps++;
                } else {
                    data.put("spbicon_" + banners, parts[2].trim());
                    data.put("spbtitle_" + banners, parts[0].trim());
                    data.put("spburi_" + banners, parts[1].trim());
                    banners++;
                }
            } else if (value.matches("-?\\d+")) {
                data.put(key, Integer.parseInt(value));
            } else {
                data.put(key, value);
            }
        }
        data.put("ma_count", apps);
        data.put("spb_count", banners);
        return new JSONObject().put("result", "1").put("result_string", "success").put("data", data);
    }
}
