/*
 * Switches the app language. A tag or stored id is mapped to a Locale, which becomes the JVM
 * default and is written into the Resources configuration of the given context, and also of its
 * application context when the given context is not the Application. Each update saves the id
 * under language_config, and restoreLanguage reads it back to reapply it. On API 24 and later the
 * locale travels in a new configuration context, so callers must use the returned Context.
 */
package gsdk.impl.webview.DEFAULT;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import com.bytedance.ttgame.framework.module.util.SpUtil;

import java.util.Locale;

import static gsdk.impl.webview.DEFAULT.LanguageConstants.*;

/**
 * 语言管理类
 *
 */
public class LocaleHelper {

    private static final String LANGUAGE_PREF_KEY = "language_config";


    /**
     * Tags match exactly and case-sensitively through the String switch, so unknown tags, e.g.
     * "zh" or "EN", select the system locale. A null tag makes the switch throw
     * NullPointerException.
     */
    public static Context applyLanguageTag(Context context, String languageTag) {
        switch (languageTag) {
            case LANG_EN_CODE:
                return applyLanguage(context, LANG_EN_ID);
            case LANG_ZH_HANS_CODE:
                return applyLanguage(context, LANG_ZH_HANS_ID);
            case LANG_TH_CODE:
                return applyLanguage(context, LANG_TH_ID);
            case LANG_ZH_HANT_CODE:
                return applyLanguage(context, LANG_ZH_HANT_ID);
            case LANG_JA_CODE:
                return applyLanguage(context, LANG_JA_ID);
            case LANG_KO_CODE:
                return applyLanguage(context, LANG_KO_ID);
            case LANG_AR_CODE:
                return applyLanguage(context, LANG_AR_ID);
            case LANG_ID_CODE:
                return applyLanguage(context, LANG_ID_ID);
            case LANG_ES_CODE:
                return applyLanguage(context, LANG_ES_ID);
            case LANG_PT_CODE:
                return applyLanguage(context, LANG_PT_ID);
            case LANG_VI_CODE:
                return applyLanguage(context, LANG_VI_ID);
            case LANG_TR_CODE:
                return applyLanguage(context, LANG_TR_ID);
            case LANG_RU_CODE:
                return applyLanguage(context, LANG_RU_ID);
            case LANG_IT_CODE:
                return applyLanguage(context, LANG_IT_ID);
            case LANG_FR_CODE:
                return applyLanguage(context, LANG_FR_ID);
            case LANG_DE_CODE:
                return applyLanguage(context, LANG_DE_ID);
            case LANG_NL_CODE:
                return applyLanguage(context, LANG_NL_ID);
            case LANG_PL_CODE:
                return applyLanguage(context, LANG_PL_ID);
            default:
                return applyLanguage(context, LANG_SYSTEM_ID);
        }
    }


    /**
     * The default Locale is set first, then the application context is updated so resources
     * fetched through it agree, and the given context is updated last so that its returned,
     * possibly new, context goes back to the caller.
     */
    public static Context applyLanguage(Context context, @LanguageConstants.LanguageCode int lanCode) {
        Locale newLocale = localeForIndex(lanCode);
        Locale.setDefault(newLocale);

        if(!(context instanceof Application)) {
            updateConfiguration(context.getApplicationContext(), newLocale, lanCode);
        }
        return updateConfiguration(context, newLocale, lanCode);
    }

    /**
     * On API 24 and later the locale is set on the live configuration and a configuration context
     * is created and returned; earlier, the locale field is set and the same context is returned.
     * In both cases res.updateConfiguration pushes the change into the existing Resources as well.
     */
    private static Context updateConfiguration(Context context, Locale locale, @LanguageConstants.LanguageCode int lanCode) {
        Resources res = context.getResources();
        Configuration configuration = res.getConfiguration();

        DisplayMetrics dm = res.getDisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocale(locale);
            context = context.createConfigurationContext(configuration);
        } else {
            configuration.locale = locale;
        }
        res.updateConfiguration(configuration,dm);


        // Saved on every update, so one applyLanguage call on a non-Application context writes the
        // same id twice.
        SpUtil.setSharedPreferences(LANGUAGE_PREF_KEY, lanCode, context);
        return context;
    }


    /**
     * Passes 0, the system id, as the fallback argument when reading the stored id; an id outside
     * 1..18 also resolves to the system locale.
     */
    public static Context restoreLanguage(Context context) {
        int languageCode = SpUtil.getSharedPreferences(LANGUAGE_PREF_KEY,context,0);
        return applyLanguage(context, languageCode);
    }

    private static Locale localeForIndex(@LanguageConstants.LanguageCode int which) {
        switch (which) {
            case LANG_SYSTEM_ID:
                // Reads the device configuration rather than the app's, so earlier overrides by
                // applyLanguage do not affect it.
                return localeFromConfiguration(Resources.getSystem().getConfiguration());
            case LANG_EN_ID:
                return Locale.US;
            case LANG_ZH_HANS_ID:
                return Locale.SIMPLIFIED_CHINESE;
            case LANG_TH_ID:
                return new Locale("th", "TH", "TH");
            case LANG_ZH_HANT_ID:
                return Locale.TRADITIONAL_CHINESE;
            case LANG_JA_ID:
                return Locale.JAPAN;
            case LANG_KO_ID:
                return Locale.KOREA;
            case LANG_AR_ID:
                return new Locale("ar", "SA");
            case LANG_ID_ID:
                // Indonesian uses "in", the legacy ISO 639 code that Locale works with;
                // currentLanguageTag maps it back to id.
                return new Locale("in", "ID");
            case LANG_ES_ID:
                return new Locale("es", "ES");
            case LANG_PT_ID:
                return new Locale("pt", "PT");
            case LANG_VI_ID:
                return new Locale("vi", "VN");
            case LANG_RU_ID:
                return new Locale("ru", "RU");
            case LANG_TR_ID:
                return new Locale("tr", "TR");
            case LANG_DE_ID:
                return new Locale("de", "DE");
            case LANG_FR_ID:
                return new Locale("fr", "FR");
            case LANG_IT_ID:
                return new Locale("it", "IT");
            case LANG_NL_ID:
                return new Locale("nl", "NL");
            case LANG_PL_ID:
                return new Locale("pl", "PL");
            default:
                return localeFromConfiguration(Resources.getSystem().getConfiguration());
        }
    }

    /**
     * On API 24 and later the first entry of the locale list is the primary locale; earlier
     * versions have only the single locale field.
     */
    private static Locale localeFromConfiguration(Configuration cfg) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return cfg.getLocales().get(0);
        } else {
            return cfg.locale;
        }
    }


    /**
     * Derives a tag from the JVM default Locale, which applyLanguage sets. Chinese with country
     * TW, HK or MO gives zh-Hant, other Chinese gives zh, in becomes id, and everything else
     * returns the bare language, e.g. en for en_US or pt for pt_PT.
     */
    public static String currentLanguageTag() {
        String language = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();

        if ("zh".equalsIgnoreCase(language)) { // 中文
            if ("tw".equalsIgnoreCase(country)
                    || "hk".equalsIgnoreCase(country)
                    || "mo".equalsIgnoreCase(country)) {  // 繁体
                return LANG_ZH_HANT_CODE;
            }
            return language; // 简体
        }

        if ("in".equalsIgnoreCase(language)) {  // Android 的 "in"，当成印尼语
            return "id";
        }

        return language;
    }

}
