package com.telvitia.android.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.telvitia.android.Helper.AppConData;
import com.telvitia.android.R;

/**
 * Settings screen opened from the main screen: a back control and the FAQ and Privacy Policy
 * links that the splash loaded from the backend.
 */
public class AppSettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_settings);

        ImageView tool_sec_acc = findViewById(R.id.tool_sec_acc);
        tool_sec_acc.setOnClickListener(v -> finish());

        TextView set_faq = findViewById(R.id.set_faq);
        set_faq.setOnClickListener(v -> openLink(AppConData.app_faq_url));
        TextView set_privacy = findViewById(R.id.set_privacy);
        set_privacy.setOnClickListener(v -> openLink(AppConData.app_privacy_url));
    }

    /**
     * An empty link, not yet loaded by the splash, opens nothing.
     */
    private void openLink(String link) {
        if (!link.equals("")) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        }
    }
}
