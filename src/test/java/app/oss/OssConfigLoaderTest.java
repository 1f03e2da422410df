/*
 * Exercises OssConfigLoader against a local OssFileServer that holds one plain and one
 * AES-encrypted file. The config JsonObject lists parameter names, maps some of them to URLs and
 * marks which ones are encrypted. processOssUrls downloads each mapped file, decrypts it when
 * marked, stores it locally and writes a mapper file from parameter name to stored file name.
 * parseOssConfig later reads the mapper back into a map from parameter to file content. Every
 * download attempt goes to OssDownloadReporter, which the tests record as "success attempt url".
 */
package app.oss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Base64;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.ads.util.ContextHolder;
import app.event.EventFilterManager;
import server.OssFileServer;

@RunWith(RobolectricTestRunner.class)
public class OssConfigLoaderTest {

    /**
     * Name of the stored file that maps each parameter to the file holding its content.
     */
    private static final String MAPPER = "RCFOSSConfigMapper";

    private Application app;
    private OssFileServer server;
    private String base;
    private final List<String> reports = new ArrayList<>();
    /**
     * JUnit creates a new test instance for each test, so each test gets a fresh loader. Reports
     * are kept as text so whole lists can be compared.
     */
    private final OssConfigLoader loader = new OssConfigLoader(new OssFileDownloader(), new OssDownloadReporter() {
        @Override
        public void report(boolean success, String url, String requestId, int attempt, int millis) {
            reports.add(success + " " + attempt + " " + url);
        }
    });

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ContextHolder.setAppContext(app);
        Map<String, String> files = new HashMap<>();
        files.put("plain.json", "{\"level\":3}");
        // Encrypted with the same key that config() later passes as remoteOssSecretKey.
        files.put("secret.json", encrypt("{\"coins\":9}", "oss-key"));
        server = new OssFileServer(files);
        base = server.baseUrl();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static String encrypt(String text, String key) throws Exception {
        // Uses AES-CBC with PKCS5 padding. The key's UTF-8 bytes are cut or zero-padded to 16
        // bytes; for example, "oss-key" gives 7 bytes plus 9 zero bytes. The result is Base64
        // without line breaks.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), "AES"),
                new IvParameterSpec("0000000000000000".getBytes(StandardCharsets.UTF_8)));
        return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    /**
     * The arguments after the key come in pairs: a parameter name, then a file path relative to
     * the server. "unset" is listed but never mapped, and the first test shows that such a
     * parameter does not make the job fail.
     */
    private JsonObject config(String key, String... paramAndFile) {
        JsonObject json = new JsonObject();
        json.add("ossUrlParam", JsonParser.parseString("[\"plain\",\"secret\",\"unset\"]"));
        JsonObject values = new JsonObject();
        for (int i = 0; i < paramAndFile.length; i += 2) {
            values.addProperty(paramAndFile[i], base + paramAndFile[i + 1]);
        }
        json.add("paramValueMap", values);
        // Only "secret" is marked encrypted. A null key leaves remoteOssSecretKey out, which
        // exercises the missing-key path.
        json.add("ossUrlEncryption", JsonParser.parseString("{\"secret\":true}"));
        if (key != null) {
            json.addProperty("remoteOssSecretKey", key);
        }
        return json;
    }

    @Test
    public void downloadsDecryptsStoresAndReadsBackTheMap() throws Exception {
        // The query string in plain.json?v=2 is not part of the stored file name, as the mapper
        // check below shows.
        assertTrue(loader.processOssUrls(app, config("oss-key", "plain", "plain.json?v=2", "secret", "secret.json")));

        assertEquals(JsonParser.parseString("{\"plain\":\"plain.json\",\"secret\":\"secret.json\"}"),
                JsonParser.parseString(OssUtils.readFile(app, MAPPER)));
        // Stored files hold Base64 of the plain content, so the encrypted download is stored
        // decrypted and then re-encoded.
        assertEquals(Base64.encodeToString("{\"coins\":9}".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP),
                OssUtils.readFile(app, "secret.json"));
        ConcurrentHashMap<String, String> map = new ConcurrentHashMap<>();
        // Reads the mapper and each file it names, and puts the decoded contents into the map
        // under their parameters.
        OssConfigLoader.parseOssConfig(map);
        Map<String, String> expected = new HashMap<>();
        expected.put("plain", "{\"level\":3}");
        expected.put("secret", "{\"coins\":9}");
        assertEquals(expected, map);

        // The event filter is the decoded content of its file, not the file's name.
        OssUtils.writeFile(app, "filter.json", OssUtils.encodeContent("[\"ad_show\"]"));
        // A mapper with only the nds_event_filter entry sets the EventFilterManager filter to the
        // file's decoded text, which is held as a JSON string primitive.
        OssUtils.writeFile(app, MAPPER, "{\"nds_event_filter\":\"filter.json\"}");
        OssConfigLoader.parseOssConfig(map);
        Field filter = EventFilterManager.class.getDeclaredField("filter");
        filter.setAccessible(true);
        assertEquals(new JsonPrimitive("[\"ad_show\"]"), filter.get(EventFilterManager.getInstance()));

        // Files already downloaded are not fetched again: the server is gone, the job still succeeds.
        server.stop();
        assertTrue(loader.processOssUrls(app, config("oss-key", "plain", "plain.json", "secret", "secret.json")));
        // There are only two reports, both first attempts from the first run; the second run
        // downloads nothing and reports nothing.
        assertEquals(2, reports.size());
        assertTrue(reports.get(0).startsWith("true 1 ") && reports.get(1).startsWith("true 1 "));
    }

    @Test
    public void failingUrlIsTriedFiveTimesAndReportedEachTime() {
        // missing.json is not on the server, so every attempt fails.
        assertFalse(loader.processOssUrls(app, config("oss-key", "plain", "missing.json")));

        // Attempts are numbered 1 to 5 in the reports, and a failed job writes no mapper.
        String url = " " + base + "missing.json";
        assertEquals(Arrays.asList("false 1" + url, "false 2" + url, "false 3" + url, "false 4" + url, "false 5" + url), reports);
        assertFalse(OssUtils.fileExists(app, MAPPER));
    }

    @Test
    public void encryptedEntryWithoutKeyFails() {
        // "secret" is marked encrypted but no key is given, so the job fails without storing the
        // file or the mapper.
        assertFalse(loader.processOssUrls(app, config(null, "secret", "secret.json")));
        assertFalse(OssUtils.fileExists(app, "secret.json"));
        assertFalse(OssUtils.fileExists(app, MAPPER));
    }

    @Test
    public void noOssUrlParamDeletesTheMapper() {
        OssUtils.writeFile(app, MAPPER, "{\"plain\":\"plain.json\"}");
        // An input without ossUrlParam still counts as success and deletes any mapper left from
        // before.
        assertTrue(loader.processOssUrls(app, new JsonObject()));
        assertFalse(OssUtils.fileExists(app, MAPPER));
    }
}
