package gsdk.impl.account.toutiao

import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.net.IRetrofit
import com.bytedance.ttgame.main.internal.net.IRetrofitService

/**
 * A function object, so it can be passed straight to lazy() in AccountCodeManager.
 */
internal object AccountRetrofitProvider: () -> IRetrofit {
    override fun invoke(): IRetrofit = createAccountRetrofit()
}

/**
 * The !! throws on first use if IRetrofitService is missing.
 */
private fun createAccountRetrofit(): IRetrofit = ModuleManager.getService(IRetrofitService::class.java)!!.createAccountBsdkRetrofit()
