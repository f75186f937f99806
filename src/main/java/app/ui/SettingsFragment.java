/*
 * Builds the settings screen and hosts one nested sub-fragment over it. onCreateView inflates the layout,
 * checks every required view and stores them in binding. onViewCreated then pads the scrolling areas and
 * attaches click listeners that are told apart by integer action codes. It also restores three
 * switch states from shared preferences and shows the web-version and ads rows only when their
 * config values qualify. showSubFragment shows whatever currentFragment holds in fm_container in
 * place of the scroll view, and onBackPressed undoes that, restoring the title and the previously
 * focused view. onDestroyView drops binding, so onCreateView must run again before binding is used.
 */
package app.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.tasks.DispatchTask;
import app.utils.Prefs;
import util.UrlOpenListener;
import app.data.AppConfig;
import app.databinding.FragmentSettingsBinding;
import app.listeners.FragmentClickListener;
import app.resources.LayoutRes;
import app.resources.StringIds;
import app.resources.ViewIds;
import com.velromex.tv.app.ProApplication;

public class SettingsFragment extends OrientationFragment {

    /**
     * Set only by onCreateView and cleared by onDestroyView; onViewCreated, showSubFragment and onBackPressed (once a sub-fragment
     * exists) dereference it without a null check.
     */
    public FragmentSettingsBinding binding;
    /**
     * The sub-fragment shown inside fm_container. The caller assigns it before calling
     * showSubFragment, and onBackPressed resets it to null. getTitle and setTitle forward to it
     * when it is an OrientationFragment.
     */
    public Fragment currentFragment;
    public ProApplication app;
    public AppConfig appConfig;
    /**
     * Focus captured by showSubFragment before the scroll view is hidden, and handed out once by
     * onBackPressed.
     */
    public View focusedView;

