/*
 * Gson response model wrapping "data" as SuccessionCodeData; isSuccessionCodeError is true only
 * for codes -30001 and -30002.
 */
package gsdk.impl.account.toutiao;

import com.bytedance.ttgame.base.BaseResponse;
import com.bytedance.ttgame.rocketapi.account.internal.SuccessionCodeData;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SuccessionCodeResponse extends BaseResponse implements Serializable {

    @SerializedName("data")
    public SuccessionCodeData data;

    public boolean isSuccessionCodeError() {
        return code == -30001 || code == -30002;
    }

}
