// Stand-in for the app's network library: where a call's reply or failure goes.
package com.lorvonix.lib.network.core;

public interface Callback<T> {
    void onResponse(Call<T> call, Response<T> response);

    void onFailure(Call<T> call, Throwable t);
}
