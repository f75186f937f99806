/*
 * Handles the Settings rows, told apart by the code SettingsFragment gives each row: 0 network
 * stream (the add-playlist form), 1 cricket scores, 4 football scores and 5 playlists (pages shown
 * inside Settings by WebFragment), 2 donate, 3 clear data, 6 e-mail, 7 floating-player options,
 * 8 Telegram, 9 exit, 10 to 13 rows that flip their switch, 14 update check. The page addresses
 * and the donate details come from the remote config; the rest from the app config.
 */
package app.ui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import com.velromex.tv.R;
import com.velromex.tv.app.ProApplication;
import com.velromex.tv.room.db.AppDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import app.data.AppConfig;
import app.dialog.DonateDialogFragment;
import app.dialog.FillTextClickListener;
import app.dialog.FormSubmitListener;
import app.favorites.db.FavoriteChannel;
import app.listeners.MultiClickListener;
import app.utils.Prefs;
import app.viewmodel.UpdateViewModel;
import app.views.AddPlaylistBinding;
import app.widget.FloatingsBinding;
import common.ConfigRepo;
import executors.Workers;

public final class SettingsClickListener implements View.OnClickListener {
    public final SettingsFragment fragment;
    public final int code;

    public SettingsClickListener(SettingsFragment fragment, int code) {
        this.fragment = fragment;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        Context context = fragment.requireContext();
        switch (code) {
            case 0:
                showPlaylistForm(context);
                return;
            case 1:
                showPage(remoteValue("cricScoreUrl", "no"), context.getString(R.string.cric_score));
                return;
            case 2: {
                DonateDialogFragment dialog = new DonateDialogFragment();
                Bundle args = new Bundle();
                args.putString("donateDetails", remoteValue("donateDetails", ""));
                args.putString("binanceId", remoteValue("binanceId", ""));
                args.putString("usdtAddress", remoteValue("usdtAddress", ""));
                args.putString("ltcAddress", remoteValue("ltcAddress", ""));
                dialog.setArguments(args);
                dialog.show(fragment.getChildFragmentManager(), "donate");
                return;
            }
            case 3:
                new AlertDialog.Builder(context)
                        .setTitle(R.string.clear_data)
                        .setMessage(R.string.clear_data_confirm)
                        .setPositiveButton(R.string.clear, new DialogActionListener(fragment, 1))
                        .setNegativeButton(R.string.cancel, null)
                        .show();
                return;
            case 4:
                showPage(remoteValue("footScoreUrl", "no"), context.getString(R.string.foot_score));
                return;
            case 5:
                showPage(remoteValue("playlistsUrl", "no"), context.getString(R.string.playlists));
                return;
            case 6:
                fragment.openUrl("mailto:" + fragment.appConfig.contactEmail);
                return;
            case 7:
                showFloatingOptions(context);
                return;
            case 8:
                fragment.openUrl(fragment.appConfig.telegramUrl);
                return;
            case 9:
                new AlertDialog.Builder(context)
                        .setTitle(R.string.exit_app)
                        .setMessage(R.string.exit_confirm)
                        .setPositiveButton(R.string.exit, new DialogActionListener(fragment, 0))
                        .setNegativeButton(R.string.cancel, null)
                        .show();
                return;
            // A row tap flips its switch, whose SettingToggleListener saves the new state.
            case 10:
                fragment.binding.switchForceLow.toggle();
                return;
            case 11:
                fragment.binding.switchFullscreen.toggle();
                return;
            case 12:
                fragment.binding.switchFirstUrl.toggle();
                return;
            case 13:
                fragment.binding.switchAds.toggle();
                return;
            default:
                checkUpdate(context);
        }
    }

    /** A config value by key, or fallback when the remote config has none. */
    private static String remoteValue(String key, String fallback) {
        ConfigRepo config = ProApplication.instance.configRepo;
        return config == null ? fallback : config.getString(key, fallback);
    }

    /** Shows a web page inside Settings in place of the list; back closes it again. */
    private void showPage(String url, String title) {
        WebFragment page = new WebFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("title", title);
        page.setArguments(args);
        fragment.currentFragment = page;
        fragment.showSubFragment();
        fragment.app.titleBar.setValue(title);
    }

