/*
 * Retrofit-style declarations: postForm sends the map as form-urlencoded fields to a full URL,
 * getQuery sends it as query parameters, and both return the body as a String Call.
 */
package gsdk.impl.pay.toutiao;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Url;

import java.util.Map;

public interface UploadTokenHttpApi {

    @FormUrlEncoded
    @POST
    Call<String> postForm(@Url String url, @FieldMap Map<String, String> map);

    @GET
    Call<String> getQuery(@Url String url, @QueryMap Map<String, String> map);
}
