/*
 * Static helpers that build OkHttp request bodies: a JSON body serialized from a map with a new
 * Gson instance, and a form-data multipart body with a single file part.
 */
package cn.rongcloud.im.net;

import com.google.gson.Gson;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 请求体构造
 */
public class RetrofitUtil {

    /**
     * 以 JSON 发送的请求体，值为 null 的键不发送
     */
    public static RequestBody createJsonRequest(Map<String, Object> bodyMap) {
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(bodyMap));
    }

    /**
     * multipart/form-data 请求体，只有一个名为 file 的文件
     */
    public static RequestBody createMulityPartRequest(File file) {
        // The part's filename is the file's own name, and its bytes are read from the file when
        // the body is written, not when it is built.
        return new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
    }
}