    /**
     * The add-playlist form: its add button checks the fields (MultiClickListener case 3) and
     * hands them to a FormSubmitListener that saves the playlist as a favourite.
     */
    private void showPlaylistForm(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_add_playlist, null, false);
        AddPlaylistBinding views = new AddPlaylistBinding(root.findViewById(R.id.playlist_title_input),
                root.findViewById(R.id.playlist_url_input), root.findViewById(R.id.playlist_username_input),
                root.findViewById(R.id.playlist_password_input), root.findViewById(R.id.credentials_layout));
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(R.string.network_stream).setView(root).create();
        root.findViewById(R.id.paste_title_btn).setOnClickListener(new FillTextClickListener(views, context, 3));
        root.findViewById(R.id.paste_url_btn).setOnClickListener(new FillTextClickListener(views, context, 1));
        root.findViewById(R.id.paste_username_btn).setOnClickListener(new FillTextClickListener(views, context, 0));
        root.findViewById(R.id.paste_password_btn).setOnClickListener(new FillTextClickListener(views, context, 2));
        ((CheckBox) root.findViewById(R.id.login_check)).setOnCheckedChangeListener((button, checked) ->
                ((LinearLayout) views.credentialsLayout).setVisibility(checked ? View.VISIBLE : View.GONE));
        Context appContext = context.getApplicationContext();
        FormSubmitListener listener = (title, url, username, password) -> savePlaylist(appContext, title, url, username, password);
        root.findViewById(R.id.playlist_add_btn).setOnClickListener(new MultiClickListener(views, dialog, listener, 3));
        root.findViewById(R.id.playlist_cancel_btn).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Saves a network stream as a favourite channel row: its link holds one JSON object with the
     * URL and the login, and it has no playlist, so the player plays the URL itself. A login given
     * goes with the stream's requests as HTTP basic authentication, in the "url|headers" form the
     * players split.
     */
    public static void savePlaylist(Context context, String title, String url, String username, String password) {
        String link;
        String stream = url;
        if (!TextUtils.isEmpty(username)) {
            stream = url + "|Authorization=Basic "
                    + Base64.encodeToString((username + ":" + password).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        }
        try {
            link = new JSONArray().put(new JSONObject().put("name", title).put("url", stream)
                    .put("username", username).put("password", password)).toString();
        } catch (JSONException e) {
            link = "[]";
        }
        FavoriteChannel channel = new FavoriteChannel(title, "", link, null);
        Workers.BACKGROUND.execute(() -> AppDatabase.getInstance(context).favoriteDao().insertChannel(channel));
        Toast.makeText(context, R.string.playlist_added, Toast.LENGTH_SHORT).show();
    }

    /** The floating-player options; FloatingsDismissListener saves them when the dialog closes. */
    private void showFloatingOptions(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_floatings, null, false);
        FloatingsBinding holder = new FloatingsBinding(root.findViewById(R.id.floatings_switch), root.findViewById(R.id.floatings_spinner));
        // "floatings" 0 is off; n > 0 is on with spinner row n - 1.
        int saved = Prefs.get(context).getInt("floatings", 0);
        ((Switch) holder.switchToggle).setChecked(saved > 0);
        Spinner spinner = (Spinner) holder.spinner;
        if (saved > 0 && saved <= spinner.getCount()) {
            spinner.setSelection(saved - 1);
        }
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(R.string.floating_player).setView(root)
                .setPositiveButton(R.string.ok, null).create();
        dialog.setOnDismissListener(new FloatingsDismissListener(holder, context));
        dialog.show();
    }

    /**
     * Offers the update dialog when the config names a newer version code than the installed one.
     * The dialog reads what to show from the activity's UpdateViewModel.
     */
    private void checkUpdate(Context context) {
        AppConfig config = fragment.appConfig;
        int latest;
        try {
            latest = Integer.parseInt(config.latestVersion == null ? "" : config.latestVersion.trim());
        } catch (NumberFormatException e) {
            latest = 0;
        }
        if (latest <= installedVersion(context) || TextUtils.isEmpty(config.downloadUrl)) {
            Toast.makeText(context, R.string.latest_version, Toast.LENGTH_SHORT).show();
            return;
        }
        UpdateViewModel model = new ViewModelProvider(fragment.requireActivity()).get(UpdateViewModel.class);
        model.releaseUrl = config.updateUrl;
        model.apkUrl = config.downloadUrl;
        model.changelog = config.updateMessage;
        model.versionCode = latest;
        // The data settings' app_versions: the version codes the user may put off.
        model.optionalVersionCodes = Prefs.get(context).getString("app_versions", "");
        new UpdateDialog().show(fragment.getParentFragmentManager(), "update");
    }

    private static int installedVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
