package com.androidnetworking;

import android.content.Context;

import okhttp3.OkHttpClient;

/**
 * Stand-in for the Fast Android Networking library's entry point (not served by a registry):
 * keeps the OkHttp client that the app hands in, so the other stand-ins fetch with it.
 */
public class AndroidNetworking {

    private static OkHttpClient client;

    public static void initialize(Context context, OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    /** The client handed to initialize, or a plain one before that. */
    public static OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }
}
