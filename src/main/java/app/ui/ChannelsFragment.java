/*
 * A provider's channel list, opened inside the Categories/Sports section (CategoryFragment's
 * channels_fm frame) by MultiClickListener case 2 through newInstance. reload asks the provider's
 * api URL with app.tasks.DispatchTask kind 16 and ChannelsCallback as the callback (activeRequest
 * keeps a stale answer out), or reads a local path through ViewTask 0. ChannelsCallback decodes a
 * provider's encoded list (Base64, XOR with keyPrefix + KeyMaterial.part) and hands the text to
 * showResult. The channels are shown in a
 * ChannelAdapter under a row of group chips ("All" first, then each group in the order it first
 * appears); a chip (FilterCallbacks) or the choose dialog (ChooseDialogFragment over tabs) narrows
 * the list to one group, and setTitle searches the channel names.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import app.data.Category;
import app.dialog.ChooseDialogFragment;
import app.resources.LayoutRes;
import app.tasks.DispatchTask;
import app.ui.adapter.ChannelAdapter;

import com.google.android.material.chip.Chip;
import com.velromex.tv.R;
import com.velromex.tv.app.ProApplication;
import com.velromex.tv.manager.CustomLayoutManager;

import executors.Workers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelsFragment extends OrientationFragment {
    public ChannelsBinding binding;
    public ChannelAdapter adapter;
    public ProApplication app;
    /**
     * Every channel of the last load; null until a list arrives. Chips and search filter it.
     */
    public List channels;
    /**
     * The chip labels in chip order: "All", then the groups.
     */
    public ArrayList tabs;
    public int selectedTab;
    /**
     * The tab index of the checked chip (its tag); 0 is "All".
     */
    public int selectedCategoryId;
    public String url;
    public String type;
    /**
     * The provider's xorKey; an empty key means the response is plain text.
     */
    public String keyPrefix = "";
    public boolean vpnRestricted;
    /**
     * A local channel-list file that ViewTask 0 reads instead of a request.
     */
    public String sourceFile;
    /**
     * The URL of the request in flight; an answer for another URL is dropped.
     */
    public String activeRequest = "";
    /**
     * The last search text; empty means no search.
     */
    public String searchQuery = "";

    public static ChannelsFragment newInstance(String name, String url, String type, String xorKey, boolean hasHeader, boolean vpnRestricted, boolean customUa) {
        ChannelsFragment fragment = new ChannelsFragment();
        Bundle args = new Bundle();
        args.putString("name", name);
        args.putString("url", url);
        args.putString("type", type);
        args.putString("xorKey", xorKey);
        args.putBoolean("vpnRestricted", vpnRestricted);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * One channel of a list: name (shown), logo (image), links (what the player opens), group
     * (chip) and hasVpnDetection. A provider flagged for VPN detection flags all its channels.
     */
    public static Category toChannel(JSONObject object, String type, boolean vpnRestricted) throws JSONException {
        Category channel = new Category();
        channel.name = object.getString("name");
        channel.logo = object.has("logo") ? object.getString("logo") : null;
        JSONArray links = object.optJSONArray("links");
        channel.links = links;
        channel.linksText = links == null ? "[]" : links.toString();
        channel.group = object.optString("group", "");
        channel.type = type;
        channel.vpnRestricted = vpnRestricted || object.optBoolean("hasVpnDetection", false);
        return channel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            title = args.getString("name");
            url = args.getString("url");
            type = args.getString("type");
            keyPrefix = args.getString("xorKey", "");
            vpnRestricted = args.getBoolean("vpnRestricted");
        }
        // Channel grids use the favourites' columns: 4 in portrait, 7 in landscape.
        altLayout = true;
        app = ProApplication.instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_channels, container, false);
        binding = new ChannelsBinding(root);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        FilterCallbacks callbacks = new FilterCallbacks(this);
        binding.refreshLayout.setOnRefreshListener(callbacks);
        binding.chipGroup.setOnCheckedStateChangeListener(callbacks);
        binding.chooseButton.setOnClickListener(v -> showChooser());
        reload();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    /**
     * Loads the list again: a request to the provider's URL, or a read of a local file.
     */
    public final void reload() {
        if (binding == null || url == null) {
            return;
        }
        binding.refreshLayout.setRefreshing(true);
        if (url.startsWith("http")) {
            activeRequest = url;
            Workers.BACKGROUND.execute(new DispatchTask(url, new HashMap(), new ChannelsCallback(this), 16));
        } else {
            sourceFile = url;
            Workers.BACKGROUND.execute(new ViewTask(this, 0));
        }
    }

    /**
     * The text of a local channel-list file (ViewTask 0 through DispatchTask 7).
     */
    public final void showFileText(String text) {
        showResult(text);
    }

    /**
     * Parses a channel list (a JSON array) and shows it; visible false drops a channel, a broken
     * entry is skipped, and text that is no array shows the empty text.
     */
    public final void showResult(String text) {
        if (binding == null) {
            return;
        }
        binding.refreshLayout.setRefreshing(false);
        ArrayList list = new ArrayList();
        try {
            JSONArray array = new JSONArray(text);
            for (int index = 0; index < array.length(); index++) {
                try {
                    JSONObject object = array.getJSONObject(index);
                    if (object.optBoolean("visible", true)) {
                        list.add(toChannel(object, type, vpnRestricted));
                    }
                } catch (JSONException exception) {
                    // a malformed entry is skipped
                }
            }
        } catch (JSONException exception) {
            // not a list: shown as empty below
        }
        if (list.isEmpty()) {
            binding.recyclerView.setVisibility(View.GONE);
            binding.emptyTxt.setVisibility(View.VISIBLE);
            return;
        }
        showChannels(list);
    }

    /**
     * Shows a loaded list: the chips are built again from its groups with "All" checked, and the
     * adapter is created once and afterwards given the new list.
     */
    public final void showChannels(List list) {
        channels = list;
        tabs = new ArrayList();
        tabs.add("All");
        for (Category channel : (List<Category>) list) {
            if (!channel.group.isEmpty() && !tabs.contains(channel.group)) {
                tabs.add(channel.group);
            }
        }
        if (adapter == null) {
            adapter = new ChannelAdapter((AppCompatActivity) requireActivity(), getChildFragmentManager(), list);
            adapter.filterCallbacks = new FilterCallbacks(this);
            adapter.selectedUrl = "m3u".equals(type) ? url : null;
            binding.recyclerView.setAdapter(adapter);
            binding.recyclerView.setLayoutManager(new CustomLayoutManager(isLandscape() ? 7 : 4, null));
            if (app != null) {
                app.applyBottomPadding(binding.recyclerView);
            }
        }
        binding.chipGroup.removeAllViews();
        selectedTab = 0;
        selectedCategoryId = 0;
        LayoutInflater inflater = LayoutInflater.from(requireContext());
        for (int index = 0; index < tabs.size(); index++) {
            Chip chip = (Chip) inflater.inflate(LayoutRes.item_chip, binding.chipGroup, false);
            chip.setId(View.generateViewId());
            chip.setText((String) tabs.get(index));
            chip.setTag(index);
            chip.setCheckable(true);
            binding.chipGroup.addView(chip);
        }
        binding.chipScroll.post(new ViewTask(this, 2));
        // Checking "All" shows the whole list through FilterCallbacks.
        ((Chip) binding.chipGroup.getChildAt(0)).setChecked(true);
        adapter.updateItems(list);
        binding.recyclerView.setVisibility(View.VISIBLE);
        binding.emptyTxt.setVisibility(View.GONE);
        if (!searchQuery.isEmpty()) {
            setTitle(searchQuery);
        }
    }

    /**
     * The searchable group picker over the chip labels; a pick checks that chip.
     */
    public final void showChooser() {
        if (tabs == null) {
            return;
        }
        new ChooseDialogFragment(tabs, selectedCategoryId, new FilterCallbacks(this)).show(getChildFragmentManager(), "choose");
    }

    @Override
    public final void applyLayout(int spanCount) {
        if (binding == null) {
            return;
        }
        binding.recyclerView.setLayoutManager(new CustomLayoutManager(spanCount, null));
        if (app != null) {
            app.applyBottomPadding(binding.recyclerView);
        }
    }

    /**
     * Searches the channel names (case-insensitive) within the checked group; empty text shows
     * the whole group.
     */
    @Override
    public final void setTitle(String query) {
        searchQuery = query;
        if (channels == null || adapter == null || binding == null) {
            return;
        }
        String group = selectedCategoryId > 0 && selectedCategoryId < tabs.size() ? (String) tabs.get(selectedCategoryId) : null;
        ArrayList results = new ArrayList();
        for (Category channel : (List<Category>) channels) {
            if (group != null && !group.equals(channel.group)) {
                continue;
            }
            if (channel.name != null && channel.name.toLowerCase().contains(query.toLowerCase())) {
                results.add(channel);
            }
        }
        adapter.updateItems(results);
        binding.recyclerView.setVisibility(results.isEmpty() ? View.GONE : View.VISIBLE);
        binding.emptyTxt.setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onReady() {
        reload();
    }

    /**
     * The list always lets its section close it.
     */
    @Override
    public final boolean onBackPressed() {
        return true;
    }
}
