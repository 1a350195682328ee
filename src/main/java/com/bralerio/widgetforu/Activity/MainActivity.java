/*
 * Main screen with a swipeable pager of three clock widget previews, where tapping a page opens
 * that widget's configuration screen. It also has a row of link entries (tutorial, social pages,
 * feedback mail, rating, sharing, about, updates, pro upgrade) whose clicks mostly go to a
 * BasicMain helper. onCreate binds the views and their listeners, then builds the helper and the
 * pager. It finishes by starting two asynchronous ad loads: a native ad that unhides its container
 * once it arrives, and an interstitial that is shown as soon as it loads.
 */
package com.bralerio.widgetforu.Activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bralerio.widgetforu.AppConfig.AppWidgetConfig1;
import com.bralerio.widgetforu.AppConfig.AppWidgetConfig2;
import com.bralerio.widgetforu.AppConfig.AppWidgetConfig3;
import com.bralerio.widgetforu.BasicMain;
import com.bralerio.widgetforu.R;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.material.tabs.TabLayout;

public class MainActivity extends AppCompatActivity {

    ViewPager viewPager;
    TabLayout tabLayout;
    IntroViewPagerAdapter adapter;
    LinearLayout upgradeToPro, moreByDevLayout, howToApplyLayout, aboutLayout, youtubeLayout, instagramLayout, facebookLayout, shareLayout, feedbackLayout, checkForUpdateLayout, rateAppLayout;
    LinearLayout adViewLayout;
    BasicMain basicMain;
    /**
     * Preview drawables in pager order; index i here is the same position that widgetSetting maps
     * to a configuration screen, so reordering one means reordering the other.
     */
    int[] previewImages = {R.drawable.basic_clock_widget_icon_1, R.drawable.basic_clock_widget_icon_2, R.drawable.basic_clock_widget_icon_3};
    /**
     * Null until an interstitial load succeeds, and reset to null when a load fails;
     * showInterstitial checks it before use.
     */
    private InterstitialAd mInterstitialAd;
    Boolean showAds = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        viewPager = findViewById(R.id.viewPager2);
        tabLayout = findViewById(R.id.tabLayout);

        howToApplyLayout = findViewById(R.id.howToApplyLayout);
        youtubeLayout = findViewById(R.id.youtubeLayout);
        instagramLayout = findViewById(R.id.instagramLayout);
        facebookLayout = findViewById(R.id.facebookLayout);
        feedbackLayout = findViewById(R.id.feedbackLayout);
        rateAppLayout = findViewById(R.id.rateAppLayout);
        moreByDevLayout = findViewById(R.id.moreByDevLayout);
        shareLayout = findViewById(R.id.shareLayout);
        aboutLayout = findViewById(R.id.aboutLayout);
        checkForUpdateLayout = findViewById(R.id.checkForUpdateLayout);
        upgradeToPro = findViewById(R.id.upgradeToPro);
        adViewLayout = findViewById(R.id.nativeHomeLayout);


        // These click lambdas read the basicMain field when clicked, not when registered, so
        // assigning it further down in this method still happens before any tap.
        howToApplyLayout.setOnClickListener(view -> basicMain.openLink("https://youtu.be/MufkhxHEHdE"));

        youtubeLayout.setOnClickListener(view -> basicMain.openYoutube());

        instagramLayout.setOnClickListener(view -> basicMain.openInstagram());

        facebookLayout.setOnClickListener(view -> basicMain.openFaceBook());

        feedbackLayout.setOnClickListener(view -> {

            // ACTION_SENDTO with a bare mailto: URI limits matching apps to email clients; the
            // recipient, the subject (the app name) and an empty body go in as extras.
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:"));
            String[] email = {"feedback@widgetapp.example"};
            intent.putExtra(Intent.EXTRA_EMAIL, email);
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            intent.putExtra(Intent.EXTRA_TEXT, "");
            // If no activity can handle the chooser intent, startActivity throws
            // ActivityNotFoundException, which is turned into a short toast instead of a crash.
            try {
                startActivity(Intent.createChooser(intent, "Send mail..."));
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(MainActivity.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
            }

        });


        rateAppLayout.setOnClickListener(view -> basicMain.openAppInPlay());

        moreByDevLayout.setOnClickListener(view -> basicMain.openMoreByDev());

        // The store link is built from getPackageName(), so the shared text points at whichever
        // package is running.
        shareLayout.setOnClickListener(view -> basicMain.shareApp("Check Out this Awesome Digital Clock Widget\n App It's FREE https://play.google.com/store/apps/details?id=" + getPackageName()));

        aboutLayout.setOnClickListener(view -> startActivity(new Intent(MainActivity.this, about_activity.class)));

        checkForUpdateLayout.setOnClickListener(view -> basicMain.openAppInPlay());
        upgradeToPro.setOnClickListener(view -> basicMain.openLink("https://play.google.com/store/apps/details?id=com.abapp.widgetforu.pro"));

        basicMain = new BasicMain(this);
        adapter = new IntroViewPagerAdapter(this, previewImages);
        viewPager.setAdapter(adapter);
        // Tabs are created from the adapter's page count, giving one tab indicator per preview
        // image.
        tabLayout.setupWithViewPager(viewPager);
        // Both ad loads start only after the pager is set up; their callbacks change the screen
        // later, when the ads arrive.
        ads_show();
        loadInterAds();
    }


