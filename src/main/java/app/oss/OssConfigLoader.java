/*
 * Downloads a set of remote config files, optionally decrypting them with a shared key. Each file
 * is saved encoded under a name from FileNameUtils.fromUrl, and param-to-file-name pairs are
 * recorded in the RCFOSSConfigMapper file. processOssUrls does the fetching over up to five
 * attempts, reports each attempt through the reporter, and writes or deletes the mapper. The
 * static parseOssConfig later reads that mapper and loads the decoded contents into a caller's
 * map, so it finds entries only after processOssUrls has succeeded.
 */
package app.oss;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import app.event.EventFilterManager;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import app.channel.CryptoUtil;
import app.channel.FileNameUtils;

import core.AppRuntime;

public class OssConfigLoader {
    private final OssFileDownloader fileLoader;
    private final OssDownloadReporter reporter;

    public OssConfigLoader(OssFileDownloader fileLoader, OssDownloadReporter reporter) {
        this.fileLoader = fileLoader;
        this.reporter = reporter;
    }

    /**
     * A zero-length file counts as not downloaded, so an empty earlier write is fetched again.
     */
    private boolean hasDownloadedFile(Context context, String fileName) {
        File f = new File(context.getFilesDir(), fileName);
        return f.exists() && f.length() > 0;
    }

    /**
     * Mapper keys are param names and its values are local file names. Each file is read, decoded
     * and put into map under its key. Content that is not a JSON object, or a value that is not a
     * string, throws and is caught, and any entries already put stay in the map.
     */
    public static void parseOssConfig(ConcurrentHashMap<String, String> map) {
        if (OssUtils.fileExists(AppRuntime.getContext(), "RCFOSSConfigMapper")) {
            String content = OssUtils.readFile(AppRuntime.getContext(), "RCFOSSConfigMapper");

            try {
                if (!TextUtils.isEmpty(content)) {
                    OssUtils.log("OSS配置文件内容 = " + content);
                }

                JsonParser parser = new JsonParser();
                JsonObject obj = (JsonObject)parser.parse(content);
                Iterator<String> keyIterator = obj.keySet().iterator();

                while(keyIterator.hasNext()) {
                    String key = keyIterator.next();
                    String ossFileName = obj.get(key).getAsString();
                    String storedContent = OssUtils.readFile(AppRuntime.getContext(), ossFileName);
                    String fileContent = OssUtils.decodeContent(storedContent);
                    OssUtils.log("" + key + " value:" + fileContent);
                    map.put(key, fileContent);
                    if ("nds_event_filter".equals(key)) {
                        EventFilterManager.getInstance().setFilter(new JsonPrimitive(fileContent));
                    }
                }
            } catch (Exception e) {
                OssUtils.log("解析OSS配置文件出现异常" + e);
            }

        }
    }

    /**
     * The key check comes first, so an encrypted file with an empty key fails even if it is
     * already saved. A saved non-empty file returns true without contacting the URL. Exceptions
     * from download or decrypt propagate to the caller.
     */
    private boolean downloadFile(Context context, boolean encrypted, String secretKey, String url, String fileName) throws Exception {
        if (encrypted && TextUtils.isEmpty(secretKey)) {
            OssUtils.log("【OSS】文件加密 但密钥为空，失败");
            return false;
        } else if (hasDownloadedFile(context, fileName)) {
            OssUtils.log("【OSS】文件已经下载过, fileName:" + fileName);
            return true;
        } else {
            String encryptContent = fileLoader.download(url);
            OssUtils.log("【OSS】下载文件内容 = " + url);
            String decryptContent = encryptContent;
            // An empty download skips decryption and is stored as is. Only a null result, from
            // download or from decrypt, counts as failure.
            if (!TextUtils.isEmpty(encryptContent) && encrypted) {
                decryptContent = CryptoUtil.decrypt(encryptContent, secretKey, "0000000000000000");
            }

            if (decryptContent != null) {
                String storedContent = OssUtils.encodeContent(decryptContent);
                OssUtils.writeFile(context, fileName, storedContent);
                return true;
            } else {
                OssUtils.log("【OSS】下载文件内容出现异常"  );
                return false;
            }
        }
    }

