package gsdk.impl.account.toutiao;

import java.util.regex.Pattern;

/**
 * Checks of a password or code against a length range and a pattern; a null text passes none of them.
 */
public class PasswordValidator {

    public static boolean matches(String regex, String text) {
        return text != null && Pattern.matches(regex, text);
    }

    public static boolean isLengthValid(int min, int max, String text) {
        return text != null && text.length() >= min && text.length() <= max;
    }

    public static boolean matchesPattern(String regex, String text) {
        return text != null && Pattern.compile(regex).matcher(text).find();
    }
}
