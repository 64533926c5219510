/*
 * Gson model for an account code reply: the inherited code and message plus nullable data, all
 * printed by toString.
 */
package gsdk.impl.account.toutiao

import com.bytedance.ttgame.base.BaseResponse
import com.google.gson.annotations.SerializedName

data class AccountCodeResponse(

	@field:SerializedName("data")
	var data: AccountCodeData?
) : BaseResponse() {
	override fun toString(): String{
		return "AccountCodeResponse(code=${code}, message=${message}, data=${data})"
	}
}
