/*
 * Builds a Retrofit implementation of any given service interface against Config.ServerUrl, with
 * Gson converting request and response bodies.
 */
package com.talvenia.drawing.api.retrofit.service;

import okhttp3.OkHttpClient;

import com.talvenia.drawing.utilities.Config;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceGenerator {

    public static <S> S createService(Class<S> serviceClass) {

        // Each call makes a fresh client and Retrofit instance; connect, read and write each time
        // out after 30 seconds.
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Config.ServerUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient)
                .build();

        return retrofit.create(serviceClass);
    }
}