    @Override
    public final void onViewCreated(View root, Bundle savedInstanceState) {
        // appConfig must be non-null after this, because maintenanceMode is read below without a
        // check.
        app = ProApplication.instance;
        appConfig = app.config;
        // Turning off clip-to-padding lets content draw through the padding, so the bottom padding
        // from app.bottomPadding becomes scrollable space rather than a blank strip; left, top and
        // right padding keep their current values.
        binding.scrollView.setClipToPadding(false);
        NestedScrollView paddedScroll = binding.scrollView;
        int paddingLeft = paddedScroll.getPaddingLeft();
        int paddingTop = binding.scrollView.getPaddingTop();
        int paddingRight = binding.scrollView.getPaddingRight();
        int bottomPadding = app.bottomPadding;
        paddedScroll.setPadding(paddingLeft, paddingTop, paddingRight, bottomPadding);
        // fm_container gets the same treatment, so a sub-fragment shown there has the same bottom
        // inset as the scroll view.
        binding.fmContainer.setClipToPadding(false);
        FrameLayout paddedContainer = binding.fmContainer;
        int containerLeft = paddedContainer.getPaddingLeft();
        int containerTop = binding.fmContainer.getPaddingTop();
        int containerRight = binding.fmContainer.getPaddingRight();
        bottomPadding = app.bottomPadding;
        paddedContainer.setPadding(containerLeft, containerTop, containerRight, bottomPadding);
        // Each SettingsClickListener gets only this fragment and an action code, so the code is
        // all that tells the listener which button fired; reusing a number would make two buttons
        // behave alike.
        binding.btnNetworkStream.setOnClickListener(new SettingsClickListener(this, 0));
        binding.btnCricScore.setOnClickListener(new SettingsClickListener(this, 1));
        binding.btnFootScore.setOnClickListener(new SettingsClickListener(this, 4));
        binding.btnPlaylists.setOnClickListener(new SettingsClickListener(this, 5));
        binding.btnEmail.setOnClickListener(new SettingsClickListener(this, 6));
        binding.btnPip.setOnClickListener(new SettingsClickListener(this, 7));
        binding.btnCopyright.setOnClickListener(new FragmentClickListener(this));
        binding.btnTelegram.setOnClickListener(new SettingsClickListener(this, 8));
        binding.btnExit.setOnClickListener(new SettingsClickListener(this, 9));

        // The web version button is shown only for an http(s) link
        String webUrl = appConfig.maintenanceMode;
        if (!TextUtils.isEmpty(webUrl)) {
            if (webUrl.startsWith("http")) {
                binding.btnWebVersion.setVisibility(View.VISIBLE);
                // UrlOpenListener receives the link string captured when onViewCreated runs, so later changes
                // to maintenanceMode do not reach this button.
                binding.btnWebVersion.setOnClickListener(new UrlOpenListener(this, webUrl, 6));
            } else {
                binding.btnWebVersion.setVisibility(View.GONE);
            }
        } else {
            binding.btnWebVersion.setVisibility(View.GONE);
        }

        // Each of the three switches starts from its stored boolean, which defaults to false when
        // the key was never written, and gets a CheckedChangeListener indexed 0 to 2; its row is
        // also clickable under codes 10 to 12.
        binding.switchForceLow.setChecked(Prefs.get(getContext()).getBoolean("video_setting", false));
        binding.switchForceLow.setOnCheckedChangeListener(new SettingToggleListener(0));
        binding.rowForceLow.setOnClickListener(new SettingsClickListener(this, 10));
        binding.switchFullscreen.setChecked(Prefs.get(getContext()).getBoolean("fullscreen", false));
        binding.switchFullscreen.setOnCheckedChangeListener(new SettingToggleListener(1));
        binding.rowFullScreen.setOnClickListener(new SettingsClickListener(this, 11));
        binding.switchFirstUrl.setChecked(Prefs.get(getContext()).getBoolean("auto_play", false));
        binding.switchFirstUrl.setOnCheckedChangeListener(new SettingToggleListener(2));
        binding.rowFirstUrl.setOnClickListener(new SettingsClickListener(this, 12));

        Context context = getContext();
        boolean showAds;
        AppConfig config;
        // Ads settings need external ads enabled for this device type and an http(s) ad link
        if ((Prefs.isTvMode(context)
                ? context.getSharedPreferences("DataPreferences", Context.MODE_PRIVATE).getBoolean("tv_external_ad_enabled", false)
                : context.getSharedPreferences("DataPreferences", Context.MODE_PRIVATE).getBoolean("external_ad_enabled", false))
                && (config = ProApplication.instance.config) != null && !TextUtils.isEmpty(config.packageName) && config.packageName.startsWith("http")) {
            // Example: on a non-TV device with external_ad_enabled true and a packageName starting
            // with http, showAds is true; if either is missing, or appConfig is null, the ads section
            // is hidden.
            showAds = true;
        } else {
            showAds = false;
        }

        if (showAds) {
            SwitchCompat switchAds = binding.switchAds;
            Context adsContext = getContext();
            boolean tvMode = Prefs.isTvMode(adsContext);
            // With no stored time_base_ads value, the switch defaults to the device type: checked
            // in TV mode, unchecked otherwise. This reads the same preferences file as above.
            switchAds.setChecked(adsContext.getSharedPreferences("DataPreferences", Context.MODE_PRIVATE).getBoolean("time_base_ads", tvMode));
            binding.switchAds.setOnCheckedChangeListener(new SettingToggleListener(3));
            binding.rowAds.setOnClickListener(new SettingsClickListener(this, 13));
            TextView subtitleView = binding.adsSubtitle;
            int subtitleRes = StringIds.ads_subtitle;
            // The ads_subtitle string serves as the format pattern for String.format, with
            // retryCount as the value filled in, so the text reflects the current config.
            subtitleView.setText(String.format(getResources().getString(subtitleRes), appConfig.retryCount));
            binding.adLay.setVisibility(View.VISIBLE);
        } else {
            // Hiding adLay hides the whole ads section, and its switch and row listeners are never
            // attached in this case.
            binding.adLay.setVisibility(View.GONE);
        }

        binding.btnUpdate.setOnClickListener(new SettingsClickListener(this, 14));
        binding.btnShare.setOnClickListener(new FragmentClickListener(3));
        binding.btnDonate.setOnClickListener(new SettingsClickListener(this, 2));
        // Each code from 0 to 14 is now used once, with 13 attached only when the ads section
        // shows.
        binding.btnClearData.setOnClickListener(new SettingsClickListener(this, 3));
    }

