/*
 * Wraps one Retrofit instance whose OkHttp client adds a bearer Authorization header read from
 * shared preferences on each request and stores cookies in the same preferences. Gson converts
 * bodies, callbacks are posted to the main looper, and service methods declared to return LiveData
 * go through the inner adapter factory. Callers build the client once with a base URL and then
 * call createService for each API interface.
 */
package cn.rongcloud.im.net;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.LiveData;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 客户端。每个请求带上 SharedPreferences "net" 中保存的 header_auth（Authorization: Bearer），
 * cookie 保存在 "net" 的 cookie_set 中。返回 LiveData 的接口在被观察时才发出请求，失败时发出 null。
 */
public class RetrofitClient {
    private static final String SP_NAME = "net";
    private final Retrofit retrofit;

    public RetrofitClient(Context context, String baseUrl) {
        // The interceptor and the cookie jar both read this one preferences instance, so a token
        // or cookie saved there applies to the next request without rebuilding the client.
        final SharedPreferences sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request.Builder builder = chain.request().newBuilder();
                    // Read per request rather than once at construction, so a token written later
                    // is picked up; when it is absent the request goes out unchanged.
                    String auth = sp.getString("header_auth", null);
                    if (auth != null) {
                        builder.header("Authorization", "Bearer " + auth);
                    }
                    return chain.proceed(builder.build());
                })
                .cookieJar(new CookieJar() {
                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                        // Copied into a new HashSet because the set returned by getStringSet must
                        // not be modified in place.
                        Set<String> cookieSet = new HashSet<>(sp.getStringSet("cookie_set", new HashSet<>()));
                        for (Cookie cookie : cookies) {
                            // 同名 cookie 以新的为准
                            Iterator<String> iterator = cookieSet.iterator();
                            while (iterator.hasNext()) {
                                // Stored strings are re-parsed against the current url; an entry
                                // that fails to parse gives null and is kept. Only the name is
                                // compared, so if the set holds sid=a for any domain or path and
                                // the response sets sid=b, sid=a is removed before sid=b is added.
                                Cookie old = Cookie.parse(url, iterator.next());
                                if (old != null && old.name().equals(cookie.name())) {
                                    iterator.remove();
                                }
                            }
                            cookieSet.add(cookie.toString());
                        }
                        // One write per response covers all its cookies; apply() persists
                        // asynchronously.
                        sp.edit().putStringSet("cookie_set", cookieSet).apply();
                    }

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        List<Cookie> result = new ArrayList<>();
                        // Entries are re-parsed with the request url, and expired or non-matching
                        // cookies are skipped here but stay in the stored set.
                        for (String value : sp.getStringSet("cookie_set", new HashSet<>())) {
                            Cookie cookie = Cookie.parse(url, value);
                            if (cookie != null && cookie.expiresAt() > System.currentTimeMillis() && cookie.matches(url)) {
                                result.add(cookie);
                            }
                        }
                        return result;
                    }
                })
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                // 与 Android 上的 Retrofit 一样在主线程回调（非 Dalvik 虚拟机上 Retrofit 默认在 OkHttp 线程回调）
                .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(new LiveDataCallAdapterFactory())
                .build();
    }

    public <T> T createService(Class<T> service) {
        return retrofit.create(service);
    }

    /**
     * 把 Call 转成 LiveData：第一次变为活跃时发出请求，把解析后的 body 投递出去，失败投递 null。
     */
    private static class LiveDataCallAdapterFactory extends CallAdapter.Factory {
        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            // Returning null lets Retrofit try other factories, so only methods declared to return
            // LiveData use this adapter.
            if (getRawType(returnType) != LiveData.class) {
                return null;
            }
            // Service methods must declare LiveData with a type argument, as in LiveData<Foo>,
            // which makes Foo the body type the Gson converter produces.
            final Type bodyType = getParameterUpperBound(0, (ParameterizedType) returnType);
            return new CallAdapter<Object, LiveData<Object>>() {
                @Override
                public Type responseType() {
                    return bodyType;
                }

                @Override
                public LiveData<Object> adapt(final Call<Object> call) {
                    return new LiveData<Object>() {
                        // Guards the single enqueue, since onActive runs again whenever observers
                        // come back after all had left, and a Retrofit Call can only be executed
                        // once; later observers get the last posted value.
                        private final AtomicBoolean started = new AtomicBoolean(false);

                        @Override
                        protected void onActive() {
                            if (started.compareAndSet(false, true)) {
                                call.enqueue(new Callback<Object>() {
                                    @Override
                                    public void onResponse(Call<Object> call, Response<Object> response) {
                                        // For a non-2xx reply body() is null, so observers see
                                        // null exactly as for a network failure; postValue hands
                                        // the value to the main thread.
                                        postValue(response.body());
                                    }

                                    @Override
                                    public void onFailure(Call<Object> call, Throwable t) {
                                        postValue(null);
                                    }
                                });
                            }
                        }
                    };
                }
            };
        }
    }
}
