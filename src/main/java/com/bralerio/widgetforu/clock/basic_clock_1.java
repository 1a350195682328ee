/*
 * Clock widget provider that, on each update, restyles every placed instance from the shared
 * "prefs" store. For each widget id it builds the basic_clock_1 layout, makes a tap open
 * AppWidgetConfig1, and sets hour, minute and date colors and sizes from keys ending in "type1",
 * falling back to built-in defaults. It then pushes the views.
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

import com.bralerio.widgetforu.AppConfig.AppWidgetConfig1;
import com.bralerio.widgetforu.R;

public class basic_clock_1 extends AppWidgetProvider {

    /**
     * Pushes the plain basic_clock_1 layout for one id, with none of the colors, sizes, background
     * or tap action that onUpdate applies.
     */
    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.basic_clock_1);
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        SharedPreferences preferences = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Each pass overwrites one key, so only the last id in appWidgetIds is kept.
        for (int appWidgetId : appWidgetIds) editor.putInt("APPWIDGET_ID_TYPE1", appWidgetId );
        for (int appWidgetId : appWidgetIds) Log.i("TAGID", "" + appWidgetId);

        for (int appWidgetId : appWidgetIds) {
            Intent intent = new Intent(context, AppWidgetConfig1.class);
            // Request code 0 and a plain intent give all instances one shared PendingIntent, so
            // the opened screen cannot tell which widget was tapped.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.basic_clock_1);
            views.setOnClickPendingIntent(R.id.digital_clock_Layout_1, pendingIntent);
            // Defaults are opaque ARGB colors, and the key here reads "HHColortype1".
            views.setInt(R.id.widgetClockHHType1, "setTextColor", preferences.getInt("HHColor"+"type1",0xFF85FF33));
            views.setInt(R.id.widgetClockMMType1, "setTextColor", preferences.getInt("MMColor"+"type1",0xFFFFC924));
            views.setInt(R.id.widgetClockDateType1, "setTextColor", preferences.getInt("DateColor"+"type1",0xFF52DCFF));

            // Stored ints widen to float, which setTextSize takes as sp, e.g. a missing value
            // gives 40.0f.
            views.setFloat(R.id.widgetClockHHType1, "setTextSize", preferences.getInt("HHTextSize"+"type1",40));
            views.setFloat(R.id.widgetClockMMType1, "setTextSize", preferences.getInt("MMTextSize"+"type1",40));
            views.setFloat(R.id.widgetClockDateType1, "setTextSize", preferences.getInt("DateTextSize"+"type1",30));

            editor.apply();

            views.setInt(R.id.digital_clock_Layout_1,"setBackgroundResource",R.drawable.widget_background_drawable);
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