    /**
     * Expects ossUrlParam as an array of param names and paramValueMap mapping names to URLs.
     * ossUrlEncryption (name to boolean) and remoteOssSecretKey are optional. Any exception,
     * including a missing paramValueMap, returns false.
     */
    public boolean processOssUrls(Context context, JsonObject ossUrlValueMap) {
        if (ossUrlValueMap.has("ossUrlParam")) {
            try {
                JsonArray ossUrlParamsArray = ossUrlValueMap.getAsJsonArray("ossUrlParam");
                JsonObject ossUrlEncryptionMap = ossUrlValueMap.getAsJsonObject("ossUrlEncryption");
                JsonElement secretKeyElement = ossUrlValueMap.get("remoteOssSecretKey");
                String secretKey = secretKeyElement == null ? null : secretKeyElement.getAsString();
                Map<String, String> ossUrlParamMap = new HashMap<>();
                JsonObject valueMap = ossUrlValueMap.getAsJsonObject("paramValueMap");

                Iterator<JsonElement> paramIterator;
                String ossUrlParamItem;
                for(paramIterator = ossUrlParamsArray.iterator(); paramIterator.hasNext(); ) {
                    JsonElement ossUrlParam = paramIterator.next();
                    ossUrlParamItem = ossUrlParam.getAsString();
                    // A listed name that has no entry in paramValueMap is skipped without error.
                    if (valueMap.has(ossUrlParamItem)) {
                        ossUrlParamMap.put(ossUrlParamItem, valueMap.get(ossUrlParamItem).getAsString());
                    }
                }

                OssUtils.log("【OSS】ossUrlParamMap = " + ossUrlParamMap.toString());
                // Last URL handled, kept across attempts for reporting
                String lastUrl = "";
                boolean fileDownloadSuccess = false;
                // Shared across attempts, and re-adding a param replaces its earlier entry, so
                // each param keeps one file name.
                JsonObject ossUrlFileNameMap = new JsonObject();

                // Each attempt gets a new requestId and timer and is reported with attempt number
                // i + 1. Example with params a then b in iteration order: attempt 1 fails on b and
                // reports (false, b's URL, id1, 1, ms). Attempt 2 repeats the whole set, with
                // downloadFile skipping any file hasDownloadedFile finds, then reports (true, b's
                // URL, id2, 2, ms) and stops.
                for(int i = 0; i < 5; ++i) {
                    String requestId = UUID.randomUUID().toString();
                    long startTime = System.currentTimeMillis();

                    try {
                        Iterator<String> paramKeyIterator = ossUrlParamMap.keySet().iterator();

                        while(paramKeyIterator.hasNext()) {
                            String param = paramKeyIterator.next();
                            JsonElement encryptValue = ossUrlEncryptionMap == null ? null : ossUrlEncryptionMap.get(param);
                            boolean encrypted = encryptValue != null && encryptValue.getAsBoolean();
                            String url = "" + ossUrlParamMap.get(param);
                            String fileSuffixName = FileNameUtils.fromUrl(url);
                            lastUrl = url;
                            if (!this.downloadFile(context, encrypted, secretKey, url, fileSuffixName)) {
                                OssUtils.log("" + url);
                                throw new RuntimeException("文件下载失败");
                            }

                            ossUrlFileNameMap.add(param, new JsonPrimitive(fileSuffixName));
                        }

                        int spendTime = (int)(System.currentTimeMillis() - startTime);
                        fileDownloadSuccess = true;
                        this.reporter.report(true, lastUrl, requestId, i + 1, spendTime);
                        break;
                    } catch (Exception e) {
                        OssUtils.log("【OSS】下载文件内容出现异常" + lastUrl);
                        int spendTime = (int)(System.currentTimeMillis() - startTime);
                        this.reporter.report(false, lastUrl, requestId, i + 1, spendTime);
                    }
                }

                // The mapper is replaced only after a full pass succeeds, so a failed call leaves
                // any earlier mapper in place. With no params, the first pass succeeds at once and
                // an empty object is written.
                if (fileDownloadSuccess) {
                    OssUtils.writeFile(context, "RCFOSSConfigMapper", ossUrlFileNameMap.toString());
                    OssUtils.log("");
                } else {
                    OssUtils.log("");
                    throw new RuntimeException("文件下载失败");
                }
            } catch (Exception e) {
                OssUtils.log("");
                return false;
            }
        } else {
            // Without ossUrlParam, any earlier mapper is removed and true is returned, so
            // parseOssConfig then loads nothing.
            if (OssUtils.fileExists(context, "RCFOSSConfigMapper")) {
                boolean delete = OssUtils.deleteFile(context, "RCFOSSConfigMapper");
                OssUtils.log("【OSS】OSS_LOCAL_FILE_NAME delete success:" + delete);
            }

            OssUtils.log("");
        }

        return true;
    }
}
