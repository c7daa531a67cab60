package com.talvenia.drawing.loadmore.methoud1.network;

import a.x;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceGenerator {
    //this class is for making retrofit service for calling api services.

    public static <S> S createService(Class<S> serviceClass) {
        // Each call builds a new client, so services from separate calls share no connection pool.
        x.a_2 httpClient = new x.a_2()
                .a(30, TimeUnit.SECONDS)
                .b(30, TimeUnit.SECONDS)
                .c(30, TimeUnit.SECONDS);
        x client = httpClient.a();
        // The base URL must end in "/"; otherwise Retrofit rejects it and "movies.php" could not
        // resolve under api/.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://movies.example/demos/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        return retrofit.create(serviceClass);
    }
}
