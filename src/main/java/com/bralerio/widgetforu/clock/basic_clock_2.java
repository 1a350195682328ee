/*
 * Two-view variant of the clock provider that restyles only the hour and the date. Each update
 * reads keys ending in "type2" from the shared "prefs" store, with defaults when a key is unset.
 * It wires a tap on the basic_clock_2 root to AppWidgetConfig2 and pushes the result to every
 * placed id.
 */
package com.bralerio.widgetforu.clock;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.RemoteViews;

import com.bralerio.widgetforu.AppConfig.AppWidgetConfig2;
import com.bralerio.widgetforu.R;

public class basic_clock_2 extends AppWidgetProvider {



    /**
     * Applies the plain layout for one id, with none of the styling that onUpdate adds.
     */
    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.basic_clock_2);
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        SharedPreferences preferences = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Stores only the last id of the batch, under a key kept apart from the one the "type1"
        // provider writes.
        for (int appWidgetId : appWidgetIds) editor.putInt("APPWIDGET_ID_TYPE2", appWidgetId );
        for (int appWidgetId : appWidgetIds) Log.i("TAGID", "" + appWidgetId);

        for (int appWidgetId : appWidgetIds) {
            Intent intent = new Intent(context, AppWidgetConfig2.class);

            // All instances share this PendingIntent, since the request code and the intent never
            // change.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.basic_clock_2);
            views.setOnClickPendingIntent(R.id.digital_clock_Layout_2, pendingIntent);
            views.setInt(R.id.widgetClockHHType2, "setTextColor", preferences.getInt("HHColor"+"type2",0xFF85FF33));
            views.setInt(R.id.widgetClockDateType2, "setTextColor", preferences.getInt("DateColor"+"type2",0xFF52DCFF));

            // The hour default here is 30, smaller than the 40 used by basic_clock_1.
            views.setFloat(R.id.widgetClockHHType2, "setTextSize", preferences.getInt("HHTextSize"+"type2",30));
            views.setFloat(R.id.widgetClockDateType2, "setTextSize", preferences.getInt("DateTextSize"+"type2",30));

            editor.apply();

            // RemoteViews calls setBackgroundResource by name, as it does the text setters above.
            views.setInt(R.id.digital_clock_Layout_2,"setBackgroundResource",R.drawable.widget_background_drawable);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    @Override
    public void onEnabled(Context context) {

    }

    @Override
    public void onDisabled(Context context) {
    }
}
