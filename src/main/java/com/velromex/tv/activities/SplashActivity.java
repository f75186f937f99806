/*
 * The launcher screen. It loads the remote config (from the URL the config_url resource names),
 * asks the config's current host for the api url, fetches the data settings from it and hands
 * over to the main screen, or to the TV home in TV mode. SplashConfigCallback decides what a
 * failure does: show the retry panel (SplashClickListener: retry, Telegram, clear data) or fall
 * back to the next host and then to the config saved by the last good start.
 */
package com.velromex.tv.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.velromex.tv.R;
import com.velromex.tv.app.ProApplication;

import app.tasks.DispatchTask;
import app.data.AppConfig;
import app.events.EventsCache;
import app.databinding.SplashBinding;
import app.extract.ResultCallback;
import app.listeners.SplashClickListener;
import app.listeners.SplashConfigCallback;
import app.utils.Prefs;
import common.ConfigRepo;
import executors.Workers;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class SplashActivity extends AppCompatActivity {
    public SplashBinding binding;
    public AppConfig appConfig;
    public ConfigRepo remoteConfig;
    public AppConfig settings;
    public String apiUrl;
    public String appVersions;
    public boolean canRetry;
    public boolean useBackupHost;
    public int hostIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.activity_splash, null, false);
        binding = new SplashBinding(root.findViewById(R.id.retry_layout),
                root.findViewById(R.id.retry_btn), root.findViewById(R.id.telegram_btn), root.findViewById(R.id.clear_data_btn));
        setContentView(root);
        binding.retryButton.setOnClickListener(new SplashClickListener(this, 0));
        binding.telegramButton.setOnClickListener(new SplashClickListener(this, 1));
        binding.clearDataButton.setOnClickListener(new SplashClickListener(this, 2));
        appConfig = ((ProApplication) getApplication()).config;
        loadConfig();
    }

    /** Fetches the remote config, then asks its current host for the api url. */
    public void loadConfig() {
        hostIndex = 0;
        useBackupHost = false;
        request(getString(R.string.config_url), (result, isSuccess) -> {
            if (isSuccess && useConfig(result)) {
                requestHost();
            } else {
                loadBackupConfig(null);
            }
        });
    }

    public void fetchData(String host) {
        request(host + "settings.json", new SplashConfigCallback(this, remoteConfig.json, 1));
    }

    /**
     * Tries the config's next host, then the config saved by the last good start; with neither
     * left the retry panel shows.
     */
    public void loadBackupConfig(String configJson) {
        JSONArray hosts = remoteConfig == null ? null : remoteConfig.values.optJSONArray("hosts");
        if (hosts != null && hostIndex + 1 < hosts.length()) {
            hostIndex++;
            useBackupHost = true;
            requestHost();
            return;
        }
        String saved = Prefs.get(this).getString("backup_remote_config", null);
        if (saved != null && (remoteConfig == null || !saved.equals(remoteConfig.json)) && useConfig(saved)) {
            hostIndex = 0;
            useBackupHost = true;
            requestHost();
            return;
        }
        canRetry = true;
        binding.retryLayout.setVisibility(View.VISIBLE);
    }

    public void onConfigLoaded() {
        Prefs.edit(this).putString("app_versions", appVersions).apply();
        EventsCache.hostSettled = true;
        Class<?> next = Prefs.isTvMode(this) ? TvActivity.class : MainActivity.class;
        startActivity(new Intent(this, next));
        finish();
    }

    private boolean useConfig(String json) {
        try {
            remoteConfig = new ConfigRepo(json);
            ((ProApplication) getApplication()).configRepo = remoteConfig;
            return remoteConfig.values.optJSONArray("hosts") != null;
        } catch (JSONException e) {
            return false;
        }
    }

    private void requestHost() {
        JSONArray hosts = remoteConfig.values.optJSONArray("hosts");
        request(hosts.optString(hostIndex), new SplashConfigCallback(this, remoteConfig.json, 0));
    }

    private static void request(String url, ResultCallback callback) {
        Workers.BACKGROUND.execute(new DispatchTask(url, new HashMap(), callback, 16));
    }
}
