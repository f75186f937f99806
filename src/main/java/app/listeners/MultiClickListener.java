/*
 * Runs one of six click actions picked by type, and the three Object fields hold whatever that
 * action casts them to. The actions are: close a floating player window, switch the TV category
 * panel, open a provider's channel list, validate a playlist form, copy donate text, or select an
 * events chip. The constructor's fourth argument picks the action and the first three fill first,
 * second and third. Callers must pass objects of the types the chosen case casts to, or the click
 * fails with ClassCastException.
 */
package app.listeners;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import app.data.Provider;
import app.dialog.DonateDialogFragment;
import app.dialog.FormSubmitListener;
import app.resources.Drawables;
import app.resources.ViewIds;
import app.ui.CategoryCallback;
import app.ui.CategoryFragment;
import app.ui.ChannelsFragment;
import app.ui.EventsFragment;
import app.ui.adapter.HighlightAdapter;
import app.utils.Prefs;
import app.views.AddPlaylistBinding;

import androidx.media3.exoplayer.ExoPlayer;

import com.google.android.material.chip.Chip;
import com.google.android.material.textfield.TextInputEditText;
import com.velromex.tv.activities.TvActivity;
import com.velromex.tv.services.FloatingPlayer;
import com.velromex.tv.view.TvCardButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import java.util.ArrayList;


public final class MultiClickListener implements View.OnClickListener {

