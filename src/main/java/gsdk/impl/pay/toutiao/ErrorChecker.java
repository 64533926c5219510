/*
 * Marks a billing response code as retryable: true only for -3, -1, 2 and 3, and false for every
 * other code, including 0.
 */
package gsdk.impl.pay.toutiao;

public class ErrorChecker {
    public static boolean isRetryableCode(int code) {
        if (code == -3
            || code == -1
            || code == 2
            || code == 3) {
            return true;
        }

        return false;
    }
}
