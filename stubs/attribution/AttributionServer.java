package attribution;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HexFormat;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the attribution server that the UATT config is asked of (JDK HTTP server on
 * loopback, port 0). It reads {"encodeData": Base64 of the JSON, "sign": its MD5 hex}, checks the
 * sign, looks "_dev_id" up in the records it was started with and answers, AES/CBC/PKCS5Padding
 * encrypted (key's UTF-8 bytes zero-padded or cut to 16) and Base64 encoded:
 * {"code":"0000","data":{record}} for a known device, "1002" for an unknown one, "1001" for a bad sign.
 */
public class AttributionServer {

    private final Map<String, JSONObject> records;
    private final byte[] key;
    private final byte[] iv;
    private final AtomicInteger requests = new AtomicInteger();
    private HttpServer server;

    public AttributionServer(Map<String, JSONObject> records, String key, String iv) {
        this.records = records;
        this.key = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16);
        this.iv = iv.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Starts the server; returns its base URL.
     */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * How many requests the server received.
     */
    public int getRequestCount() {
        return requests.get();
    }

    private void handle(HttpExchange exchange) throws IOException {
        requests.incrementAndGet();
        byte[] out;
        try {
            JSONObject body = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String json = new String(Base64.getDecoder().decode(body.getString("encodeData")), StandardCharsets.UTF_8);
            String sign = HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(json.getBytes(StandardCharsets.UTF_8)));
            JSONObject answer = new JSONObject();
            JSONObject record = records.get(new JSONObject(json).optString("_dev_id"));
            if (!sign.equals(body.optString("sign"))) {
                answer.put("code", "1001");
            } else if (record == null) {
                answer.put("code", "1002");
            } else {
                answer.put("code", "0000");
                answer.put("data", record);
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            out = Base64.getEncoder().encode(cipher.doFinal(answer.toString().getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }
}
