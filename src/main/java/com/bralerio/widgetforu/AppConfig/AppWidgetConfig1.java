/*
 * Lets the user style a clock widget with three parts, hours, minutes and date, and then sends
 * that style to the home-screen widget. Each part's colour and text size are kept in the shared
 * "prefs" file. onCreate fills in defaults and draws the preview from prefs. Tapping a part makes
 * it the target of the colour picker, the seek bar and the plus and minus buttons, and each edit
 * is stored in prefs and mirrored on the preview. confirmConfiguration1 reads the stored values
 * into RemoteViews for the widget whose ID is kept under "APPWIDGET_ID_TYPE1", then finishes with
 * RESULT_OK.
 */
package com.bralerio.widgetforu.AppConfig;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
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

import com.bralerio.widgetforu.R;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.NativeAd;
import com.skydoves.colorpickerview.ColorPickerDialog;
import com.skydoves.colorpickerview.listeners.ColorListener;

public class AppWidgetConfig1 extends AppCompatActivity {

    TextView clockDate,clockHH,clockMM,seekBarTextSizeShow;
    LinearLayout changeColorLayout,changeTextSize,adViewLayout;
    SeekBar seekBarTextSize;
    ImageView increaseTextSize,decreaseTextSize;

    /**
     * clockID names the part being edited: "HH", "MM" or "Date". It is empty until one is tapped.
     * widgetType ends every prefs key, so these values stay apart from the type2 screen's, which
     * uses the same file and part names.
     */
    String widgetType="type1",clockID="",colorId="Color",textSizeId="TextSize";

    /**
     * Index 0, 1 and 2 match HH, MM and Date. Colours are ARGB ints and sizes are in sp.
     */
    int[] defaultColorOfText={0xFF85FF33,0xFFFFC924,0xFF52DCFF},defaultTextSize={40,30,30};

