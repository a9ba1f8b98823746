/*
 * Turns Retrofit's two callbacks into one success path and one failure path that says why: a
 * status outside 2xx, a 2xx with no body, or no response at all.
 */
package cn.ke51.manager.network;

import retrofit2.Call;
import retrofit2.Response;

/** A Retrofit callback that hands a successful body to success and anything else to failure. */
public abstract class Callback<T> implements retrofit2.Callback<T> {

    public enum ErrorType {
        NETWORK, HTTP, EMPTY
    }

    public abstract void success(T t);

    public abstract void failure(ErrorType errorType, int code);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Checked before the body, so an error status that carries a body still fails as HTTP.
        if (!response.isSuccessful()) {
            failure(ErrorType.HTTP, response.code());
        } else if (response.body() == null) {
            failure(ErrorType.EMPTY, response.code());
        } else {
            success(response.body());
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // There is no response here to take a status from, so the code is -1.
        failure(ErrorType.NETWORK, -1);
    }
}
