/*
 * Lets the user style the five texts of a digital clock widget (hour, minute, second, AM/PM and
 * date) and then applies that style to the home-screen widget. Each text's color and size is read
 * and written through Prefs, keyed by the element id plus the fixed widget type. The previews, the
 * color swatch, the size SeekBar and its label are all refreshed from those stored values. Tapping
 * a preview text sets the shared clockID, and every color and size control then acts on that
 * element. confirmConfiguration3 copies the stored values into RemoteViews, updates the widget and
 * returns its id as the result.
 */
package com.bralerio.widgetforu.AppConfig;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bralerio.widgetforu.Prefs;
import com.bralerio.widgetforu.R;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.NativeAd;
import com.skydoves.colorpickerview.ColorPickerDialog;
import com.skydoves.colorpickerview.listeners.ColorListener;

public class AppWidgetConfig3 extends AppCompatActivity {

    /**
     * Passed to Prefs along with each element id, so the colors and sizes stored here are scoped
     * to this widget type.
     */
    String widgetType = "type3";
    public static final String SHARED_PRES = "prefs";
    /**
     * Holds the element picked by the last tap on a preview text. It is empty until then, and the
     * switches below match no case, so no preview text changes.
     */
    String clockID = "";
    /**
     * Default colors are fully opaque ARGB ints in the order HH, MM, SS, AP, Date. The sizes
     * below, in sp, follow the same order.
     */
    int[] defaultColorOfText = {0xFF85FF33, 0xFF52DCFF, 0xFFFFC924, 0xFFFFC924, 0xFF52DCFF};
    int[] defaultTextSize = {100, 80, 40, 30, 30};

    LinearLayout adViewLayout;
    TextView clockHH, clockMM, clockSS, clockAP, clockDate;
    LinearLayout changeColorLayout;
    ImageView increaseTextSize, decreaseTextSize;
    TextView seekBarTextSizeShow;
    LinearLayout changeTextSize;
    SeekBar seekBarTextSize;

