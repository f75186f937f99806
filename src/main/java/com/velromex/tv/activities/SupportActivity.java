/*
 * The support screen shown before a stream plays: it offers the app's Telegram, contact and
 * website links and an email, and continues to the player (SupportClickListener). playerIntent is
 * the intent this screen was started with; its extras are the stream's, and continuing retargets
 * it at PlayerActivity or, with isPlayerActivity false, at the floating player.
 */
package com.velromex.tv.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.data.AppConfig;
import app.listeners.SupportClickListener;

import com.velromex.tv.R;
import com.velromex.tv.app.ProApplication;

public class SupportActivity extends AppCompatActivity {
    public Intent playerIntent;
    public AppConfig config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);
        config = ((ProApplication) getApplication()).config;
        playerIntent = getIntent();
        ((TextView) findViewById(R.id.support_message)).setText(config.infoMessage);
        findViewById(R.id.continue_btn).setOnClickListener(new SupportClickListener(this, 0));
        findViewById(R.id.telegram_btn).setOnClickListener(new SupportClickListener(this, 1));
        findViewById(R.id.contact_btn).setOnClickListener(new SupportClickListener(this, 2));
        findViewById(R.id.website_btn).setOnClickListener(new SupportClickListener(this, 3));
        findViewById(R.id.email_btn).setOnClickListener(new SupportClickListener(this, 4));
    }

    public void openLink(String url) {
        if (url == null || url.isEmpty()) {
            return;
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No app can open " + url, Toast.LENGTH_SHORT).show();
        }
    }

    public void openContact() {
        try {
            startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + config.contactEmail)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, config.contactEmail, Toast.LENGTH_SHORT).show();
        }
    }
}
