/*
 * Lazily creates one shared RetrofitClient for the address HttpClientManager.isTestEnt returns,
 * and stores an auth value in the private net SharedPreferences file. The first getInstance call
 * fixes the Context. resertInstance, which HttpClientManager.resertInstance also calls, drops the
 * instance so the next call builds a new one.
 */
package cn.rongcloud.im.net;

import android.content.Context;
import android.content.SharedPreferences;

public class FishPoolHttpClientManager {

    private static final String TAG = "FishPoolHttpClientManager";

    private static FishPoolHttpClientManager instance;

    private RetrofitClient client;
    private Context context;

    private FishPoolHttpClientManager(Context context) {
        this.context = context;
        client = new RetrofitClient(context, HttpClientManager.isTestEnt(context));
    }

    /**
     * Double-checked creation: the Context from the first call is kept, and any Context passed
     * later is ignored.
     */
    public static FishPoolHttpClientManager getInstance(Context context) {
        if (instance == null) {
            synchronized (FishPoolHttpClientManager.class) {
                if (instance == null) {
                    instance = new FishPoolHttpClientManager(context);
                }
            }
        }
        return instance;
    }

    public static void resertInstance() {
        instance = null;
    }

    public RetrofitClient getClient() {
        return client;
    }

    /**
     * Writes the same file and key that HttpClientManager uses, so either manager reads what the
     * other wrote; commit writes synchronously.
     */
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

    /**
     * Removes the auth value and the cookie_set entry from the shared file.
     */
    public void clearRequestCache() {
        SharedPreferences sp = context.getSharedPreferences("net", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove("header_auth");
        editor.remove("cookie_set");
        editor.commit();
    }

}
