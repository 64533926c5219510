/*
 * Retrofit-style service with three form-encoded POST calls: plain translation, translation with a
 * MIME type on the v2 path, and language detection. Each returns a Call that the caller still has
 * to execute or enqueue. Both translate calls parse into TranslateResponse and detection parses
 * into LangDetectResponse.
 */
package gsdk.impl.translate.DEFAULT

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.POST

interface TranslateApi {

    /**
     * origin_lang defaults to an empty string, so callers may omit the source language and only
     * name the target.
     */
    @FormUrlEncoded
    @POST("gsdk/text/translation")
    fun translate(
        @Field("origin_text") originText: String,
        @Field("origin_lang") originLang: String = "",
        @Field("target_lang") targetLang: String
    ): Call<TranslateResponse>

    @FormUrlEncoded
    @POST("gsdk/text/v2/translation")
    fun translateWithMimeType(
        @Field("origin_text") originText: String,
        @Field("origin_lang") originLang: String = "",
        @Field("target_lang") targetLang: String,
        @Field("mime_type") mimeType: String
    ): Call<TranslateResponse>

    /**
     * All texts to check travel in the single texts form field, alongside the target_lang field.
     */
    @FormUrlEncoded
    @POST("gsdk/text/lang_detect")
    fun detectLang(
        @Field("texts") texts: String,
        @Field("target_lang") targetLang: String
    ): Call<LangDetectResponse>

}
