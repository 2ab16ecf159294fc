/*
 * Stores a few settings flags and one time value in the private "setting" preferences file. Each
 * getter supplies a default: true for every flag, and the current time for the pause time. So a
 * fresh install reads as all flags on. Every setter uses commit, which writes synchronously and
 * returns whether the write succeeded.
 */
package com.renmevio.daishou.session;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class SettingsPrefs {

    public static boolean isTripLocationEnabled(Context context) {
        SharedPreferences pref = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        // Defaults to true, so location stays on until it is explicitly set to false.
        return pref.getBoolean("trip_location", true);
    }

    public static boolean setTripLocationEnabled(Context context, boolean enabled) {
        SharedPreferences pref = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("trip_location", enabled);
        // commit blocks the calling thread until the write finishes, and its result is returned to
        // the caller.
        return editor.commit();
    }

    public static long getCarryPauseTime(Context context) {
        SharedPreferences pref = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        // With nothing stored, the default is the time of this call, so repeated reads return a
        // moving "now" rather than a fixed value.
        return pref.getLong("carry_pause_time", System.currentTimeMillis());
    }

    public static boolean setCarryPauseTime(Context context, long time) {
        SharedPreferences pref = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong("carry_pause_time", time);
        return editor.commit();
    }

    public static boolean isShiningWhatImage1(Context context) {
        SharedPreferences pref = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        // Defaults to true until setShiningWhatImage1 stores false.
        return pref.getBoolean("shining_what_image1", true);
    }

    public static boolean setShiningWhatImage1(Context context, boolean enabled) {
        SharedPreferences pref = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("shining_what_image1", enabled);
        return editor.commit();
    }

    public static boolean isShiningWhatImage2(Context context) {
        SharedPreferences pref = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        return pref.getBoolean("shining_what_image2", true);
    }

    public static boolean setShiningWhatImage2(Context context, boolean enabled) {
        SharedPreferences pref = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("shining_what_image2", enabled);
        return editor.commit();
    }

    public static boolean isShiningWhatImage3(Context context) {
        SharedPreferences pref = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        return pref.getBoolean("shining_what_image3", true);
    }

    public static boolean setShiningWhatImage3(Context context, boolean enabled) {
        SharedPreferences pref = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("shining_what_image3", enabled);
        return editor.commit();
    }

    public static boolean isShiningWhatImage3Copy(Context context) {
        SharedPreferences pref = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        // Uses the same key "shining_what_image3" as isShiningWhatImage3, so both read the same
        // stored value.
        return pref.getBoolean("shining_what_image3", true);
    }

    public static boolean setShiningWhatImage3Copy(Context context, boolean enabled) {
        SharedPreferences pref = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Writes the key "shining_what_image3", the same one setShiningWhatImage3 writes.
        editor.putBoolean("shining_what_image3", enabled);
        return editor.commit();
    }

    public static boolean isShowFeatureIntroduction(Context context) {
        SharedPreferences pref = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        // Defaults to true, so the introduction shows until it is set to false.
        return pref.getBoolean("show_feature_introduction", true);
    }

    public static boolean setShowFeatureIntroduction(Context context, boolean enabled) {
        SharedPreferences pref = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("show_feature_introduction", enabled);
        return editor.commit();
    }
}
