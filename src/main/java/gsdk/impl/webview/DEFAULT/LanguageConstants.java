/*
 * Pairs each supported app language's numeric id with its tag. LocaleHelper stores the ids in
 * preferences and maps them to Locale objects, while the tags are the strings
 * LocaleHelper.applyLanguageTag accepts and currentLanguageTag can return. Id 0 means follow the
 * system locale and has no tag.
 */
package gsdk.impl.webview.DEFAULT;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Ids run from 0 to 18 without gaps; in LocaleHelper.localeForIndex, an id outside that range
 * falls back to the system locale like id 0.
 */
public class LanguageConstants {

    /**
     * 跟随系统
     */
    public static final int LANG_SYSTEM_ID = 0;

    /**
     * en 英文
     */
    public static final int LANG_EN_ID = 1;
    public static final String LANG_EN_CODE = "en";


    /**
     * zh-Hans 中文简体
     */
    public static final int LANG_ZH_HANS_ID = 2;
    /**
     * applyLanguageTag matches only this exact string, so a bare "zh" falls through to the system
     * locale.
     */
    public static final String LANG_ZH_HANS_CODE = "zh-Hans";

    /**
     * th 泰语
     */
    public static final int LANG_TH_ID = 3;
    public static final String LANG_TH_CODE = "th";


    /**
     * zh-Hant 繁体中文
     */
    public static final int LANG_ZH_HANT_ID = 4;
    /**
     * currentLanguageTag returns this for Chinese with country TW, HK or MO.
     */
    public static final String LANG_ZH_HANT_CODE = "zh-Hant";


    /**
     * ja 日语
     */
    public static final int LANG_JA_ID = 5;
    public static final String LANG_JA_CODE = "ja";


    /**
     * ko 韩语
     */
    public static final int LANG_KO_ID = 6;
    public static final String LANG_KO_CODE = "ko";


    /**
     * ar 阿拉伯语
     */
    public static final int LANG_AR_ID = 7;
    public static final String LANG_AR_CODE = "ar";


    /**
     * id 印尼语
     */
    public static final int LANG_ID_ID = 8;
    /**
     * The tag is id, but LocaleHelper builds the Locale with the legacy code "in", and
     * currentLanguageTag maps "in" back to id.
     */
    public static final String LANG_ID_CODE = "id";

    /**
     * es 西班牙语
     */
    public static final int LANG_ES_ID = 9;
    public static final String LANG_ES_CODE = "es";

    /**
     * pt 葡萄牙语
     */
    public static final int LANG_PT_ID = 10;
    public static final String LANG_PT_CODE = "pt";


    /**
     * vi 越南语
     */
    public static final int LANG_VI_ID = 11;
    public static final String LANG_VI_CODE = "vi";


    /**
     * ru 俄语
     */
    public static final int LANG_RU_ID = 12;
    public static final String LANG_RU_CODE = "ru";


    /**
     * tr 土耳其语
     */
    public static final int LANG_TR_ID = 13;
    public static final String LANG_TR_CODE = "tr";


    /**
     * de 德语
     */
    public static final int LANG_DE_ID = 14;
    public static final String LANG_DE_CODE = "de";


    /**
     * fr 法语
     */
    public static final int LANG_FR_ID = 15;
    public static final String LANG_FR_CODE = "fr";


    /**
         * it 意大利语
         */
        public static final int LANG_IT_ID = 16;
        public static final String LANG_IT_CODE = "it";


    /**
     * nl 荷兰语
     */
    public static final int LANG_NL_ID = 17;
    public static final String LANG_NL_CODE = "nl";


    /**
         * pl 波兰语
         */
        public static final int LANG_PL_ID = 18;
        public static final String LANG_PL_CODE = "pl";




    /**
     * Marker for int parameters that hold these ids. SOURCE retention keeps it out of class files,
     * and it lists no allowed values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LanguageCode{}
}
