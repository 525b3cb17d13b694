/*
 * Builds a Retrofit client on BaseUrl's address, reading JSON through Gson.
 */
package com.dorvevia.result.api;

import android.os.Handler;
import android.os.Looper;

import com.dorvevia.result.entity.BaseUrl;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIClient {

    /**
     * Callbacks run on the main thread, as they do on a device.
     */
    public static Retrofit getClient() {
        // Each call makes a new client; the executor posts every callback to the main looper so
        // callbacks can update views.
        final Handler handler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(new BaseUrl().getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable runnable) {
                        handler.post(runnable);
                    }
                })
                .build();
    }
}