    @Override
    public final boolean onBackPressed() {
        // Returns true only when no sub-fragment is showing. Every other path returns false,
        // either because the sub-fragment's own handler returned false or after the sub-fragment
        // has been closed.
        Fragment fragment = currentFragment;
        if (fragment == null) {
            return true;
        }

        // A sub-fragment implementing BackHandler, then one implementing BackHandlingFragment, is
        // asked first; a false answer stops here and leaves it on screen.
        if (fragment instanceof BackHandler) {
            BackHandler handler = (BackHandler) fragment;
            if (!handler.onBackPressed()) {
                return false;
            }
        }

        // Re-read because the handler call may have changed currentFragment; if it is now null,
        // the transaction below is skipped, but the screen is still reset.
        fragment = currentFragment;

        if (fragment instanceof BackHandlingFragment) {
            BackHandlingFragment handler = (BackHandlingFragment) fragment;
            if (!handler.onBackPressed()) {
                return false;
            }
        }

        fragment = currentFragment;
        if (fragment != null) {
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(fragment);
            transaction.commit();
        }
        // Cleared unconditionally, so a second back press takes the early return of true.
        currentFragment = null;

        // Swapping visibility back reverses showSubFragment. The title bar gets this fragment's
        // own title, because getTitle no longer has a sub-fragment to forward to.
        binding.fmContainer.setVisibility(View.GONE);
        binding.scrollView.setVisibility(View.VISIBLE);
        app.titleBar.setValue(title);
        View view = focusedView;
        // Cleared before posting, so the saved view is handed out only once; the local copy keeps
        // it for the task.
        focusedView = null;

        // A local binding is captured so the posted DispatchTask gets the instance that is current
        // now, even if onDestroyView nulls the field before the task runs.
        FragmentSettingsBinding binding = this.binding;
        // post defers the task to a later turn of the view's message queue, after this method and
        // the visibility change above have returned.
        binding.scrollView.post(new DispatchTask(this, binding, view, 13));
        return false;
    }

    @Override
    public final String getTitle() {
        // A sub-fragment's title is used only if the sub-fragment is an OrientationFragment; any
        // other Fragment there falls back to this fragment's title.
        Fragment subFrag = currentFragment;
        if (subFrag instanceof OrientationFragment) {
            return ((OrientationFragment)subFrag).getTitle();
        } else {
            return title;
        }
    }

    @Override
    public final void setTitle(String newTitle) {
        // Only forwards the call; with no OrientationFragment sub-fragment the call is dropped,
        // and this fragment's title stays as onCreate set it.
        Fragment subFrag = this.currentFragment;
        if (subFrag instanceof OrientationFragment) {
            ((OrientationFragment)subFrag).setTitle(newTitle);
        }
    }

    public final void showSubFragment() {
        // currentFragment must already be set by the caller. findFocus returns null when nothing
        // inside root has focus, and that null is what onBackPressed later posts.
        focusedView = binding.root.findFocus();
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        int containerId = ViewIds.fm_container;
        // A zero container id is rejected before anything is committed, so the views keep their
        // current visibility.
        if (containerId != 0) {
            transaction.replace(containerId, currentFragment);
            transaction.commit();
            // The container and the scroll view are swapped only after the commit call;
            // onBackPressed performs the reverse swap.
            binding.fmContainer.setVisibility(View.VISIBLE);
            binding.scrollView.setVisibility(View.GONE);
        } else {
            throw new IllegalArgumentException("Must use non-zero containerViewId");
        }
    }

