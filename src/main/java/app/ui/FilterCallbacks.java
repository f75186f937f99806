/*
 * Handles three kinds of event for one ChannelsFragment host. A chip selection filters the host's
 * channels into its adapter. A loaded channel list ends the refresh and shows either the list
 * or the empty text, and onRefresh() asks the host to reload. All state lives on the host, and this object
 * keeps only the reference.
 */
package app.ui;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import app.data.Category;

import java.util.ArrayList;
import java.util.List;

public final class FilterCallbacks implements SwipeRefreshLayout.OnRefreshListener, ChipGroup.OnCheckedStateChangeListener {
    public final ChannelsFragment host;

    public FilterCallbacks(ChannelsFragment host) {
        this.host = host;
    }

    @Override
    public void onCheckedChanged(ChipGroup group, List<Integer> selectedChipIds) {
        if (selectedChipIds.isEmpty()) {
            return;
        }
        // Only the first selected chip counts; its Integer tag, if it has one, becomes the host's
        // selected category id even when no filtering follows.
        Chip selectedChip = group.findViewById(selectedChipIds.get(0));
        if (selectedChip == null) {
            return;
        }
        var chipTag = selectedChip.getTag();
        if (chipTag instanceof Integer) {
            host.selectedCategoryId = (Integer) chipTag;
        }
        var filter = selectedChip.getText().toString();
        if (filter == null || host.adapter == null || host.channels == null) {
            return;
        }
        // Chip text drives the filter: "All" restores the full list, and any other label keeps
        // channels whose description equals it exactly, so chip "Games" keeps only channels
        // described "Games".
        if ("All".equals(filter)) {
            host.adapter.updateItems(host.channels);
            return;
        }
        var filtered = new ArrayList<Category>();
        for (Category channel : (List<Category>) host.channels) {
            if (channel.group != null && channel.group.equals(filter)) {
                filtered.add(channel);
            }
        }
        host.adapter.updateItems(filtered);
    }

    public void onChannelsLoaded(Object response) {
        List channels = (List) response;
        // Responses that arrive after the host's binding is gone, or while getContext() returns null, are
        // dropped.
        if (host.binding == null || host.getContext() == null) {
            return;
        }
        host.binding.refreshLayout.setRefreshing(false);
        if (!channels.isEmpty()) {
            host.showChannels(channels);
            return;
        }
        host.binding.recyclerView.setVisibility(View.GONE);
        host.binding.emptyTxt.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh() {
        host.reload();
    }
}