    /**
     * Values 0 to 4 select a named case; any other value runs the events-chip branch in default.
     */
    public final int type;
    /**
     * first, second and third are positional slots whose types depend on the case; in case 0, for
     * example, they hold the FloatingPlayer, the PlaybackController and the floating View.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    public MultiClickListener(Object first, Object second, Object third, int type) {
        this.type = type;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                {
                    FloatingPlayer player = (FloatingPlayer) this.first;
                    PlaybackController controller = (PlaybackController) this.second;
                    View floatingView = (View) this.third;
                    ArrayList floatingViews = player.floatingViews;
                    Activity activity = player.app.activity;
                    // Any open landscape activity is finished before the window itself is removed.
                    if (activity != null) {
                        activity.finish();
                    }
                    ExoPlayer exoPlayer = controller.player;
                    // The player is released only if present, and the controller's references are
                    // then nulled, so a second close on the same controller skips this block.
                    if (exoPlayer != null) {
                        exoPlayer.release();
                        controller.player = null;
                        controller.playerListener = null;
                        controller.binding = null;
                        controller.eventListener = null;
                        controller.overlayView = null;
                    }
                    // The view leaves both the window manager and floatingViews, and its
                    // controller leaves controllers, so the two lists shrink together.
                    player.windowManager.removeView(floatingView);
                    floatingViews.remove(floatingView);
                    player.controllers.remove(controller);
                    // The service stops itself when the last window closes; closing the only
                    // window of one leaves the list empty and calls stopSelf.
                    if (floatingViews.isEmpty()) {
                        player.stopSelf();
                    }
                    return;
                }
            case 1:
                {
                    TvActivity activity = (TvActivity) this.first;
                    TvCardButton button = (TvCardButton) this.second;
                    LinearLayout content = (LinearLayout) this.third;
                    // The events button shows the activity's eventsLabel as the title; any other
                    // button shows its own text.
                    if (view.getId() == ViewIds.events_btn) {
                        activity.binding.categoryTitle.setText(activity.eventsLabel);
                    } else {
                        activity.binding.categoryTitle.setText(button.getText().toString());
                    }
                    // Only one button stays selected: the previous one is cleared before the
                    // clicked view is stored as selectedView.
                    View previous = activity.selectedView;
                    if (previous != null) {
                        previous.setSelected(false);
                    }
                    activity.selectedView = view;
                    view.setSelected(true);
                    activity.contentSwitcher.show(content, false);
                    return;
                }
            case 2:
                {
                    HighlightAdapter adapter = (HighlightAdapter) this.first;
                    Provider provider = (Provider) this.second;
                    String label = (String) this.third;
                    // A provider is blocked only when it has hasVpnDetection and the adapter's
                    // app also has vpnConnected; then an alert names the label and nothing
                    // else changes.
                    if (provider.hasVpnDetection && adapter.app.vpnConnected) {
                        // The title wraps over as many lines as it needs.
                        new AlertDialog.Builder(adapter.context).setTitle("Access blocked for " + label + " while a VPN is connected!").setPositiveButton("OK", null)
                                .show().<TextView>findViewById(androidx.appcompat.R.id.alertTitle).setSingleLine(false);
                    } else {
                        CategoryFragment fragment = ((CategoryCallback) adapter.listener).fragment;
                        // The focused row's adapter position and view id are saved on the fragment
                        // before the list loses focus further down.
                        View focused = fragment.binding.recyclerView.findFocus();
                        if (focused != null) {
                            View itemView = fragment.binding.recyclerView.findContainingItemView(focused);
                            if (itemView != null) {
                                Object channelList = fragment.binding.recyclerView;
                                RecyclerView.ViewHolder holder = ((RecyclerView) channelList).getChildViewHolder(itemView);
                                // Position stays -1 when no holder or owning RecyclerView is
                                // found.
                                int position = -1;
                                if (holder != null) {
                                    RecyclerView owner = (RecyclerView) channelList;
                                    if (owner != null) {
                                        position = owner.getChildAdapterPosition(itemView);
                                    }
                                }
                                fragment.focusedIndex = position;
                                fragment.focusedViewId = focused.getId();
                            }
                        }
                        String name = provider.name;
                        String url = provider.api;
                        String providerType = provider.type;
                        // For type "custom" the URL is the stored api_host preference followed by
                        // provider.api; a host "h" and url "/list" give "h/list". Every other type
                        // uses provider.api unchanged.
                        fragment.childFragment = ChannelsFragment.newInstance(name,
                                "custom".equals(providerType)
                                ? Prefs.get(fragment.getContext()).getString("api_host", "https://error_pro.com") + provider.api : url, providerType, provider.xorKey,
                                provider.hasHeader, provider.hasVpnDetection, provider.customUa);
                        androidx.fragment.app.FragmentManager fragmentManager = fragment.getChildFragmentManager();
                        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                        int containerId = ViewIds.channels_fm;
                        ChannelsFragment channels = fragment.childFragment;
                        // The zero check throws IllegalArgumentException before the fragment is
                        // added to the transaction.
                        if (containerId == 0) {
                            throw new IllegalArgumentException("Must use non-zero containerViewId");
                        }
                        transaction.replace(containerId, channels);
                        transaction.commit();
                        fragment.app.titleBar.setValue(name);
                        HighlightAdapter channelAdapter = fragment.adapter;
                        // The adapter gets fragment.categories again before notifyDataSetChanged is called on it.
                        channelAdapter.submitList(fragment.categories);
                        channelAdapter.notifyDataSetChanged();
                        fragment.binding.channelsFrame.setVisibility(View.VISIBLE);
                        fragment.binding.recyclerView.setVisibility(View.GONE);
                        fragment.binding.swipeRefresh.setEnabled(false);
                        // The search query is reset, and then focus moves from the channel list to
                        // the player container.
                        fragment.pendingQuery = "";
                        fragment.binding.recyclerView.setFocusable(false);
                        fragment.binding.recyclerView.setFocusableInTouchMode(false);
                        fragment.binding.recyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        fragment.binding.recyclerView.clearFocus();
                        fragment.binding.channelsFrame.setFocusable(true);
                        fragment.binding.channelsFrame.setFocusableInTouchMode(true);
                        fragment.binding.channelsFrame.requestFocus();
                    }
                    return;
                }
            case 3:
                {
                    AddPlaylistBinding views = (AddPlaylistBinding) this.first;
                    AppCompatDialog dialog = (AlertDialog) this.second;
                    FormSubmitListener listener = (FormSubmitListener) this.third;
                    AppCompatEditText titleInput = (TextInputEditText) views.titleInput;
                    TextInputEditText passwordInput = (TextInputEditText) views.passwordInput;
                    TextInputEditText usernameInput = (TextInputEditText) views.usernameInput;
                    TextInputEditText urlInput = (TextInputEditText) views.urlInput;
                    String title = titleInput.getText().toString();
                    // Fields are checked in order: title, URL, then credentials. The first empty
                    // one gets an error and the method returns without dismissing the dialog.
                    if (TextUtils.isEmpty(title)) {
                        ((TextInputEditText) views.titleInput).setError("Enter playlist title.");
                    } else {
                        String url = urlInput.getText().toString();
                        if (TextUtils.isEmpty(url)) {
                            urlInput.setError("Mast not be empty.");
                        } else {
                            String username = usernameInput.getText().toString();
                            String password = passwordInput.getText().toString();
                            // Credentials are only required while their section is shown
                            if (((LinearLayout) views.credentialsLayout).getVisibility() == View.VISIBLE) {
                                if (TextUtils.isEmpty(username)) {
                                    usernameInput.setError("Mast not be empty.");
                                    return;
                                }
                                if (TextUtils.isEmpty(password)) {
                                    passwordInput.setError("Mast not be empty.");
                                    return;
                                }
                            }
                            // Username and password are passed even when the credentials section
                            // is hidden, and then they may be empty strings.
                            listener.onSubmit(title, url, username, password);
                            // The dialog is dismissed only after onSubmit returns.
                            dialog.dismiss();
                        }
                    }
                    return;
                }
            case 4:
                ((DonateDialogFragment) this.first).copyToClipboard((String) this.second, (String) this.third);
                return;
            default:
                {
                    EventsFragment fragment = (EventsFragment) this.first;
                    Chip clicked = (Chip) this.second;
                    String category = (String) this.third;
                    Chip current = fragment.selectedChip;
                    // Tapping the already selected chip only re-checks it, so it can't be
                    // unchecked that way and no reload runs.
                    if (current == clicked) {
                        clicked.setChecked(true);
                    } else {
                        // The previous chip is unchecked and gets its chip icon back, because the
                        // selected chip hides its icon and shows the check drawable instead.
                        if (current != null) {
                            current.setChecked(false);
                            fragment.selectedChip.setChipIconVisible(true);
                        }
                        fragment.selectedTag = category;
                        fragment.selectedChip = clicked;
                        clicked.setCheckedIcon(fragment.requireContext().getDrawable(Drawables.check_24px));
                        clicked.setChecked(true);
                        clicked.setChipIconVisible(false);
                        // Events are reloaded only when the selected category actually changes.
                        fragment.filterByCategory(true);
                    }
                    return;
                }
        }
    }
}
