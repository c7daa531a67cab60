/*
 * Builds Retrofit service implementations from an interface class, using an OkHttp client with
 * fixed timeouts, a fixed base URL and Gson for JSON conversion.
 */
package com.talvenia.drawing.loadmore.methoud1.network;

import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceGenerator {
    //this class is for making retrofit service for calling api services.

    public static <S> S createService(Class<S> serviceClass) {
        // Connect, read and write each time out after 30 seconds.
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS);
        OkHttpClient client = httpClient.build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://movies.example/demos/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        // Every call builds a new client and Retrofit instance, so no client is shared between
        // services.
        return retrofit.create(serviceClass);
    }
}
