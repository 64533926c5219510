/*
 * Holds a real name and an identity number for Gson, which uses the keys real_name and
 * identity_number.
 */
package gsdk.impl.account.toutiao;

import com.google.gson.annotations.SerializedName;

public class RealNameInfo {
    @SerializedName("real_name")
    public String realName;
    @SerializedName("identity_number")
    public String identityNumber;

    public RealNameInfo(String realName, String identityNumber) {
        this.realName = realName;
        this.identityNumber = identityNumber;
    }
}