    public static final String SHARED_PRES = "prefs";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_widget_config1);



        // ads_show uses adViewLayout, so the layout must be found first. The ad request then runs
        // while the rest of the screen is set up.
        adViewLayout = findViewById(R.id.nativeConfig1ADLayout);
        ads_show();

        clockHH=findViewById(R.id.clockConfighh1);
        clockMM=findViewById(R.id.clockConfigmm1);
        clockDate=findViewById(R.id.clockConfigDate1);


        changeColorLayout=findViewById(R.id.changeColorLayout1);
        increaseTextSize=findViewById(R.id.increaseTextSize1);
        decreaseTextSize=findViewById(R.id.decreaseTextSize1);
        seekBarTextSizeShow=findViewById(R.id.seekbarTextSizeShow1);

        // The getters return 0 for a missing key, so 0 doubles as "not set" and any part still at
        // 0 gets its default here. A colour or size the user set to 0 is also replaced on the next
        // open.
        if (getColorInfo("HH")==0){
            storeColorInfo("HH",defaultColorOfText[0]);
        }
        if (getColorInfo("MM")==0){
            storeColorInfo("MM",defaultColorOfText[1]);
        }
        if (getColorInfo("Date")==0){
            storeColorInfo("Date",defaultColorOfText[2]);
        }

        if (getTextSizeInfo("HH")==0){
            storeTextSizeInfo("HH",defaultTextSize[0]);
        }
        if (getTextSizeInfo("MM")==0){
            storeTextSizeInfo("MM",defaultTextSize[1]);
        }
        if (getTextSizeInfo("Date")==0){
            storeTextSizeInfo("Date",defaultTextSize[2]);
        }

        // The preview is drawn from prefs rather than from the defaults, so earlier edits reappear
        // when the screen opens again.
        clockHH.setTextColor(getColorInfo("HH"));
        clockMM.setTextColor(getColorInfo("MM"));
        clockDate.setTextColor(getColorInfo("Date"));

        clockHH.setTextSize(getTextSizeInfo("HH"));
        clockMM.setTextSize(getTextSizeInfo("MM"));
        clockDate.setTextSize(getTextSizeInfo("Date"));

        // Selecting a part clears every highlight, loads the part's stored colour into the swatch
        // and its size into the seek bar and label, then highlights it. seekBarTextSize is
        // assigned further down, which works because this listener only runs after onCreate has
        // returned.
        clockHH.setOnClickListener(v -> {
            clockID="HH";

            Log.i("TAG","Selected Id "+clockID);
            removeBackgroundColor();

            changeColorLayout.setBackgroundColor(getColorInfo(clockID));
            // setProgress calls onProgressChanged, which is empty, so loading a value here writes
            // nothing back to prefs.
            seekBarTextSize.setProgress(getTextSizeInfo(clockID));

            seekBarTextSizeShow.setText("Size : "+getTextSizeInfo(clockID)+"sp");

            clockHH.setBackgroundResource(R.color.backgroundColorClock);
        });

        clockMM.setOnClickListener(v -> {
            clockID="MM";

            Log.i("TAG","Selected Id "+clockID);
            removeBackgroundColor();

            changeColorLayout.setBackgroundColor(getColorInfo(clockID));
            seekBarTextSize.setProgress(getTextSizeInfo(clockID));

            seekBarTextSizeShow.setText("Size : "+getTextSizeInfo(clockID)+"sp");

            clockMM.setBackgroundResource(R.color.backgroundColorClock);
        });

        clockDate.setOnClickListener(v -> {
            clockID="Date";

            Log.i("TAG","Selected Id "+clockID);
            removeBackgroundColor();

            changeColorLayout.setBackgroundColor(getColorInfo(clockID));
            seekBarTextSize.setProgress(getTextSizeInfo(clockID));

            seekBarTextSizeShow.setText("Size : "+getTextSizeInfo(clockID)+"sp");

            clockDate.setBackgroundResource(R.color.backgroundColorClock);
        });

        changeColorLayout.setOnClickListener(view -> new ColorPickerDialog.Builder(AppWidgetConfig1.this)
                .setTitle("Pick a color :")
                .setPreferenceName("MyColorPickerDialog")
                .setPositiveButton("Select",
                        (ColorListener) (color, fromUser) -> {

                            // The picked colour goes to the selected preview part and then into
                            // that part's prefs key.
                            switch (clockID){
                                case "HH":
                                    clockHH.setTextColor(color);
                                    break;
                                case "MM":
                                    clockMM.setTextColor(color);
                                    break;
                                case "Date":
                                    clockDate.setTextColor(color);
                                    break;
                            }

                            storeColorInfo(clockID,color);
                            // The swatch takes the new colour so it keeps matching the selected
                            // part.
                            changeColorLayout.setBackgroundColor(color);
                        })
                .setNegativeButton("Cancel",
                        (dialogInterface, i) -> dialogInterface.dismiss())
                .attachAlphaSlideBar(true)
                .attachBrightnessSlideBar(true)
                .setBottomSpace(12)
                .show());


        //Text size increase decrease
        changeTextSize=findViewById(R.id.changeTextSize);
        seekBarTextSize=findViewById(R.id.changeTextSizeSeek);

        // 100 is also the bound used by the plus button, so every stored size can be shown as
        // progress.
        seekBarTextSize.setMax(100);
        seekBarTextSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only the release writes. A drag stores and previews just its final position.
                storeTextSizeInfo(clockID,seekBar.getProgress());

                seekBarTextSizeShow.setText("Size : "+getTextSizeInfo(clockID)+"sp");

                switch (clockID){
                    case "HH":
                        clockHH.setTextSize(seekBar.getProgress());
                        break;
                    case "MM":
                        clockMM.setTextSize(seekBar.getProgress());
                        break;
                    case "Date":
                        clockDate.setTextSize(seekBar.getProgress());
                        break;
                }
            }
        });

        // Each tap changes the size by 2sp. The stored value is kept to the seek bar's 0..100,
        // from which the preview takes its size.
        increaseTextSize.setOnClickListener(v -> {
            // Example: 40 becomes 42, and 99 becomes min(101, 100) = 100.
            storeTextSizeInfo(clockID,Math.min(getTextSizeInfo(clockID)+2,100));
            seekBarTextSize.setProgress(getTextSizeInfo(clockID));

            seekBarTextSizeShow.setText("Size : "+getTextSizeInfo(clockID)+"sp");

            switch (clockID){
                case "HH":
                    // The progress equals the stored size here because the clamp keeps it inside
                    // the bar's 0..100.
                    clockHH.setTextSize(seekBarTextSize.getProgress());
                    break;
                case "MM":
                    clockMM.setTextSize(seekBarTextSize.getProgress());
                    break;
                case "Date":
                    clockDate.setTextSize(seekBarTextSize.getProgress());
                    break;
            }

        });
        decreaseTextSize.setOnClickListener(v -> {
            // Example: 40 becomes 38, and 1 becomes max(-1, 0) = 0, which onCreate treats as unset
            // and reseeds on the next open.
            storeTextSizeInfo(clockID,Math.max(getTextSizeInfo(clockID)-2,0));
            seekBarTextSize.setProgress(getTextSizeInfo(clockID));

            seekBarTextSizeShow.setText("Size : "+getTextSizeInfo(clockID)+"sp");

            switch (clockID){
                case "HH":
                    clockHH.setTextSize(seekBarTextSize.getProgress());
                    break;
                case "MM":
                    clockMM.setTextSize(seekBarTextSize.getProgress());
                    break;
                case "Date":
                    clockDate.setTextSize(seekBarTextSize.getProgress());
                    break;
            }

        });


    }

    /**
     * Builds the widget's views from the stored prefs rather than from the preview, so it shows
     * everything saved so far. Tapping the widget reopens this activity through an immutable
     * PendingIntent with request code 0.
     */
    public void confirmConfiguration1(View view) {

        AppWidgetManager appWidgetManager=AppWidgetManager.getInstance(AppWidgetConfig1.this);

        Intent newIntent=new Intent(AppWidgetConfig1.this,AppWidgetConfig1.class);
        PendingIntent pendingIntent=PendingIntent.getActivity(AppWidgetConfig1.this,0,newIntent,PendingIntent.FLAG_IMMUTABLE);

        RemoteViews views=new RemoteViews(getPackageName(), R.layout.basic_clock_1);

        views.setOnClickPendingIntent(R.id.digital_clock_Layout_1,pendingIntent);

        views.setInt(R.id.widgetClockHHType1,"setTextColor",getColorInfo("HH"));
        views.setInt(R.id.widgetClockMMType1,"setTextColor",getColorInfo("MM"));
        views.setInt(R.id.widgetClockDateType1,"setTextColor",getColorInfo("Date"));

        // setFloat with "setTextSize" calls TextView.setTextSize(float), which takes sp, the same
        // unit as the preview.
        views.setFloat(R.id.widgetClockHHType1,"setTextSize",getTextSizeInfo("HH"));
        views.setFloat(R.id.widgetClockMMType1,"setTextSize",getTextSizeInfo("MM"));
        views.setFloat(R.id.widgetClockDateType1,"setTextSize",getTextSizeInfo("Date"));

        views.setInt(R.id.digital_clock_Layout_1,"setBackgroundResource",R.drawable.widget_background_drawable);

        Intent resultIntent=new Intent();

        // The widget ID is read from prefs. If nothing was stored, the read gives 0, which equals
        // AppWidgetManager.INVALID_APPWIDGET_ID. The same ID goes into the RESULT_OK result as
        // EXTRA_APPWIDGET_ID.
        appWidgetManager.updateAppWidget(getWidgetID("APPWIDGET_ID_TYPE1"),views);
        resultIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,getWidgetID("APPWIDGET_ID_TYPE1"));

        setResult(RESULT_OK,resultIntent);
        finish();
    }

    public void storeColorInfo(String textID, int color){
        // The key is part + "Color" + widgetType, for example "HHColortype1". apply() commits in
        // memory at once and writes to disk in the background.
        String withNameKey=textID+colorId+widgetType;
        SharedPreferences preferences=getSharedPreferences(SHARED_PRES,MODE_PRIVATE);
        SharedPreferences.Editor editor=preferences.edit();

        editor.putInt(withNameKey,color);
        editor.apply();
    }

    /**
     * Returns 0 when no ID was stored under the name.
     */
    public int getWidgetID(String widgetName){
        SharedPreferences preferences=getSharedPreferences(SHARED_PRES,MODE_PRIVATE);
        return preferences.getInt(widgetName,0);
    }

    public int getColorInfo(String textID){
        String withNameKey=textID+colorId+widgetType;
        SharedPreferences preferences=getSharedPreferences(SHARED_PRES,MODE_PRIVATE);
        return preferences.getInt(withNameKey,0);
    }

    public void storeTextSizeInfo(String textID, int textSizeValue){
        // This uses the same scheme with "TextSize", for example "DateTextSizetype1", so a part's
        // size and colour never share a key.
        String withNameKey=textID+textSizeId+widgetType;
        SharedPreferences preferences=getSharedPreferences(SHARED_PRES,MODE_PRIVATE);
        SharedPreferences.Editor editor=preferences.edit();

        editor.putInt(withNameKey,textSizeValue);
        editor.apply();
    }

    public int getTextSizeInfo(String textID){
        String withNameKey=textID+textSizeId+widgetType;
        SharedPreferences preferences=getSharedPreferences(SHARED_PRES,MODE_PRIVATE);
        return preferences.getInt(withNameKey,0);
    }

    public void removeBackgroundColor(){
        // Resource ID 0 removes the background, so the highlight set next by a click handler is
        // the only one left.
        clockHH.setBackgroundResource(0);
        clockMM.setBackgroundResource(0);
        clockDate.setBackgroundResource(0);
    }

    public void ads_show(){
        // The ad area stays hidden until a native ad loads, so a slow or failed load leaves no
        // empty block on screen.
        adViewLayout.setVisibility(View.GONE);
        // The initialize callback is empty, and the ad request below does not wait for it.
        MobileAds.initialize(this, initializationStatus -> {
        });

        AdLoader adLoader=new AdLoader.Builder(this,getString(R.string.nativeUnitIdConfig))
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    private ColorDrawable background;

                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {

                        NativeTemplateStyle styles=new NativeTemplateStyle.Builder().withMainBackgroundColor(background).build();
                        TemplateView template = findViewById(R.id.nativeTemplateViewMedium1);
                        template.setStyles(styles);
                        template.setNativeAd(nativeAd);
                        // The area is shown only after the template holds the ad.
                        adViewLayout.setVisibility(View.VISIBLE);

                    }
                })
                .build();

        AdRequest request=new AdRequest.Builder().build();
        adLoader.loadAd(request);
    }
}
