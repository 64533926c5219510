/*
 * Gson response model that adds a "data" JSON field, read as DevicesInfoData, to the common
 * BaseResponse fields.
 */
package gsdk.impl.account.toutiao;

import com.bytedance.ttgame.base.BaseResponse;
import com.bytedance.ttgame.rocketapi.account.internal.DevicesInfoData;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DevicesInfoResponse extends BaseResponse implements Serializable {

    @SerializedName("data")
    public DevicesInfoData data;

}
