/*
 * A switch-map variant that produces a MediatorSingleLiveEvent instead of a plain mediator.
 */
package gsdk.impl.account.toutiao;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

public class LiveDataSwitchMap
{
    /**
     * Each source value goes through func. When func yields a different LiveData, the previous
     * inner source is detached and the new one is attached, so only the latest inner stream feeds
     * the result.
     */
    public static <X, Y> MediatorSingleLiveEvent<Y> switchMap(
            LiveData<X> source,
            final Function<X, LiveData<Y>> func)
    {
        final MediatorSingleLiveEvent<Y> result = new MediatorSingleLiveEvent<>();

        result.addSource(source, new Observer<X>()
        {
            LiveData<Y> mSource;


            @Override
            public void onChanged(X x)
            {
                LiveData<Y> newLiveData = func.apply(x);
                // Getting the same instance back is a no-op, which avoids re-adding a source that
                // is already attached. A null result detaches the old source and leaves the output
                // idle.
                if (mSource == newLiveData)
                {
                    return;
                }
                if (mSource != null)
                {
                    result.removeSource(mSource);
                }
                mSource = newLiveData;
                if (mSource != null)
                {
                    result.addSource(mSource, new Observer<Y>()
                    {
                        @Override
                        public void onChanged(Y y)
                        {
                            result.setValue(y);
                        }
                    });
                }
            }
        });
        return result;
    }
}
