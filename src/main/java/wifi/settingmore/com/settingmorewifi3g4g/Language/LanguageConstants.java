/*
 * Shared names for the language picker: a preferences file, the key holding the chosen language
 * code, and key names looked up in the per-language JSON text.
 */
package wifi.settingmore.com.settingmorewifi3g4g.Language;

public class LanguageConstants {
    /**
     * SharedPreferences file read and written by the language screen.
     */
    public static String CACHE_NAME="Mycache";
    /**
     * Holds a two-letter code such as "fr"; when absent, readers fall back to "en".
     */
    public static String KEY_LANGUAGE="namejson";
    public static String KEY_VIETNAMESE="STR_VietNamese";
    public static String KEY_SPANISH="STR_Spanish";
    public static String KEY_JAPANESE="STR_Japanese";
    public static String KEY_RUSSIAN="STR_Russian";
    public static String KEY_FRENCH="STR_French";
    public static String KEY_CHINESE="STR_Chinese";
    public static String KEY_ENGLISH="STR_English";
    public static String KEY_SAVE="STR_Save";

    public static String KEY_WIFI_AUTOMATIC="STR_wifi_automatic";
    public static String KEY_WIFI_TITLE_ON="STR_w_title_on";
    public static String KEY_WIFI_CONTENT_ON1="STR_w_content_on1";
    public static String KEY_WIFI_CONTENT_ON2="STR_w_content_on2";
    public static String KEY_WIFI_TITLE_OFF="STR_w_title_off";
    public static String KEY_WIFI_CONTENT_OFF1="STR_w_content_off1";
    public static String KEY_GENERAL="STR_general";
    public static String KEY_GENERAL_C="STR_general_c";
}
