/*
 * Declares the source that CloudRequestController asks for cloud-control data, one LiveData per
 * scene trace id.
 */
package gsdk.impl.main.DEFAULT;

import androidx.lifecycle.LiveData;

import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.database.api.RequestCloudData;

interface CloudDataSource {
    LiveData<Resource<RequestCloudData>> fetchCloudData(String traceId);
}
