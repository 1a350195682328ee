/*
 * Lets the user style a two-part clock widget, hours and date, and then sends that style to the
 * home-screen widget. Colour and text size for each part are kept in the shared "prefs" file under
 * keys ending in "type2". onCreate fills in defaults and draws the preview. Tapping a part routes
 * the colour picker, the seek bar and the plus and minus buttons to it, and each edit is stored
 * and mirrored on the preview. confirmConfiguration2 copies the stored values into RemoteViews for
 * the widget ID kept under "APPWIDGET_ID_TYPE2" and finishes with RESULT_OK.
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

public class AppWidgetConfig2 extends AppCompatActivity {

    TextView clockDate,clockHH,seekBarTextSizeShow;
    LinearLayout changeColorLayout,changeTextSize,adViewLayout;
    SeekBar seekBarTextSize;
    ImageView increaseTextSize,decreaseTextSize;

    /**
     * clockID is "HH" or "Date" once a part is tapped. The "type2" suffix keeps these keys apart
     * from the type1 screen's, which shares the file and the part names.
     */
    String widgetType="type2",clockID="",colorId="Color",textSizeId="TextSize";

    /**
     * Index 0 is HH and index 1 is Date. Both default to 30sp.
     */
    int[] defaultColorOfText={0xFF85FF33,0xFFFFC924},defaultTextSize={30,30};

    public static final String SHARED_PRES = "prefs";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_widget_config2);

        // adViewLayout must be found before ads_show hides it and starts the request.
        adViewLayout = findViewById(R.id.nativeConfig2ADLayout);
        ads_show();

        clockHH=findViewById(R.id.clockConfighh2);
        clockDate=findViewById(R.id.clockConfigDate2);

        changeColorLayout=findViewById(R.id.changeColorLayout2);
        increaseTextSize=findViewById(R.id.increaseTextSize2);
        decreaseTextSize=findViewById(R.id.decreaseTextSize2);
        seekBarTextSizeShow=findViewById(R.id.seekbarTextSizeShow2);

        // A missing key reads as 0, so 0 means "not set" and gets the default. A colour or size
        // stored as 0 by the user is reseeded the same way.
        if (getColorInfo("HH")==0){
            storeColorInfo("HH",defaultColorOfText[0]);
        }

        if (getColorInfo("Date")==0){
            storeColorInfo("Date",defaultColorOfText[1]);
        }

        if (getTextSizeInfo("HH")==0){
            storeTextSizeInfo("HH",defaultTextSize[0]);
        }

        if (getTextSizeInfo("Date")==0){
            storeTextSizeInfo("Date",defaultTextSize[1]);
        }

        // The preview comes from prefs, so saved edits show again on reopening.
        clockHH.setTextColor(getColorInfo("HH"));
        clockDate.setTextColor(getColorInfo("Date"));

        clockHH.setTextSize(getTextSizeInfo("HH"));
        clockDate.setTextSize(getTextSizeInfo("Date"));

        //Select which clock text to edit
        clockHH.setOnClickListener(v -> {
            // Selecting a part clears both highlights, loads its colour into the swatch,
            // highlights it and puts its size on the seek bar and label.
            clockID="HH";

            Log.i("TAG","Selected Id "+clockID);
            removeBackgroundColor();

            changeColorLayout.setBackgroundColor(getColorInfo(clockID));
            clockHH.setBackgroundResource(R.color.backgroundColorClock);

            // seekBarTextSize is assigned later in onCreate. That works because clicks only arrive
            // after onCreate returns.
            seekBarTextSize.setProgress(getTextSizeInfo(clockID));
            // setProgress triggers the empty onProgressChanged, so this load does not write to
            // prefs.
            seekBarTextSizeShow.setText("Size : "+getTextSizeInfo(clockID)+"sp");
        });

        clockDate.setOnClickListener(v -> {
            clockID="Date";

            Log.i("TAG","Selected Id "+clockID);
            removeBackgroundColor();

            clockDate.setBackgroundResource(R.color.backgroundColorClock);
            changeColorLayout.setBackgroundColor(getColorInfo(clockID));

            seekBarTextSize.setProgress(getTextSizeInfo(clockID));
            seekBarTextSizeShow.setText("Size : "+getTextSizeInfo(clockID)+"sp");
        });

        changeColorLayout.setOnClickListener(view -> new ColorPickerDialog.Builder(AppWidgetConfig2.this)
                .setTitle("Pick a color :")
                .setPreferenceName("MyColorPickerDialog")
                .setPositiveButton("Select",
                        (ColorListener) (color, fromUser) -> {

                            // Only HH and Date exist here, so any other clockID changes no view.
                            switch (clockID){
                                case "HH":
                                    clockHH.setTextColor(color);
                                    break;
                                case "Date":
                                    clockDate.setTextColor(color);
                                    break;
                            }

                            storeColorInfo(clockID,color);
                            // The swatch is kept in step with the selected part's new colour.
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

        // The 0..100 range matches the clamps on the plus and minus buttons.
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
                // Storing happens only when the thumb is released, so intermediate drag positions
                // are never saved.
                storeTextSizeInfo(clockID,seekBar.getProgress());

                seekBarTextSizeShow.setText("Size : "+getTextSizeInfo(clockID)+"sp");

                switch (clockID){
                    case "HH":
                        clockHH.setTextSize(seekBar.getProgress());
                        break;
                    case "Date":
                        clockDate.setTextSize(seekBar.getProgress());
                        break;
                }
            }
        });

        // 2sp per tap, kept to the seek bar's 0..100. apply() updates the in-memory value
        // immediately, so the read-back on the next line already sees the new size.
        increaseTextSize.setOnClickListener(v -> {
            // Example: 30 becomes 32, and 100 stays at min(102, 100) = 100.
            storeTextSizeInfo(clockID,Math.min(getTextSizeInfo(clockID)+2,100));
            seekBarTextSize.setProgress(getTextSizeInfo(clockID));

            seekBarTextSizeShow.setText("Size : "+getTextSizeInfo(clockID)+"sp");

            switch (clockID){
                case "HH":
                    // The progress equals the stored size because the clamp keeps it within the
                    // bar's range.
                    clockHH.setTextSize(seekBarTextSize.getProgress());
                    break;
                case "Date":
                    clockDate.setTextSize(seekBarTextSize.getProgress());
                    break;
            }

        });
        // From 30, each tap stores 28, 26 and so on down to 0. A stored 0 reverts to the default
        // on the next open.
        decreaseTextSize.setOnClickListener(v -> {
            storeTextSizeInfo(clockID,Math.max(getTextSizeInfo(clockID)-2,0));
            seekBarTextSize.setProgress(getTextSizeInfo(clockID));

            seekBarTextSizeShow.setText("Size : "+getTextSizeInfo(clockID)+"sp");

            // This does the same as the switch in the plus handler.
            if(clockID.equals("HH")){
                clockHH.setTextSize(seekBarTextSize.getProgress());
            }else if(clockID.equals("Date")){
                clockDate.setTextSize(seekBarTextSize.getProgress());
            }

        });
    }

    /**
     * Builds the widget from prefs, not from the preview views. Tapping the widget reopens this
     * screen through an immutable PendingIntent with request code 0.
     */
    public void confirmConfiguration2(View view) {

        AppWidgetManager appWidgetManager=AppWidgetManager.getInstance(AppWidgetConfig2.this);

        Intent newIntent=new Intent(AppWidgetConfig2.this,AppWidgetConfig2.class);
        PendingIntent pendingIntent=PendingIntent.getActivity(AppWidgetConfig2.this,0,newIntent,PendingIntent.FLAG_IMMUTABLE);

        RemoteViews views=new RemoteViews(getPackageName(), R.layout.basic_clock_2);

        views.setOnClickPendingIntent(R.id.digital_clock_Layout_2,pendingIntent);

        views.setInt(R.id.widgetClockHHType2,"setTextColor",getColorInfo("HH"));
        views.setInt(R.id.widgetClockDateType2,"setTextColor",getColorInfo("Date"));

        // TextView.setTextSize(float), reached through setFloat, uses sp like the preview.
        views.setFloat(R.id.widgetClockHHType2,"setTextSize",getTextSizeInfo("HH"));
        views.setFloat(R.id.widgetClockDateType2,"setTextSize",getTextSizeInfo("Date"));

        views.setInt(R.id.digital_clock_Layout_2,"setBackgroundResource",R.drawable.widget_background_drawable);

        Intent resultIntent=new Intent();

        // If no ID was stored, getWidgetID gives 0, which equals
        // AppWidgetManager.INVALID_APPWIDGET_ID. The result carries the same ID as
        // EXTRA_APPWIDGET_ID.
        appWidgetManager.updateAppWidget(getWidgetID("APPWIDGET_ID_TYPE2"),views);
        resultIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,getWidgetID("APPWIDGET_ID_TYPE2"));

        setResult(RESULT_OK,resultIntent);
        finish();
    }

    public void storeColorInfo(String textID, int color){
        // Example key: "DateColortype2". apply() updates memory at once and writes to disk in the
        // background.
        String withNameKey=textID+colorId+widgetType;
        SharedPreferences preferences=getSharedPreferences(SHARED_PRES,MODE_PRIVATE);
        SharedPreferences.Editor editor=preferences.edit();

        editor.putInt(withNameKey,color);
        editor.apply();
    }

    /**
     * Returns 0 when nothing was stored under the name.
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
        // Example key: "HHTextSizetype2". The "TextSize" infix keeps it apart from the colour key.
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

    /**
     * Resource ID 0 clears the background, leaving only the highlight that the click handler sets
     * next.
     */
    public void removeBackgroundColor(){
        clockHH.setBackgroundResource(0);
        clockDate.setBackgroundResource(0);
    }

    public void ads_show(){
        // The ad block stays hidden unless a native ad loads.
        adViewLayout.setVisibility(View.GONE);
        MobileAds.initialize(this, initializationStatus -> {
        });

        AdLoader adLoader=new AdLoader.Builder(this,getString(R.string.nativeUnitIdConfig))
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    private ColorDrawable background;

                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {

                        NativeTemplateStyle styles=new NativeTemplateStyle.Builder().withMainBackgroundColor(background).build();
                        TemplateView template = findViewById(R.id.nativeTemplateViewMedium2);
                        template.setStyles(styles);
                        template.setNativeAd(nativeAd);
                        // The block is made visible only once the template holds the ad.
                        adViewLayout.setVisibility(View.VISIBLE);

                    }
                })
                .build();

        AdRequest request=new AdRequest.Builder().build();
        adLoader.loadAd(request);
    }

}
