/*
 * Builds its value once with create on the first get, using double-checked locking; a null result
 * is built again on later calls.
 */
package gsdk.impl.pay.toutiao;

public abstract class LazyValue<T> {
    private volatile T value;

    protected abstract T create(Object... arr);

    public final T get(Object... arr) {
        if (this.value == null) {
            synchronized (this) {
                if (this.value == null) {
                    this.value = create(arr);
                }
            }
        }
        return this.value;
    }
}