    /**
     * Maps a pager position to its widget configuration activity: 0, 1 and 2 open
     * AppWidgetConfig1, 2 and 3, and any other position does nothing.
     */
    public void widgetSetting(int position) {
        if (position == 0) {
            startActivity(new Intent(this, AppWidgetConfig1.class));
        } else if (position == 1) {
            startActivity(new Intent(this, AppWidgetConfig2.class));
        } else if (position == 2) {
            startActivity(new Intent(this, AppWidgetConfig3.class));
        }


    }

    /**
     * Pager adapter with one page per image id; each page is its own inflated view, which also
     * serves as the key object the pager tracks.
     */
    public class IntroViewPagerAdapter extends PagerAdapter {

        Context mContext;
        int[] imageIds;

        public IntroViewPagerAdapter(Context mContext, int[] imageIds) {
            this.mContext = mContext;
            this.imageIds = imageIds;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent so the view is not attached yet; it is added to the
            // container explicitly below.
            View view = inflater.inflate(R.layout.layout_screen, null);
            ImageView imgSlide = view.findViewById(R.id.intro_img);

            // The lambda captures this page's position, so tapping the second page (position 1)
            // calls widgetSetting(1) and opens AppWidgetConfig2.
            view.setOnClickListener(view1 -> {
                widgetSetting(position);
            });
            imgSlide.setImageResource(imageIds[position]);

            container.addView(view);

            // Returning the view itself as the key is what lets isViewFromObject use a plain
            // identity check and destroyItem cast the key back to a View.
            return view;
        }

        @Override
        public int getCount() {
            return imageIds.length;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }
    }


    /**
     * Requests the home native ad. The container is hidden first and only made visible in the
     * loaded callback, so a failed or slow load leaves no empty space on screen.
     */
    public void ads_show() {
        adViewLayout.setVisibility(View.GONE);
        MobileAds.initialize(MainActivity.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        AdLoader.Builder builder = new AdLoader.Builder(MainActivity.this, getString(R.string.nativeUnitIdHome));
        builder.forNativeAd(
                new NativeAd.OnNativeAdLoadedListener() {
                    // OnLoadedListener implementation.
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        // A null background color is passed to the template style builder before
                        // the style is applied to the medium template view.
                        ColorDrawable backgroundColor = null;
                        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(backgroundColor).build();
                        TemplateView template = findViewById(R.id.nativeTemplateViewMedium);
                        template.setStyles(styles);
                        template.setNativeAd(nativeAd);
                        adViewLayout.setVisibility(View.VISIBLE);
                    }
                });

        AdLoader adLoader = builder.build();
        adLoader.loadAd(new AdRequest.Builder().build());

    }


    /**
     * Loads one interstitial; success both stores the ad and shows it right away, so on a normal
     * launch it appears as soon as loading finishes.
     */
    public void loadInterAds() {

        MobileAds.initialize(MainActivity.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(MainActivity.this, getString(R.string.inter_unit_id), adRequest,
            new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    // The mInterstitialAd reference will be null until
                    // an ad is loaded.
                    mInterstitialAd = interstitialAd;
                    showInterstitial();
                    Log.i("TAG", "onAdLoaded");

                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    Log.i("TAG", loadAdError.getMessage());
                    // Clearing the reference makes a later showInterstitial call log a message
                    // instead of showing an old ad.
                    mInterstitialAd = null;
                }
            });
    }


    /**
     * Shows the stored interstitial if one has loaded; otherwise it only logs a debug message.
     */
    public void showInterstitial() {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
    }


}
