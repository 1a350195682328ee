package com.bralerio.widgetforu;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Link and share actions of the home screen. Each opens its address in whatever app takes it.
 */
public class BasicMain {
    Context context;

    public BasicMain(Context context) {
        this.context = context;
    }

    public void openLink(String link) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    public void openYoutube() {
        openLink("https://www.youtube.com");
    }

    public void openInstagram() {
        openLink("https://www.instagram.com");
    }

    public void openFaceBook() {
        openLink("https://www.facebook.com");
    }

    /**
     * This app's store page, by package name, as the share text builds it.
     */
    public void openAppInPlay() {
        openLink("https://play.google.com/store/apps/details?id=" + context.getPackageName());
    }

    public void openMoreByDev() {
        openLink("https://play.google.com/store/apps/developer?id=bralerio");
    }

    public void shareApp(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, "Share via"));
    }
}
