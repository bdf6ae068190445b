/*
 * Reads and writes typed values in one private SharedPreferences file named after the app's
 * package, keyed by the string constants below. Getters fall back to false, 0 or the empty string
 * when a key is missing, so an unset key and a stored default look the same. Each put opens an
 * editor, writes one value and commits it synchronously, so calls on the main thread block on disk
 * I/O.
 */
package com.velvitia.face.blender.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {

    public static final String KEY_SHOW_DATE        = "show_date";
    public static final String KEY_REVIEW_DATE      = "review_date";

    public static final String KEY_INV_TRIANGLE     = "s_invtriangle";
    public static final String KEY_LONG_LEGS        = "s_longlegs";
    public static final String KEY_WIDTH            = "s_width";


    public static final String KEY_VIEW_INTRO       = "view_intro";
    public static final String KEY_INTRO_DATA       = "intro_data";
    public static final String KEY_INTRO_DATE       = "intro_date";
    public static final String KEY_LAUNCH           = "launch";

    public static final String KEY_MENU_SHOWN       = "l_menushown";

    public static final String KEY_FACEBOOK_SHARED  = "s_facebook";
    public static final String KEY_TWITTER_SHARED   = "s_twitter";


    public static final String KEY_TWITTER          = "twitter";

    public static final String KEY_HELP_FP_EYE      = "help_fpeye";
    public static final String KEY_HELP_FP_MOUTH      = "help_fpmouth";

    public static final String KEY_CAM_LAST_PATH    = "cam_lastpath";

    public static final String KEY_AD_REWARD_DATE   = "adreward_date";
    public static final String KEY_AD_REWARD_COUNT  = "adreward_count";

    private SharedPreferences prefs = null;
    String packageName = null;

    public PreferenceStore(Context context){
        packageName = context.getPackageName();
        // MODE_PRIVATE keeps the file readable only by this app.
        prefs = context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
    }
    
    public boolean getBoolean(String key){
        // As with every SharedPreferences getter, reading a key stored under a different type
        // throws ClassCastException.
        return prefs.getBoolean(key, false);
    }

    public long getLong(String key){
        return prefs.getLong(key, 0);
    }
    
    public String getString(String key){
        return prefs.getString(key, "");
    }
    
    public void putLong(String key, long value){
        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong(key, value);
        // commit returns whether the write reached storage, and this result is not passed back to
        // the caller.
        edit.commit();
    }
    
    public void putString(String key, String value){
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(key, value);
        edit.commit();
    }
    
    public void putBoolean(String key, boolean value){
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(key, value);
        edit.commit();
    }

}
