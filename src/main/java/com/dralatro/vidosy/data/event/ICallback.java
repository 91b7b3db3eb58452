package com.dralatro.vidosy.data.event;

import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A Retrofit callback that logs the answers the server refused; subclasses handle the result.
 */
public abstract class ICallback<T> implements Callback<T> {
    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (!response.isSuccessful()) {
            Log.w("ICallback", call.request().url() + " answered " + response.code());
        }
    }
}
