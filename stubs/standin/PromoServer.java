// Stand-in for the promoted-apps ad service, which can't be had here. It serves the apps of
// stubs/promo_apps.json on 127.0.0.1, over TLS on port 443 (with the build's keystore, the one the
// tests trust) and plain on port 80, and keeps the reports it receives. Tests start and stop it.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class PromoServer {
    private static final File DIR = new File("stubs");

    /** The apps served; with none, the service answers "success":0. */
    public final JSONArray apps;
    /** The form fields of each report posted to updatedownloadcount.php. */
    public final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<>());
    private final List<HttpServer> servers = new ArrayList<>();

    public PromoServer() throws IOException, JSONException {
        apps = new JSONArray(new String(Files.readAllBytes(new File(DIR, "promo_apps.json").toPath()), StandardCharsets.UTF_8));
    }

    public PromoServer start() throws IOException, GeneralSecurityException {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keyStore = KeyStore.getInstance(new File(System.getProperty("javax.net.ssl.trustStore")), password);
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        servers.add(https);
        servers.add(HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0));
        for (HttpServer server : servers) {
            server.createContext("/", this::handle);
            server.start();
        }
        return this;
    }

    public void stop() {
        for (HttpServer server : servers) server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String page = path.substring(path.lastIndexOf('/') + 1);
        byte[] body;
        try {
            if (page.endsWith(".png")) {
                body = Files.readAllBytes(new File(DIR, page).toPath());
            } else if (page.equals("updatedownloadcount.php")) {
                reports.add(form(exchange));
                body = new JSONObject().put("success", 1).toString().getBytes(StandardCharsets.UTF_8);
            } else {
                JSONArray data = new JSONArray();
                int limit = page.equals("get12adsnew.php") ? 12 : apps.length();
                for (int i = 0; i < Math.min(limit, apps.length()); i++) data.put(apps.get(i));
                JSONObject answer = new JSONObject().put("success", data.length() > 0 ? 1 : 0).put("data", data);
                body = answer.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (JSONException | IOException e) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) fields.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        return fields;
    }
}
