/*
 * Reads and writes integer widget settings in the private shared-preferences file named "prefs".
 * Color and text size values live under composite keys built from a caller-supplied id, a fixed
 * tag and a which-part, so several widgets and parts keep separate values in one file. Every
 * getter returns 0 when its key is absent.
 */
package com.bralerio.widgetforu;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs {
    Context context;

    final String SHARED_PRES = "prefs";
    final String colorId = "Color";
    final String textSizeId = "TextSize";

    public Prefs(Context context) {
        this.context = context;
    }

    /**
     * Reads the key exactly as given, with no tag added, and returns 0 if it was never stored.
     */
    public int getWidgetID(String id) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PRES, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(id, 0);
    }

    /**
     * Example: id "7" and which "Time" give the key "7ColorTime"; apply() saves without blocking
     * the caller.
     */
    public void storeColorInfo(String id, String which, int color) {
        String colorIdStr = id + colorId + which;
        SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_PRES, Context.MODE_PRIVATE).edit();
        editor.putInt(colorIdStr, color);
        editor.apply();
    }

    public int getColorInfo(String id, String which) {
        String colorIdStr = id + colorId + which;
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PRES, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(colorIdStr, 0);
    }

    public void storeTextSizeInfo(String id, String which, int textSize) {
        // Same scheme with the TextSize tag, e.g. "7TextSizeTime", so for the same id and which
        // the color and size keys stay distinct.
        String textSizeIdStr = id + textSizeId + which;
        SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_PRES, Context.MODE_PRIVATE).edit();
        editor.putInt(textSizeIdStr, textSize);
        editor.apply();
    }

    public int getTextSizeInfo(String id, String which) {
        String textSizeIdStr = id + textSizeId + which;
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PRES, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(textSizeIdStr, 0);
    }
}
