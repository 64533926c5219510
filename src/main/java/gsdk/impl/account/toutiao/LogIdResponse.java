/*
 * Gson response model that adds the "log_id" string to the BaseResponse fields.
 */
package gsdk.impl.account.toutiao;

import com.bytedance.ttgame.base.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LogIdResponse extends BaseResponse implements Serializable {

    @SerializedName("log_id")
    public String logId;
}
