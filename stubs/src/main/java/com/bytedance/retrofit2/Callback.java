// Stand-in for the Retrofit fork's Callback (com.bytedance.retrofit2).
package com.bytedance.retrofit2;

public interface Callback<T> {
    void onResponse(Call<T> call, SsResponse<T> response);

    void onFailure(Call<T> call, Throwable t);
}
