/*
 * Lets AppLog's requests run over the SDK's INetworkClient. Each overridden method forwards the
 * url, body and headers to the matching client call and returns its result. InitManager.initAppLog
 * builds the adapter from INetService.newTTLogNetworkClient and passes it to k.setDefault before
 * TeaAgent.init.
 */
package gsdk.impl.main.DEFAULT

import android.util.Pair

import com.bytedance.common.utility.k
import com.bytedance.ttgame.main.internal.net.INetworkClient

class HttpClientAdapter(private val client: INetworkClient) : k()  {
    override fun get(
        url: String?,
        headers: MutableMap<String, String>?,
        options: k.a_2?
    ): String {
        // The options argument is ignored here and in both post variants; only postDataStream
        // reads it.
        return client.get(url, headers)
    }

    override fun post(
        url: String?,
        paramList: MutableList<Pair<String, String>>?,
        headers: MutableMap<String, String>?,
        options: k.a_2?
    ): String {
        return client.post(url, paramList, headers)
    }

    override fun post(
        url: String?,
        paramBytes: ByteArray?,
        headers: MutableMap<String, String>?,
        options: k.a_2?
    ): String {
        return client.post(url, paramBytes, headers)
    }

    override fun postDataStream(
        url: String?,
        paramBytes: ByteArray?,
        headers: MutableMap<String, String>?,
        options: k.a_2?
    ): ByteArray {
        // A null options object counts as false, so no common parameters are added.
        return client.postDataStream(url, paramBytes, headers, options?.addCommonParams ?: false)
    }
}
