/*
 * The app's stored settings (SharedPreferences file "DataPreferences") and the helpers that read
 * them or fill the app config.
 */
package app.utils;

import android.content.ClipboardManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import com.velromex.tv.activities.SupportActivity;
import com.velromex.tv.app.ProApplication;

import app.data.AppConfig;
import common.ConfigRepo;

import org.json.JSONObject;

import app.ui.adapter.EventViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class Prefs {
    private Prefs() {
    }

    public static SharedPreferences get(Context context) {
        return context.getSharedPreferences("DataPreferences", Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor edit(Context context) {
        return get(context).edit();
    }

    public static boolean isTvMode(Context context) {
        int type = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK;
        return type == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /**
     * Fills the app config from the data settings; a key the data lacks keeps the remote config's
     * value, then the built-in default.
     */
    public static AppConfig parseSettings(Context context, ConfigRepo remoteConfig, JSONObject data) {
        AppConfig config = ProApplication.instance.config;
        config.appName = text(data, remoteConfig, "appName", config.appName);
        config.packageName = text(data, remoteConfig, "packageName", config.packageName);
        config.latestVersion = text(data, remoteConfig, "latestVersion", config.latestVersion);
        config.downloadUrl = text(data, remoteConfig, "downloadUrl", config.downloadUrl);
        config.updateMessage = text(data, remoteConfig, "updateMessage", config.updateMessage);
        config.privacyUrl = text(data, remoteConfig, "privacyUrl", config.privacyUrl);
        config.telegramUrl = text(data, remoteConfig, "telegramUrl", config.telegramUrl);
        config.websiteUrl = text(data, remoteConfig, "websiteUrl", config.websiteUrl);
        config.homeUrl = text(data, remoteConfig, "homeUrl", config.homeUrl);
        config.infoMessage = text(data, remoteConfig, "infoMessage", config.infoMessage);
        config.contactUrl = text(data, remoteConfig, "contactUrl", config.contactUrl);
        config.announcement = text(data, remoteConfig, "announcement", config.announcement);
        config.updateUrl = text(data, remoteConfig, "updateUrl", config.updateUrl);
        config.showAds = text(data, remoteConfig, "showAds", config.showAds);
        config.forceUpdate = text(data, remoteConfig, "forceUpdate", config.forceUpdate);
        config.allowDownload = text(data, remoteConfig, "allowDownload", config.allowDownload);
        config.debugMode = text(data, remoteConfig, "debugMode", config.debugMode);
        config.contactEmail = text(data, remoteConfig, "contactEmail", config.contactEmail);
        config.premiumOnly = text(data, remoteConfig, "premiumOnly", config.premiumOnly);
        config.maintenanceMode = text(data, remoteConfig, "maintenanceMode", config.maintenanceMode);
        config.retryCount = data.optInt("retryCount", config.retryCount);
        config.timeoutSeconds = data.optInt("timeoutSeconds", config.timeoutSeconds);
        config.configVersion = data.optInt("configVersion", config.configVersion);
        edit(context).putBoolean("external_ad_enabled", data.optBoolean("external_ad_enabled"))
                .putBoolean("tv_external_ad_enabled", data.optBoolean("tv_external_ad_enabled")).apply();
        return config;
    }

    private static String text(JSONObject data, ConfigRepo remoteConfig, String key, String fallback) {
        if (remoteConfig != null) fallback = remoteConfig.getString(key, fallback);
        return data.has(key) ? data.optString(key) : fallback;
    }

    /** The clipboard's text, which a paste button puts into a field; "" when it holds none. */
    public static String readValue(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null || !clipboard.hasPrimaryClip() || clipboard.getPrimaryClip().getItemCount() == 0) {
            return "";
        }
        CharSequence text = clipboard.getPrimaryClip().getItemAt(0).coerceToText(context);
        return text == null ? "" : text.toString();
    }

    /**
     * Opens the support screen with the calling screen's extras, so continuing there brings the
     * same stream (and an open player is brought back rather than opened twice).
     */
    public static void openSupport(Activity activity) {
        Intent intent = new Intent(activity.getIntent());
        intent.setClass(activity, SupportActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(intent);
    }

    /**
     * An event's date ("dd/MM/yyyy") and time ("HH:mm:ss") as epoch millis in the device's time
     * zone, the zone Event.getDateTime uses.
     */
    public static long parseMillis(String date, String time) throws ParseException {
        return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US).parse(date + " " + time).getTime();
    }

    /** True once the start has passed; an unreadable date never starts. */
    public static boolean hasStarted(String date, String time) {
        try {
            return parseMillis(date, time) <= System.currentTimeMillis();
        } catch (ParseException e) {
            return false;
        }
    }

    /** An event that is not ended is live from its start on. */
    public static boolean isLive(String date, String time) {
        return hasStarted(date, time);
    }

    /** Ended only with both an end date and an end time, once they have passed. */
    public static boolean isEnded(String endDate, String endTime) {
        if (endDate == null || endDate.trim().isEmpty() || endTime == null || endTime.trim().isEmpty()) {
            return false;
        }
        return hasStarted(endDate.trim(), endTime.trim());
    }

    /**
     * The events section of a start: "Today", "Tomorrow", a later day as e.g. "Sat, 12 Jul", and
     * "Upcoming" when the start is unknown.
     */
    public static String sectionOf(Date start) {
        if (start == null) {
            return "Upcoming";
        }
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        day.add(Calendar.DAY_OF_MONTH, 1);
        if (start.getTime() < day.getTimeInMillis()) {
            return "Today";
        }
        day.add(Calendar.DAY_OF_MONTH, 1);
        if (start.getTime() < day.getTimeInMillis()) {
            return "Tomorrow";
        }
        return new SimpleDateFormat("EEE, dd MMM", Locale.US).format(start);
    }

    /**
     * "dd/MM/yyyy|HH:mm:ss" as the shown date and time, e.g. "Sat, 12 Jul 2025|18:30"; "" when it
     * can't be read.
     */
    public static String formatDateTime(String dateTime) {
        try {
            Date date = new SimpleDateFormat("dd/MM/yyyy|HH:mm:ss", Locale.US).parse(dateTime);
            return new SimpleDateFormat("EEE, dd MMM yyyy|HH:mm", Locale.US).format(date);
        } catch (ParseException e) {
            return "";
        }
    }

    /** "HH:mm" as a 12-hour time, e.g. "6:30 PM"; anything else is shown as it is. */
    public static String formatTime(String time) {
        try {
            Date date = new SimpleDateFormat("HH:mm", Locale.US).parse(time);
            return new SimpleDateFormat("h:mm a", Locale.US).format(date);
        } catch (ParseException e) {
            return time;
        }
    }

    /**
     * Writes the time left before an event's start into its row: days, hours and minutes from an
     * hour on (the row then ticks each minute), minutes and seconds below.
     */
    public static void updateCountdown(EventViewHolder holder, long remaining) {
        long seconds = Math.max(remaining, 0L) / 1000L;
        long days = seconds / 86400L;
        long hours = seconds / 3600L % 24L;
        long minutes = seconds / 60L % 60L;
        String text;
        if (days > 0) {
            text = String.format(Locale.US, "Starts in %dd %02dh %02dm", days, hours, minutes);
        } else if (hours > 0) {
            text = String.format(Locale.US, "Starts in %dh %02dm", hours, minutes);
        } else {
            text = String.format(Locale.US, "Starts in %02d:%02d", minutes, seconds % 60L);
        }
        holder.statusText.setText(text);
    }
}
