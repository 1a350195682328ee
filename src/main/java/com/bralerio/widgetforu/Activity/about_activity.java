/*
 * Shows the about screen and fills its version label from the build's version name.
 */
package com.bralerio.widgetforu.Activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bralerio.widgetforu.BuildConfig;
import com.bralerio.widgetforu.R;

/**
 * About screen: the app name and its version.
 */
public class about_activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        TextView aboutVersion = findViewById(R.id.aboutVersion);
        // The "Version " prefix is added here, not in the layout, so a version name of v4.1 shows
        // as "Version v4.1".
        aboutVersion.setText("Version " + BuildConfig.VERSION_NAME);
    }
}
