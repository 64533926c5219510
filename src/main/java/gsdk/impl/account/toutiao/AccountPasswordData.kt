/*
 * Nullable account code, email, mobile and has_password flag parsed by Gson; any field absent from
 * the JSON stays null.
 */
package gsdk.impl.account.toutiao

import com.google.gson.annotations.SerializedName

data class AccountPasswordData (
    @SerializedName("account_code")
    var accountCode : String?,
    @SerializedName("email")
    var email: String?,
    @SerializedName("mobile")
    var mobile: String?,
    @SerializedName("has_password")
    var password: Boolean?,
) {
    override fun toString(): String {
        return "AccountPasswordData(accountCode=$accountCode, email=$email, " +
                "mobile=$mobile, password=$password)"
    }
}
