/*
 * Delivers each value set through setValue at most once. setValue raises a shared pending flag,
 * and each observer wrapper clears it with compareAndSet before forwarding. Only the first wrapper
 * to see the flag gets the value, and a value is not redelivered when an observer becomes active
 * again. clearValue sends null once in the same way.
 */
package gsdk.impl.account.toutiao;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

import timber.log.Timber;

/**
 * 单次触发的MediatorLiveData实现
 * 确保数据只被观察一次，适用于需要一次性通知的场景
 * @param <T> 类型参数
 */
public class MediatorSingleLiveEvent<T> extends MediatorLiveData<T> {
    private static final String TAG = "MediatorSingleLiveEvent";

    private final AtomicBoolean pending = new AtomicBoolean(false);

    /**
     * 注册观察者并确保只被通知一次
     * @param lifecycleOwner 生命周期所有者
     * @param observer 观察者
     */
    @Override
    public void observe(LifecycleOwner lifecycleOwner, final Observer<? super T> observer) {
        if (hasActiveObservers()) {
            Timber.tag(TAG).w("Multiple observers registered but only one will be" + " notified of changes.");
        }

        super.observe(lifecycleOwner, new Observer<T>() {
            @Override
            public void onChanged(T t) {
                if (pending.compareAndSet(true, false)) {
                    observer.onChanged(t);
                }
            }
        });
    }

    /**
     * 设置新值并标记为待处理状态
     * @param newValue 新值
     */
    @Override
    public void setValue(T newValue) {
        // The flag must be raised before super.setValue, which dispatches synchronously to active
        // observers; otherwise they would find it false.
        pending.set(true);
        super.setValue(newValue);
    }

    /**
     * 清除当前值
     */
    public void clearValue() {
        setValue(null);
    }
}