    public final void openUrl(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri parsedUri = Uri.parse(url);
            intent.setData(parsedUri);
            // The parsed URL is handed to startActivity; when no installed app accepts ACTION_VIEW for it, the
            // exception message appears as a short toast.
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fixed title used by getTitle, onBackPressed and the title bar whenever no sub-fragment
        // supplies its own.
        title = "Settings";
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root must be a LinearLayout, since it is cast both for the binding and for the
        // return value.
        View view = inflater.inflate(LayoutRes.fragment_settings, container, false);
        // id always holds the last id looked up, so when a lookup fails, control falls through to
        // the throw with that id still set.
        int id = ViewIds.ad_lay;

        // Each required view must be present; the first missing one is reported by its resource name
        View found = view.findViewById(id);
        if (found != null) {
            // Each view is cast to the type the binding expects; a view of another class throws
            // ClassCastException rather than the missing-view error.
            LinearLayout adLay = (LinearLayout) found;
            id = ViewIds.btn_clear_data;

            found = view.findViewById(id);
            if (found != null) {
                LinearLayout btnClearData = (LinearLayout) found;
                id = ViewIds.btn_copyright;
                found = view.findViewById(id);
                if (found != null) {
                    LinearLayout btnCopyright = (LinearLayout) found;
                    id = ViewIds.btn_cric_score;
                    found = view.findViewById(id);
                    if (found != null) {
                        LinearLayout btnCricScore = (LinearLayout) found;
                        id = ViewIds.btn_donate;
                        found = view.findViewById(id);
                        if (found != null) {
                            LinearLayout btnDonate = (LinearLayout)found;
                            id = ViewIds.btn_email;
                            found = view.findViewById(id);
                            if (found != null) {
                                LinearLayout btnEmail = (LinearLayout) found;
                                id = ViewIds.btn_exit;
                                found = view.findViewById(id);
                                if (found != null) {
                                    LinearLayout btnExit = (LinearLayout) found;
                                    id = ViewIds.btn_foot_score;
                                    found = view.findViewById(id);
                                    if (found != null) {
                                        LinearLayout btnFootScore = (LinearLayout) found;
                                        id = ViewIds.btn_network_stream;
                                        found = view.findViewById(id);
                                        if (found != null) {
                                            LinearLayout btnNetworkStream = (LinearLayout) found;
                                            id = ViewIds.btn_pip;
                                            found = view.findViewById(id);
                                            if (found != null) {
                                                LinearLayout btnPip = (LinearLayout) found;
                                                id = ViewIds.btn_playlists;
                                                found = view.findViewById(id);
                                                if (found != null) {
                                                    LinearLayout btnPlaylists = (LinearLayout) found;
                                                    id = ViewIds.btn_share;
                                                    found = view.findViewById(id);
                                                    if (found != null) {
                                                        LinearLayout btnShare = (LinearLayout) found;
                                                        id = ViewIds.btn_telegram;
                                                        found = view.findViewById(id);
                                                        if (found != null) {
                                                            LinearLayout btnTelegram = (LinearLayout) found;
                                                            id = ViewIds.btn_update;
                                                            found = view.findViewById(id);
                                                            if (found != null) {
                                                                LinearLayout btnUpdate = (LinearLayout) found;
                                                                id = ViewIds.btn_web_version;
                                                                found = view.findViewById(id);
                                                                if (found != null) {
                                                                    LinearLayout btnWebVersion = (LinearLayout) found;
                                                                    id = ViewIds.fm_container;
                                                                    found = view.findViewById(id);
                                                                    // fm_container is required here as well, so once
                                                                    // binding exists, showSubFragment and onBackPressed
                                                                    // can use it.
                                                                    if (found != null) {
                                                                        FrameLayout fmContainer = (FrameLayout) found;
                                                                        id = ViewIds.row_ads;
                                                                        found = view.findViewById(id);
                                                                        if (found != null) {
                                                                            LinearLayout rowAds = (LinearLayout) found;
                                                                            id = ViewIds.row_first_url;
                                                                            found = view.findViewById(id);
                                                                            if (found != null) {
                                                                                LinearLayout rowFirstUrl = (LinearLayout) found;
                                                                                id = ViewIds.row_force_low;
                                                                                found = view.findViewById(id);
                                                                                if (found != null) {
                                                                                    LinearLayout rowForceLow = (LinearLayout) found;
                                                                                    id = ViewIds.row_full_screen;
                                                                                    found = view.findViewById(id);
                                                                                    if (found != null) {
                                                                                        LinearLayout rowFullScreen = (LinearLayout) found;
                                                                                        id = ViewIds.scrollView;
                                                                                        found = view.findViewById(id);
                                                                                        // scrollView must be a NestedScrollView, to match
                                                                                        // the padding and post calls in onViewCreated and onBackPressed.
                                                                                        if (found != null) {
                                                                                            NestedScrollView scrollView = (NestedScrollView) found;
                                                                                            id = ViewIds.switch_ads;
                                                                                            found = view.findViewById(id);
                                                                                            if (found != null) {
                                                                                                SwitchCompat switchAds = (SwitchCompat) found;
                                                                                                id = ViewIds.switch_first_url;
                                                                                                found = view.findViewById(id);
                                                                                                if (found != null) {
                                                                                                    SwitchCompat switchFirstUrl = (SwitchCompat) found;
                                                                                                    id = ViewIds.switch_force_low;
                                                                                                    found = view.findViewById(id);
                                                                                                    if (found != null) {
                                                                                                        SwitchCompat switchForceLow = (SwitchCompat) found;
                                                                                                        id = ViewIds.switch_fullscreen;
                                                                                                        found = view.findViewById(id);
                                                                                                        if (found != null) {
                                                                                                            SwitchCompat switchFullscreen = (SwitchCompat) found;
                                                                                                            id = ViewIds.text_ads_subtitle;
                                                                                                            found = view.findViewById(id);
                                                                                                            if (found != null) {
                                                                                                                TextView adsSubtitle = (TextView) found;
                                                                                                                // Arguments must stay in the constructor's order.
                                                                                                                // Many share LinearLayout or SwitchCompat, so a
                                                                                                                // swapped pair still compiles but wires the wrong
                                                                                                                // view.
                                                                                                                binding = new FragmentSettingsBinding((LinearLayout) view, adLay, btnClearData, btnCopyright, btnCricScore, btnDonate, btnEmail, btnExit, btnFootScore, btnNetworkStream, btnPip, btnPlaylists, btnShare, btnTelegram, btnUpdate, btnWebVersion, fmContainer, rowAds, rowFirstUrl, rowForceLow, rowFullScreen, scrollView, switchAds, switchFirstUrl, switchForceLow, switchFullscreen, adsSubtitle);
                                                                                                                // binding is set only on this path; every failure
                                                                                                                // path leaves it unchanged and throws.
                                                                                                                return (LinearLayout) view;
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // getResourceName gives the full package:type/name form. For example, if btn_donate is
        // missing, the message ends with the full name of btn_donate, since the checks stop at the
        // first miss.
        String name = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    @Override
    public final void onDestroyView() {
       // Releases the saved focus, the sub-fragment and the views. Afterwards binding is null
       // until onCreateView runs again, so onViewCreated and showSubFragment would throw NullPointerException, while
       // onBackPressed returns true early because currentFragment is null too.
       focusedView = null;
       currentFragment = null;
       binding = null;
       super.onDestroyView();
    }
}
