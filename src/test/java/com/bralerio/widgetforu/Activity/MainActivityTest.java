/*
 * Runs the home screen under Robolectric as a launcher would start it, then checks each action the
 * screen offers: the three preview pages and tabs, the native ad, the link, share and feedback
 * rows and the about row. Most cases click a view and read back the intent the shadow application
 * recorded for the next started activity. For this to work, each click must start exactly one
 * activity before the next start is read.
 */
package com.bralerio.widgetforu.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bralerio.widgetforu.AppConfig.AppWidgetConfig1;
import com.bralerio.widgetforu.AppConfig.AppWidgetConfig2;
import com.bralerio.widgetforu.AppConfig.AppWidgetConfig3;
import com.bralerio.widgetforu.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    MainActivity activity;
    ShadowApplication app;

    @Before
    public void launch() {
        // setup() takes the screen through create, start and resume, as a real launch with the
        // launcher intent would.
        activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        app = shadowOf(activity.getApplication());
    }

    /**
     * Returns the next recorded start, or null when the click started nothing, in which case the
     * caller's assertions fail with a NullPointerException.
     */
    private Intent tap(int rowId) {
        activity.findViewById(rowId).performClick();
        return app.getNextStartedActivity();
    }

    @Test
    public void opensWithThreePreviewsTabsAndAdsOnceTheyLoad() {
        // Builds its own instance with create() only, replacing the one from launch(), so the ad
        // state can be seen before and after the main looper runs.
        activity = Robolectric.buildActivity(MainActivity.class).create().get();
        ViewPager viewPager = activity.findViewById(R.id.viewPager2);
        assertEquals(3, viewPager.getAdapter().getCount());
        assertEquals(3, ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabCount());
        // The ad layout starts hidden because the ad loader posts its callback to the main looper,
        // and that work has not run yet.
        assertEquals(View.GONE, activity.findViewById(R.id.nativeHomeLayout).getVisibility());

        // Running the queued main-looper work delivers the native ad. After that the layout must
        // show, and the screen must have logged onAdLoaded under the tag TAG.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nativeHomeLayout).getVisibility());
        assertTrue(ShadowLog.getLogsForTag("TAG").stream().anyMatch(log -> log.msg.equals("onAdLoaded")));
    }

    @Test
    public void tappingEachPreviewOpensItsConfigScreen() {
        ViewPager viewPager = activity.findViewById(R.id.viewPager2);
        int[] previews = {R.drawable.basic_clock_widget_icon_1, R.drawable.basic_clock_widget_icon_2, R.drawable.basic_clock_widget_icon_3};
        Class<?>[] screens = {AppWidgetConfig1.class, AppWidgetConfig2.class, AppWidgetConfig3.class};
        for (int position = 0; position < 3; position++) {
            // instantiateItem builds the page the adapter would show at this position, so each
            // page can be checked without swiping.
            View page = (View) viewPager.getAdapter().instantiateItem(viewPager, position);
            ImageView image = page.findViewById(R.id.intro_img);
            assertEquals(previews[position], shadowOf(image.getDrawable()).getCreatedFromResId());
            page.performClick();
            // Each preview click must open the matching configuration screen: page 0 opens
            // AppWidgetConfig1 and page 2 opens AppWidgetConfig3.
            assertEquals(screens[position].getName(), app.getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void linkRowsOpenTheirAddresses() {
        String store = "https://play.google.com/store/apps/details?id=com.bralerio.widgetforu";
        // Each row pairs a clickable view id with the exact address its view intent must carry.
        // The rate row and the update row share the same store page.
        Object[][] rows = {
                {R.id.howToApplyLayout, "https://youtu.be/MufkhxHEHdE"},
                {R.id.youtubeLayout, "https://www.youtube.com"},
                {R.id.instagramLayout, "https://www.instagram.com"},
                {R.id.facebookLayout, "https://www.facebook.com"},
                {R.id.rateAppLayout, store},
                {R.id.checkForUpdateLayout, store},
                {R.id.moreByDevLayout, "https://play.google.com/store/apps/developer?id=bralerio"},
                {R.id.upgradeToPro, "https://play.google.com/store/apps/details?id=com.abapp.widgetforu.pro"},
        };
        for (Object[] row : rows) {
            Intent intent = tap((Integer) row[0]);
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(row[1], intent.getDataString());
        }
    }

    @Test
    public void shareRowSharesTheAppText() {
        // The click starts a chooser, so the share intent itself is read from the chooser's
        // EXTRA_INTENT.
        Intent sent = tap(R.id.shareLayout).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        assertEquals("Check Out this Awesome Digital Clock Widget\n App It's FREE " +
                "https://play.google.com/store/apps/details?id=com.bralerio.widgetforu", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void feedbackRowOpensAMailChooserOrSaysThereIsNoMailApp() {
        Intent chooser = tap(R.id.feedbackLayout);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals("feedback@widgetapp.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Digital Clock Widget", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // With activity checking on, a start that no installed activity resolves fails. The screen
        // is expected to answer that with a toast instead of the chooser.
        app.checkActivities(true);
        activity.findViewById(R.id.feedbackLayout).performClick();
        assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutRowOpensTheAboutScreenWithTheVersion() {
        Intent intent = tap(R.id.aboutLayout);
        assertEquals(about_activity.class.getName(), intent.getComponent().getClassName());
        // Building the about screen from the very intent the row sent also checks that this intent
        // is enough to start it.
        about_activity about = Robolectric.buildActivity(about_activity.class, intent).setup().get();
        assertEquals("Version v4.1", ((TextView) about.findViewById(R.id.aboutVersion)).getText().toString());
    }
}
