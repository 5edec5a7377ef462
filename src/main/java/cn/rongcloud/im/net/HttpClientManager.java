/*
 * Builds lazily created singletons, each holding RetrofitClient objects, and exposes a FishService
 * through the local singleton. getInstance and getInstanceLocal build from the same fixed server
 * address here, so they differ only by being separate instances. The auth value lives in the
 * private net SharedPreferences file shared with FishPoolHttpClientManager.
 */
package cn.rongcloud.im.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import cn.rongcloud.im.SealApp;
import cn.rongcloud.im.net.service.FishService;

import java.util.HashMap;
import java.util.Map;

public class HttpClientManager {

    private static final String TAG = "HttpClientManager";

    private static HttpClientManager instance;

    private static HttpClientManager localInstance;

    private RetrofitClient client;
    private RetrofitClient localClient;
    private Context context;
    private RetrofitClient fishClient;

    /**
     * Builds three clients: client from baseUrl and the other two from isTestEnt; getClient
     * returns only the first.
     */
    private HttpClientManager(Context context, String baseUrl) {
        this.context = context;
        client = new RetrofitClient(context, baseUrl);
        localClient = new RetrofitClient(context, isTestEnt(context));
        fishClient = new RetrofitClient(context, isTestEnt(context));
    }

    public static HttpClientManager getInstance(Context context) {
        if (instance == null) {
            synchronized (HttpClientManager.class) {
                if (instance == null) {
                    instance = new HttpClientManager(context, "http://im.example:5558");
                }
            }
        }
        return instance;
    }

    /**
     * Clears both singletons here and the FishPool one, so the next call to any of the three
     * getters builds new clients; references already handed out keep their old clients.
     */
    public static void resertInstance() {
        instance = null;
        localInstance = null;
        FishPoolHttpClientManager.resertInstance();
    }

    public static HttpClientManager getInstanceLocal(Context context) {
        if (localInstance == null) {
            synchronized (HttpClientManager.class) {
                if (localInstance == null) {
                    Log.i(TAG, "getInstanceLocal: "+isTestEnt(context));
                    localInstance = new HttpClientManager(context, isTestEnt(context));
                }
            }
        }
        return localInstance;
    }

    /**
     * Uses the application context from SealApp, so callers need no Context, and goes through the
     * local instance's client.
     */
    public static FishService getFishService() {
        return getInstanceLocal(SealApp.getApplication()).getClient().createService(FishService.class);
    }

    public RetrofitClient getClient() {
        return client;
    }

    public void setAuthHeader(String auth) {
        SharedPreferences sp = context.getSharedPreferences("net", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("header_auth", auth);
        editor.commit();
    }

    public String getCurrentAuth() {
        SharedPreferences sp = context.getSharedPreferences("net", Context.MODE_PRIVATE);
        return sp.getString("header_auth", null);
    }

    public void clearRequestCache() {
        SharedPreferences sp = context.getSharedPreferences("net", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove("header_auth");
        editor.remove("cookie_set");
        editor.commit();
    }

    // 服务器地址
    public static String isTestEnt(Context context) {
        return "http://im.example:5558";
    }

    // 公共请求参数
    public static Map<String, Object> defaultParams() {
        Map<String, Object> params = new HashMap<>();

        return params;
    }

}
