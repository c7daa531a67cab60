/*
 * Application subclass that, at startup, publishes process-wide static state: the context, a
 * YouTube API client, and two clients of the RetrofitClient interface aimed at the main server and
 * the more-apps server. onCreate sets the static context before loadClient runs, because the HTTP
 * cache built in cache() reads it. Both server clients share one OkHttp client whose interceptor
 * rewrites Cache-Control by connectivity, so responses can come from disk while offline.
 * clearCache wipes the cache directory recursively through deleteDir and reports the outcome in a
 * toast.
 */
package com.talvenia.drawing.app;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.widget.Toast;

import com.talvenia.drawing.api.retrofit.client.RetrofitClient;
import com.talvenia.drawing.api.retrofit.model.moreAppsCategory;
import com.talvenia.drawing.utilities.Config;
import com.talvenia.drawing.utilities.LogDebug;
import com.talvenia.drawing.youtube.retrofit.RetrofitApi;
import com.brarilix.lib.utils.AppStatus;
import com.brarilix.lib.utils.Base;
import com.brarilix.lib.utils.CustomToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MyApplication extends MultiDexApplication {
    /**
     * Set to this in onCreate, so getInstance returns null before that runs.
     */
    private static MyApplication application;
    public static Context context;
    public static boolean isFailedLoadDataFromServer;
    Retrofit retrofit;
    public static RetrofitClient retrofitClient;
    public static RetrofitClient retrofitClient1 = null;
    static RetrofitApi retrofitApi;
    // The system property youtube.api.url points the YouTube client at another server.
    public static final String BASE_URL = System.getProperty("youtube.api.url", "https://www.googleapis.com/youtube/v3/");
    public static String BASE_URL_SERVER = Config.ServerUrl;
    public static String BASE_URL_OTHER_APPS = Config.ServerMoreAppsUrl;
    /**
     * Replaced with an empty list in onCreate, so it is null only before the application starts.
     */
    public static List<moreAppsCategory> moreAppItemDataArrayCategoryList = null;
    public static int moreAppsJsonSize = 0;


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files so classes outside the main dex can load on platform
        // versions without native multidex; it must run before any such class is touched.
        MultiDex.install(this);
    }

    public static int getMoreAppsJsonSize() {
        return moreAppsJsonSize;
    }

    public static void setMoreAppsJsonSize(int moreAppsJsonSize) {
        MyApplication.moreAppsJsonSize = moreAppsJsonSize;
    }

    private void loadClient() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder().cache(cache())
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        // Connectivity is checked on every request, so the header follows the
                        // network state at the moment of the call.
                        if (AppStatus.getInstance(getApplicationContext()).isOnline()) {
                            // Online, a cached response up to 60 seconds old is accepted before
                            // the server is asked again.
                            request = request.newBuilder().header("Cache-Control", "public, max-age=" + 60
                            ).build();
                        } else {
                            // Offline, only-if-cached forbids the network and max-stale accepts a
                            // cached copy up to 60*60*24*7 = 604800 seconds (seven days) past
                            // expiry; with nothing cached, OkHttp answers 504 without calling the
                            // server.
                            request = request.newBuilder().header("Cache-Control",
                                    "public, only-if-cached, max-stale=" + 60 * 60 * 24 * 7).build();
                        }
                        return chain.proceed(request);
                    }
                })
                .build();
        // Both Retrofit instances reuse the one OkHttp client and so share its cache and
        // interceptor; Retrofit rejects a base URL whose path does not end with a slash.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL_SERVER).client(okHttpClient).addConverterFactory(GsonConverterFactory.create()).build();
        Retrofit retrofit1 = new Retrofit.Builder().baseUrl(BASE_URL_OTHER_APPS).client(okHttpClient).addConverterFactory(GsonConverterFactory.create()).build();
        retrofitClient = retrofit.create(RetrofitClient.class);
        retrofitClient1 = retrofit1.create(RetrofitClient.class);
    }

    private Cache cache() {
        // Caps the on-disk response cache at 10 * 1024 * 1024 = 10485760 bytes; it reads the
        // static context, so it must not run before onCreate assigns it.
        return new Cache(context.getCacheDir(), 10 * 1024 * 1024);
    }


    public static RetrofitApi getRetrofitApi() {
        return retrofitApi;
    }


    public static MyApplication getInstance() {
        return application;
    }

    /**
     * Deletes the whole app cache directory, including the directory itself and the HTTP cache
     * files inside it; the success toast appears only when deleteDir removed everything, and any
     * exception's message is shown in a toast instead of propagating.
     */
    public void clearCache() {
        try {
            File dir = context.getCacheDir();
            if (deleteDir(dir)) {
                new CustomToast.Builder()
                        .with(Base.getActivity())
                        .view(Base.getView())
                        .message("Cache Cleared successfully.")
                        .duration(Toast.LENGTH_SHORT)
                        .build()
                        .show();
            }
        } catch (Exception e) {
            new CustomToast.Builder()
                    .with(Base.getActivity())
                    .view(Base.getView())
                    .message(e.getMessage())
                    .duration(Toast.LENGTH_SHORT)
                    .build()
                    .show();
        }
    }

    /**
     * Depth-first delete: children go first because a directory can only be removed once empty;
     * the first failure returns false at once, leaving later siblings in place, and a null or
     * missing path also returns false.
     */
    public boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (String aChildren : children) {
                boolean success = deleteDir(new File(dir, aChildren));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The YouTube client gets Retrofit's default HTTP client, so it has neither the shared
        // cache nor the Cache-Control interceptor.
        retrofit = new Retrofit.Builder().baseUrl(BASE_URL).addConverterFactory(GsonConverterFactory.create()).build();
        retrofitApi = retrofit.create(RetrofitApi.class);

        application = this;
        // context must be assigned before loadClient, because cache() reads it.
        context = this;
        Base.initialize(this);
        loadClient();
        moreAppItemDataArrayCategoryList = new ArrayList<>();
        isFailedLoadDataFromServer = false;
        LogDebug.d("URL: ", "" + BASE_URL_SERVER);
    }
}
