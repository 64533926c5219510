/*
 * Carries the account code and password that Gson parses from a response's data object.
 */
package gsdk.impl.account.toutiao

import com.google.gson.annotations.SerializedName

data class AccountCodeData(

	@field:SerializedName("account_code")
	var accountCode: String,

	@field:SerializedName("password")
	var password: String
)