    Prefs prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_widget_config3);

        adViewLayout = findViewById(R.id.nativeConfig3ADLayout);
        ads_show();

        prefs = new Prefs(this);

        clockHH = findViewById(R.id.clockConfighh3);
        clockMM = findViewById(R.id.clockConfigmm3);
        clockSS = findViewById(R.id.clockConfigss3);
        clockAP = findViewById(R.id.clockConfigap3);
        clockDate = findViewById(R.id.clockConfigDate3);
        changeColorLayout = findViewById(R.id.changeColorLayout3);
        increaseTextSize = findViewById(R.id.increaseTextSize3);
        decreaseTextSize = findViewById(R.id.decreaseTextSize3);
        seekBarTextSizeShow = findViewById(R.id.seekbarTextSizeShow3);

        // Seed defaults for any element that has no stored value yet
        if (getColorInfo("HH") == 0) {
            // Zero stands for "nothing stored". A picked color of 0x00000000 (fully transparent
            // black, which the alpha slide bar can reach) is therefore also replaced by the
            // default on the next open.
            storeColorInfo("HH", defaultColorOfText[0]);
        }
        if (getColorInfo("MM") == 0) {
            storeColorInfo("MM", defaultColorOfText[1]);
        }
        if (getColorInfo("SS") == 0) {
            storeColorInfo("SS", defaultColorOfText[2]);
        }
        if (getColorInfo("AP") == 0) {
            storeColorInfo("AP", defaultColorOfText[3]);
        }
        if (getColorInfo("Date") == 0) {
            storeColorInfo("Date", defaultColorOfText[4]);
        }

        if (getTextSizeInfo("HH") == 0) {
            storeTextSizeInfo("HH", defaultTextSize[0]);
        }
        if (getTextSizeInfo("MM") == 0) {
            storeTextSizeInfo("MM", defaultTextSize[1]);
        }
        if (getTextSizeInfo("SS") == 0) {
            storeTextSizeInfo("SS", defaultTextSize[2]);
        }
        if (getTextSizeInfo("AP") == 0) {
            storeTextSizeInfo("AP", defaultTextSize[3]);
        }
        if (getTextSizeInfo("Date") == 0) {
            storeTextSizeInfo("Date", defaultTextSize[4]);
        }

        // Runs after the seeding, so every preview gets a stored, nonzero value.
        // TextView.setTextSize(float) takes sp, which matches the unit shown in the size label.
        clockHH.setTextColor(getColorInfo("HH"));
        clockMM.setTextColor(getColorInfo("MM"));
        clockSS.setTextColor(getColorInfo("SS"));
        clockAP.setTextColor(getColorInfo("AP"));
        clockDate.setTextColor(getColorInfo("Date"));

        clockHH.setTextSize(getTextSizeInfo("HH"));
        clockMM.setTextSize(getTextSizeInfo("MM"));
        clockSS.setTextSize(getTextSizeInfo("SS"));
        clockAP.setTextSize(getTextSizeInfo("AP"));
        clockDate.setTextSize(getTextSizeInfo("Date"));

        // Clears the highlight from all five texts before marking this one, so only the selected
        // element is highlighted. setLayout then loads its stored color and size into the
        // controls. The other four listeners repeat this pattern.
        clockHH.setOnClickListener(v -> {
            Log.i("TAG", "Selected Id " + clockID);

            clockID = "HH";
            removeBackgroundColor();
            clockHH.setBackgroundResource(R.color.backgroundColorClock);
            setLayout(clockID);
        });

        clockMM.setOnClickListener(v -> {
            Log.i("TAG", "Selected Id " + clockID);

            clockID = "MM";
            removeBackgroundColor();
            clockMM.setBackgroundResource(R.color.backgroundColorClock);
            setLayout(clockID);
        });

        clockSS.setOnClickListener(v -> {
            Log.i("TAG", "Selected Id " + clockID);

            clockID = "SS";
            removeBackgroundColor();
            clockSS.setBackgroundResource(R.color.backgroundColorClock);
            setLayout(clockID);
        });


        clockAP.setOnClickListener(v -> {
            Log.i("TAG", "Selected Id " + clockID);

            clockID = "AP";
            removeBackgroundColor();
            clockAP.setBackgroundResource(R.color.backgroundColorClock);
            setLayout(clockID);
        });

        clockDate.setOnClickListener(v -> {
            Log.i("TAG", "Selected Id " + clockID);

            clockID = "Date";
            removeBackgroundColor();
            clockDate.setBackgroundResource(R.color.backgroundColorClock);
            setLayout(clockID);
        });

        // Each press opens a new color dialog. The cast gives the positive-button lambda its
        // functional type, ColorListener, whose callback receives the color as an int. On Select,
        // that color goes to the preview text for clockID, to Prefs and to the swatch.
        changeColorLayout.setOnClickListener(view -> new ColorPickerDialog.Builder(this)
                .setTitle("Pick a color :")
                .setPreferenceName("MyColorPickerDialog")
                .setPositiveButton("Select",
                        (ColorListener) (color, fromUser) -> {
                            switch (clockID) {
                                case "HH":
                                    clockHH.setTextColor(color);
                                    break;
                                case "MM":
                                    clockMM.setTextColor(color);
                                    break;
                                case "SS":
                                    clockSS.setTextColor(color);
                                    break;
                                case "AP":
                                    clockAP.setTextColor(color);
                                    break;
                                case "Date":
                                    clockDate.setTextColor(color);
                                    break;
                            }

                            storeColorInfo(clockID, color);
                            changeColorLayout.setBackgroundColor(color);
                        })
                .setNegativeButton("Cancel", (dialogInterface, i) -> dialogInterface.dismiss())
                .attachAlphaSlideBar(true) // If false, do not show the AlphaSlideBar.
                .attachBrightnessSlideBar(true)  // If false, do not show the BrightnessSlideBar.
                .setBottomSpace(12) // set a bottom space between the last slidebar and buttons.
                .show());

        changeTextSize = findViewById(R.id.changeTextSize);
        seekBarTextSize = findViewById(R.id.changeTextSizeSeek);

        // Gives the bar a range of 0 to 100 sp. The plus button caps at the same 100.
        seekBarTextSize.setMax(100);

        seekBarTextSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Only releasing a drag saves and applies the size, so the preview and label stay
            // unchanged while the thumb moves. The label is read back from Prefs after the store,
            // and the preview uses the bar's progress, which already lies within 0 to 100.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                storeTextSizeInfo(clockID, seekBar.getProgress());
                seekBarTextSizeShow.setText("Size : " + getTextSizeInfo(clockID) + "sp");


                switch (clockID) {
                    case "HH":
                        clockHH.setTextSize(seekBar.getProgress());
                        break;
                    case "MM":
                        clockMM.setTextSize(seekBar.getProgress());
                        break;
                    case "SS":
                        clockSS.setTextSize(seekBar.getProgress());
                        break;
                    case "AP":
                        clockAP.setTextSize(seekBar.getProgress());
                        break;
                    case "Date":
                        clockDate.setTextSize(seekBar.getProgress());
                        break;
                }
            }
        });

        increaseTextSize.setOnClickListener(v -> {
            // Steps by 2 sp, up to the SeekBar's 100, from which the preview takes its size.
            storeTextSizeInfo(clockID, Math.min(getTextSizeInfo(clockID) + 2, 100));
            // This setProgress call is programmatic, so onStopTrackingTouch does not fire and the
            // switch below resizes the preview instead. For example, a stored 99 becomes min(101,
            // 100) = 100, the bar shows 100, and the chosen text is set to 100 sp.
            seekBarTextSize.setProgress(getTextSizeInfo(clockID));
            seekBarTextSizeShow.setText("Size : " + getTextSizeInfo(clockID) + "sp");

            switch (clockID) {
                case "HH":
                    clockHH.setTextSize(seekBarTextSize.getProgress());
                    break;
                case "MM":
                    clockMM.setTextSize(seekBarTextSize.getProgress());
                    break;
                case "SS":
                    clockSS.setTextSize(seekBarTextSize.getProgress());
                    break;
                case "AP":
                    clockAP.setTextSize(seekBarTextSize.getProgress());
                    break;
                case "Date":
                    clockDate.setTextSize(seekBarTextSize.getProgress());
                    break;
            }
        });

        decreaseTextSize.setOnClickListener(v -> {
            // Steps down by 2 sp, down to the SeekBar's 0. A stored 0 reverts to the default on
            // the next open.
            storeTextSizeInfo(clockID, Math.max(getTextSizeInfo(clockID) - 2, 0));
            // For example, a stored 1 becomes max(-1, 0) = 0, so the bar, the label and the
            // preview all go to 0 sp.
            seekBarTextSize.setProgress(getTextSizeInfo(clockID));
            seekBarTextSizeShow.setText("Size : " + getTextSizeInfo(clockID) + "sp");

            switch (clockID) {
                case "HH":
                    clockHH.setTextSize(seekBarTextSize.getProgress());
                    break;
                case "MM":
                    clockMM.setTextSize(seekBarTextSize.getProgress());
                    break;
                case "SS":
                    clockSS.setTextSize(seekBarTextSize.getProgress());
                    break;
                case "AP":
                    clockAP.setTextSize(seekBarTextSize.getProgress());
                    break;
                case "Date":
                    clockDate.setTextSize(seekBarTextSize.getProgress());
                    break;
            }
        });
    }

    /**
     * Loads the given element's stored color into the swatch and its stored size into the SeekBar
     * and label. The parameter shadows the clockID field. The bar update reaches only the empty
     * onProgressChanged, so nothing is stored here.
     */
    public void setLayout(String clockID) {
        changeColorLayout.setBackgroundColor(getColorInfo(clockID));
        seekBarTextSize.setProgress(getTextSizeInfo(clockID));
        seekBarTextSizeShow.setText("Size : " + getTextSizeInfo(clockID) + "sp");
    }

    /**
     * Builds the widget from the values stored in Prefs, not from the previews, so only saved
     * values reach the widget.
     */
    public void confirmConfiguration3(View view) {

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);

        Intent appIntent = new Intent(this, AppWidgetConfig3.class);
        // Tapping the widget root reopens this activity. PendingIntents on Android 12 and later
        // must declare mutability, which FLAG_IMMUTABLE does here.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, appIntent, PendingIntent.FLAG_IMMUTABLE);
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.basic_clock_3);
        remoteViews.setOnClickPendingIntent(R.id.digital_clock_Layout_3, pendingIntent);

        // setInt and setFloat call the named View methods on the widget's views. setTextColor
        // receives the ARGB int, and setTextSize(float) receives the size in sp, the same unit the
        // previews use.
        remoteViews.setInt(R.id.widgetClockHH3, "setTextColor", getColorInfo("HH"));
        remoteViews.setInt(R.id.widgetClockMM3, "setTextColor", getColorInfo("MM"));
        remoteViews.setInt(R.id.widgetClockSS3, "setTextColor", getColorInfo("SS"));
        remoteViews.setInt(R.id.widgetClockAP3, "setTextColor", getColorInfo("AP"));
        remoteViews.setInt(R.id.widgetClockDate3, "setTextColor", getColorInfo("Date"));

        remoteViews.setFloat(R.id.widgetClockHH3, "setTextSize", getTextSizeInfo("HH"));
        remoteViews.setFloat(R.id.widgetClockMM3, "setTextSize", getTextSizeInfo("MM"));
        remoteViews.setFloat(R.id.widgetClockSS3, "setTextSize", getTextSizeInfo("SS"));
        remoteViews.setFloat(R.id.widgetClockAP3, "setTextSize", getTextSizeInfo("AP"));
        remoteViews.setFloat(R.id.widgetClockDate3, "setTextSize", getTextSizeInfo("Date"));


        // Sets the widget background from a drawable resource, independent of the picked text
        // colors.
        remoteViews.setInt(R.id.digital_clock_Layout_3, "setBackgroundResource", R.drawable.widget_background_drawable);

        Intent resultValue = new Intent();
        // The widget id is read from Prefs under "APPWIDGET_ID", not from this activity's intent.
        // The view update is pushed before the result is set and the activity finishes. A
        // configuration activity reports success by returning RESULT_OK with EXTRA_APPWIDGET_ID.
        appWidgetManager.updateAppWidget(getWidgetID("APPWIDGET_ID"), remoteViews);
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, getWidgetID("APPWIDGET_ID"));
        setResult(RESULT_OK, resultValue);
        finish();
    }

    /**
     * Thin wrappers over Prefs that add widgetType, so callers pass only the element id.
     * getWidgetID passes its key through unchanged.
     */
    public void storeColorInfo(String id, int color) {
        prefs.storeColorInfo(id, widgetType, color);
    }

    public int getWidgetID(String id) {
        return prefs.getWidgetID(id);
    }

    public int getColorInfo(String id) {
        return prefs.getColorInfo(id, widgetType);
    }

    public void storeTextSizeInfo(String id, int size) {
        prefs.storeTextSizeInfo(id, widgetType, size);
    }

    public int getTextSizeInfo(String id) {
        return prefs.getTextSizeInfo(id, widgetType);
    }

    /**
     * Resource id 0 removes the background, undoing the highlight set by the preview click
     * listeners.
     */
    public void removeBackgroundColor() {
        clockHH.setBackgroundResource(0);
        clockMM.setBackgroundResource(0);
        clockSS.setBackgroundResource(0);
        clockAP.setBackgroundResource(0);
        clockDate.setBackgroundResource(0);
    }

    /**
     * Hides the ad layout first and shows it only from onNativeAdLoaded. If no ad loads, the
     * layout stays GONE and takes no space.
     */
    public void ads_show() {
        adViewLayout.setVisibility(View.GONE);

        MobileAds.initialize(this, initializationStatus -> {
        });

        String adUnitID = getString(R.string.nativeUnitIdConfig);

        AdLoader adLoader = new AdLoader.Builder(this, adUnitID)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {

                    private ColorDrawable background;

                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        NativeTemplateStyle styles =
                                new NativeTemplateStyle.Builder().withMainBackgroundColor(background).build();
                        TemplateView template = findViewById(R.id.nativeTemplateViewMedium3);
                        template.setStyles(styles);
                        template.setNativeAd(nativeAd);
                        adViewLayout.setVisibility(View.VISIBLE);
                    }
                })
                .build();

        // Starts the load. The listener above runs only once an ad arrives, and it binds the ad
        // into the template view from the content layout.
        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
