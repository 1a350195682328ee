/*
 * Exercises the three clock widget types end to end under Robolectric. The shadow widget manager
 * adds a widget through its provider, and each configuration screen is built with the widget's id
 * and driven by clicks. Results are read back from the shared preferences file, the screen's views
 * and the views inflated from the widget's remote views. The Type table holds everything that
 * differs between types, so every case loops once over TYPES and runs the same steps for each.
 * Types keep their stored settings apart by the suffix on each preference key.
 */
package com.bralerio.widgetforu.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bralerio.widgetforu.AppConfig.AppWidgetConfig1;
import com.bralerio.widgetforu.AppConfig.AppWidgetConfig2;
import com.bralerio.widgetforu.AppConfig.AppWidgetConfig3;
import com.bralerio.widgetforu.R;
import com.skydoves.colorpickerview.ColorPickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The three widgets as the home-screen host drives them: added, configured on their screens,
 * confirmed and updated. Each case runs on all three types, checking the hour and date texts.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    /** What differs between the three widget types. */
    static class Type {
        Class<? extends AppWidgetProvider> provider;
        Class<? extends Activity> screen;
        /**
         * idKey is the preference key the provider stores a new widget's id under; for the third
         * type this key has no type suffix. suffix ends the key of every stored setting, for
         * example "HHColor" + "type1".
         */
        String idKey, suffix;
        /**
         * hhSize is the hour text size the type starts with; the other fields are layout and view
         * ids.
         */
        int hhSize, layout, root, widgetHH, widgetDate, hh, date, swatch, plus, minus, label, ad;

        /**
         * ids must list exactly eleven ids in the order layout, root, widgetHH, widgetDate, hh,
         * date, swatch, plus, minus, label, ad. Fewer throws ArrayIndexOutOfBoundsException, and a
         * swapped pair silently tests the wrong view.
         */
        Type(Class<? extends AppWidgetProvider> provider, Class<? extends Activity> screen, String idKey, String suffix,
             int hhSize, int... ids) {
            this.provider = provider;
            this.screen = screen;
            this.idKey = idKey;
            this.suffix = suffix;
            this.hhSize = hhSize;
            layout = ids[0]; root = ids[1]; widgetHH = ids[2]; widgetDate = ids[3]; hh = ids[4]; date = ids[5];
            swatch = ids[6]; plus = ids[7]; minus = ids[8]; label = ids[9]; ad = ids[10];
        }
    }

    /**
     * Hour text colour that a new widget and a fresh configuration screen both start with, the
     * same for all three types.
     */
    static final int DEFAULT_HH_COLOR = 0xFF85FF33;
    /**
     * Date text size every type starts with; the size buttons move it in steps of 2.
     */
    static final int DEFAULT_DATE_SIZE = 30;

    /**
     * All three rows run inside one case, and their separate key suffixes keep their settings from
     * overwriting one another.
     */
    static final Type[] TYPES = {
            new Type(basic_clock_1.class, AppWidgetConfig1.class, "APPWIDGET_ID_TYPE1", "type1", 40,
                    R.layout.basic_clock_1, R.id.digital_clock_Layout_1, R.id.widgetClockHHType1, R.id.widgetClockDateType1,
                    R.id.clockConfighh1, R.id.clockConfigDate1, R.id.changeColorLayout1, R.id.increaseTextSize1,
                    R.id.decreaseTextSize1, R.id.seekbarTextSizeShow1, R.id.nativeConfig1ADLayout),
            new Type(basic_clock_2.class, AppWidgetConfig2.class, "APPWIDGET_ID_TYPE2", "type2", 30,
                    R.layout.basic_clock_2, R.id.digital_clock_Layout_2, R.id.widgetClockHHType2, R.id.widgetClockDateType2,
                    R.id.clockConfighh2, R.id.clockConfigDate2, R.id.changeColorLayout2, R.id.increaseTextSize2,
                    R.id.decreaseTextSize2, R.id.seekbarTextSizeShow2, R.id.nativeConfig2ADLayout),
            new Type(basic_clock_3.class, AppWidgetConfig3.class, "APPWIDGET_ID", "type3", 100,
                    R.layout.basic_clock_3, R.id.digital_clock_Layout_3, R.id.widgetClockHH3, R.id.widgetClockDate3,
                    R.id.clockConfighh3, R.id.clockConfigDate3, R.id.changeColorLayout3, R.id.increaseTextSize3,
                    R.id.decreaseTextSize3, R.id.seekbarTextSizeShow3, R.id.nativeConfig3ADLayout),
    };

    Application app;
    AppWidgetManager manager;
    SharedPreferences prefs;

    @Before
    public void host() {
        // Robolectric gives each case a fresh application, so preferences and widgets do not carry
        // over between cases.
        app = RuntimeEnvironment.getApplication();
        manager = AppWidgetManager.getInstance(app);
        // Mode 0 is MODE_PRIVATE. The name must match the file the widgets and screens write, or
        // every read here returns its default.
        prefs = app.getSharedPreferences("prefs", 0);
    }

    private TextView widgetText(int widgetId, int viewId) {
        // Reads from the view the shadow manager inflated from the widget's most recent remote
        // views, so it shows what the last update pushed.
        return shadowOf(manager).getViewFor(widgetId).findViewById(viewId);
    }

    private Activity open(Type type, int widgetId) {
        // Built as a host would launch a configuration screen. Widget id 0 equals
        // AppWidgetManager.INVALID_APPWIDGET_ID and is passed where no widget was added.
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setClass(app, type.screen).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        return Robolectric.buildActivity(type.screen, intent).setup().get();
    }

    private static TextView text(Activity screen, int viewId) {
        return screen.findViewById(viewId);
    }

    private static void pickColour(Activity screen, Type type, int colour) {
        screen.findViewById(type.swatch).performClick();
        // Idling runs any work the click posted before the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The picker's colour is set directly rather than by dragging, and the positive button
        // then confirms it. The second idle runs any work the confirm posted.
        find(dialog.getWindow().getDecorView(), ColorPickerView.class).setInitialColor(colour);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends View> T find(View view, Class<T> kind) {
        // Depth-first and pre-order: the view itself is checked before its children, the first
        // match wins, and null comes back when none is found.
        if (kind.isInstance(view)) {
            return kind.cast(view);
        }
        // The instanceof test in the loop condition ends the search at leaf views.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), kind);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void addingAWidgetStoresItsIdStylesItAndLinksItsConfigScreen() {
        for (Type type : TYPES) {
            // createWidget instantiates the provider and runs its update for the new id, so the
            // stored id and the widget's styling can be checked right away.
            int widgetId = shadowOf(manager).createWidget(type.provider, type.layout);
            // A 0 read back means the provider stored nothing under this type's key.
            assertEquals(widgetId, prefs.getInt(type.idKey, 0));
            assertEquals(DEFAULT_HH_COLOR, widgetText(widgetId, type.widgetHH).getCurrentTextColor());
            // Sizes are compared as plain numbers against getTextSize, which reports pixels. These
            // checks therefore hold only where one sp equals one pixel in the test environment.
            assertEquals(type.hhSize, widgetText(widgetId, type.widgetHH).getTextSize(), 0);
            assertNotNull(shadowOf(manager).getViewFor(widgetId).getBackground());

            // Clicking the widget's root must fire its click intent and start the type's
            // configuration screen.
            shadowOf(manager).getViewFor(widgetId).findViewById(type.root).performClick();
            assertEquals(type.screen.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void openingSeedsUnsetDefaultsAndPreviewsStoredSettings() {
        for (Type type : TYPES) {
            // Storing a date colour first checks two things at once: opening must keep a setting
            // that is already stored, yet seed the unset hour colour and size.
            prefs.edit().putInt("DateColor" + type.suffix, Color.RED).apply();
            Activity screen = open(type, 0);
            assertEquals(DEFAULT_HH_COLOR, prefs.getInt("HHColor" + type.suffix, 0));
            assertEquals(type.hhSize, prefs.getInt("HHTextSize" + type.suffix, 0));
            assertEquals(DEFAULT_HH_COLOR, text(screen, type.hh).getCurrentTextColor());
            assertEquals(type.hhSize, text(screen, type.hh).getTextSize(), 0);
            assertEquals(Color.RED, text(screen, type.date).getCurrentTextColor());
            // The native ad layout must be showing once setup has finished.
            assertEquals(View.VISIBLE, screen.findViewById(type.ad).getVisibility());
        }
    }

    @Test
    public void tappingAClockTextSelectsIt() {
        for (Type type : TYPES) {
            Activity screen = open(type, 0);
            text(screen, type.hh).performClick();
            // A selected text gets a background as its highlight. The swatch, seek bar and size
            // label then switch to that text's colour and size.
            assertNotNull(text(screen, type.hh).getBackground());
            assertEquals(DEFAULT_HH_COLOR, ((ColorDrawable) screen.findViewById(type.swatch).getBackground()).getColor());
            // The expectation is capped at 100, the bar's upper end as this test reads it. For the
            // listed types the cap changes nothing, since the largest default is 100.
            assertEquals(Math.min(type.hhSize, 100), ((SeekBar) screen.findViewById(R.id.changeTextSizeSeek)).getProgress());
            assertEquals("Size : " + type.hhSize + "sp", text(screen, type.label).getText().toString());

            text(screen, type.date).performClick();
            // Selecting the date clears the hour's highlight, so only one text is selected at a
            // time.
            assertNull(text(screen, type.hh).getBackground());
            assertNotNull(text(screen, type.date).getBackground());
            assertEquals("Size : " + DEFAULT_DATE_SIZE + "sp", text(screen, type.label).getText().toString());
        }
    }

    @Test
    public void selectColoursTheSelectedTextAndNothingWhenNoneIsSelected() {
        for (Type type : TYPES) {
            Activity screen = open(type, 0);
            // With nothing selected yet, a picked colour must change neither text.
            pickColour(screen, type, Color.BLUE);
            assertEquals(DEFAULT_HH_COLOR, text(screen, type.hh).getCurrentTextColor());

            text(screen, type.hh).performClick();
            pickColour(screen, type, Color.BLUE);
            assertEquals(Color.BLUE, text(screen, type.hh).getCurrentTextColor());
            // The picked colour must also be stored under the type's HHColor key and shown on the
            // swatch.
            assertEquals(Color.BLUE, prefs.getInt("HHColor" + type.suffix, 0));
            assertEquals(Color.BLUE, ((ColorDrawable) screen.findViewById(type.swatch).getBackground()).getColor());
        }
    }

    @Test
    public void sizeControlsChangeTheSelectedTextSize() {
        for (Type type : TYPES) {
            Activity screen = open(type, 0);
            // With nothing selected, the plus button must leave the date at its default size.
            screen.findViewById(type.plus).performClick();
            assertEquals(DEFAULT_DATE_SIZE, text(screen, type.date).getTextSize(), 0);

            text(screen, type.date).performClick();
            screen.findViewById(type.plus).performClick();
            // One plus raises 30 to 32 and stores it; the two minus presses below then bring it
            // down to 28.
            assertEquals(DEFAULT_DATE_SIZE + 2, text(screen, type.date).getTextSize(), 0);
            assertEquals(DEFAULT_DATE_SIZE + 2, prefs.getInt("DateTextSize" + type.suffix, 0));
            screen.findViewById(type.minus).performClick();
            screen.findViewById(type.minus).performClick();
            assertEquals(DEFAULT_DATE_SIZE - 2, text(screen, type.date).getTextSize(), 0);
            assertEquals("Size : " + (DEFAULT_DATE_SIZE - 2) + "sp", text(screen, type.label).getText().toString());

            SeekBar seekBar = screen.findViewById(R.id.changeTextSizeSeek);
            seekBar.setProgress(50);
            // setProgress alone does not end a touch, so the stop-tracking callback is called
            // directly. The test expects the size to be applied when tracking stops, taking the
            // date from 28 to 50.
            shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
            assertEquals(50, text(screen, type.date).getTextSize(), 0);
            assertEquals(50, prefs.getInt("DateTextSize" + type.suffix, 0));
            assertEquals("Size : 50sp", text(screen, type.label).getText().toString());
        }
    }

    @Test
    public void confirmPushesTheSettingsToTheWidgetAndALaterUpdateKeepsThem() {
        for (Type type : TYPES) {
            int widgetId = shadowOf(manager).createWidget(type.provider, type.layout);
            Activity screen = open(type, widgetId);
            text(screen, type.hh).performClick();
            pickColour(screen, type, Color.BLUE);
            text(screen, type.date).performClick();
            screen.findViewById(type.plus).performClick();

            // The first Button in a depth-first walk of the window is taken as the confirm button,
            // so this case depends on no other Button coming before it.
            find(screen.getWindow().getDecorView(), Button.class).performClick();
            // Confirming must return RESULT_OK carrying the widget id, as a host expects from a
            // configuration screen, and must finish the screen.
            assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
            assertEquals(widgetId, shadowOf(screen).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
            assertTrue(screen.isFinishing());
            // The widget's own views must now show the blue hour and the date at 32.
            assertEquals(Color.BLUE, widgetText(widgetId, type.widgetHH).getCurrentTextColor());
            assertEquals(DEFAULT_DATE_SIZE + 2, widgetText(widgetId, type.widgetDate).getTextSize(), 0);

            // The update the host sends, to the receiver the manifest registers for this type.
            Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{widgetId});
            // Every provider registers for the update action, so this type's receiver is picked by
            // class. The update must rebuild the widget from the stored settings.
            shadowOf(app).getReceiversForIntent(update).stream().filter(type.provider::isInstance)
                    .findFirst().get().onReceive(app, update);
            // The type suffix serves as the failure message, so a failing assertion names the
            // type.
            assertEquals(type.suffix, Color.BLUE, widgetText(widgetId, type.widgetHH).getCurrentTextColor());
            assertEquals(type.suffix, DEFAULT_DATE_SIZE + 2, widgetText(widgetId, type.widgetDate).getTextSize(), 0);
        }
    }
}
