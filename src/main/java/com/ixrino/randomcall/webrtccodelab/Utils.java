/*
 * Lazy singleton that builds the Retrofit ApiInterface with a Gson converter.
 */
package com.ixrino.randomcall.webrtccodelab;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Utils {
    public static String BASE_URL = "https://api.videochat.example/";
    private static Utils instance;

    public static Utils getInstance() {
        if (instance == null) {
            instance = new Utils();
        }
        return instance;
    }

    /**
     * Builds a new Retrofit client on every call and reads BASE_URL at that moment. Retrofit
     * requires the base URL to end with a slash so that relative paths like room resolve under it.
     */
    public ApiInterface getRetrofitInstance() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(ApiInterface.class);
    }
}
