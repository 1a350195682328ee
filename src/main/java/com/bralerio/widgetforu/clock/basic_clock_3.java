/*
 * Clock provider whose views are restyled on every update from the shared "prefs" store. For each
 * id it builds the basic_clock_3 layout and routes a tap to AppWidgetConfig3. It then reads a
 * color and a size for each view under "type3" keys, falling back to defaults such as a 100 sp
 * hour over an 80 sp minute, and pushes the views with the shared background drawable.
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

import com.bralerio.widgetforu.AppConfig.AppWidgetConfig3;
import com.bralerio.widgetforu.R;

/**
 * Five-view clock provider covering hour, minute, second, AM/PM and date. Its keys end in
 * "type3", as AppWidgetConfig3 stores them through Prefs.
 */
public class basic_clock_3 extends AppWidgetProvider {


    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.basic_clock_3);
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        SharedPreferences preferences = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Unlike the type1 and type2 providers, this key has no suffix, and only the batch's last
        // id survives the loop.
        for (int appWidgetId : appWidgetIds) editor.putInt("APPWIDGET_ID", appWidgetId );
        for (int appWidgetId : appWidgetIds) Log.i("TAGID", "" + appWidgetId);

        for (int appWidgetId : appWidgetIds) {
            Intent intent = new Intent(context, AppWidgetConfig3.class);
            // One PendingIntent serves every instance, because request code 0 and the intent never
            // vary.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.basic_clock_3);
            views.setOnClickPendingIntent(R.id.digital_clock_Layout_3, pendingIntent);
            // This suffix is appended to each field name, e.g. "HHColor" + "type3" gives "HHColortype3".
            String type="type3";
            // A saved value replaces the default only when the config screen stored an int under
            // the same key; any other type stored there makes getInt throw ClassCastException.
            views.setInt(R.id.widgetClockHH3, "setTextColor", preferences.getInt("HHColor"+type,0xFF85FF33));
            views.setInt(R.id.widgetClockMM3, "setTextColor", preferences.getInt("MMColor"+type,0xFF52DCFF));
            views.setInt(R.id.widgetClockSS3, "setTextColor", preferences.getInt("SSColor"+type,0xFFFFC924));
            views.setInt(R.id.widgetClockAP3, "setTextColor", preferences.getInt("APColor"+type,0xFFFFC924));
            views.setInt(R.id.widgetClockDate3, "setTextColor", preferences.getInt("DateColor"+type,0xFF52DCFF));

            // By default, sizes fall from hour to AM/PM as 100, 80, 40, 30, each widened to float
            // for setTextSize.
            views.setFloat(R.id.widgetClockHH3, "setTextSize", preferences.getInt("HHTextSize"+type,100));
            views.setFloat(R.id.widgetClockMM3, "setTextSize", preferences.getInt("MMTextSize"+type,80));
            views.setFloat(R.id.widgetClockSS3, "setTextSize", preferences.getInt("SSTextSize"+type,40));
            views.setFloat(R.id.widgetClockAP3, "setTextSize", preferences.getInt("APTextSize"+type,30));
            views.setFloat(R.id.widgetClockDate3, "setTextSize", preferences.getInt("DateTextSize"+type,30));

            editor.apply();

            views.setInt(R.id.digital_clock_Layout_3,"setBackgroundResource",R.drawable.widget_background_drawable);
            // Each id gets its own RemoteViews, built fresh in this pass.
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
