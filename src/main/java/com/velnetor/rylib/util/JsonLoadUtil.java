/*
 * Blocking HTTP POST helpers built on one shared OkHttpClient. post sends form fields and postJson
 * sends the map as a JSON body made by Gson, and both go through execute. execute returns the body
 * text for a 2xx response and null for other status codes or an IOException.
 */
package com.velnetor.rylib.util;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Description:同步网络请求（须在子线程调用），返回响应文本，失败时返回null
 */
public class JsonLoadUtil {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * One client for all calls, so connections and threads are shared between requests.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * 表单POST（值为null的参数不提交）
     */
    public static String post(String url, Map<String, Object> params) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() != null)
                builder.add(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return execute(url, builder.build());
    }

    /**
     * JSON POST
     */
    public static String postJson(String url, Map<String, Object> params) {
        return execute(url, RequestBody.create(JSON, new Gson().toJson(params)));
    }

    private static String execute(String url, RequestBody body) {
        Request request = new Request.Builder().url(url).post(body).build();
        // try-with-resources closes the response, including on the early null return.
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful())
                return null;
            // The body is read inside the try, before the response is closed.
            return response.body().string();
        } catch (IOException e) {
            // I/O failures are logged with the URL and returned as null; callers cannot tell them
            // apart from a non-2xx status.
            LogUtil.i("JsonLoadUtil", url + " " + e);
            return null;
        }
    }
}
