/*
 * The views of fragment_channels that ChannelsFragment binds: the group chips in their scroll row,
 * the choose-dialog button, the channel grid under pull-to-refresh and the empty text.
 */
package app.ui;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.chip.ChipGroup;
import com.velromex.tv.R;

public final class ChannelsBinding {
    public final ChipGroup chipGroup;
    public final HorizontalScrollView chipScroll;
    public final ImageButton chooseButton;
    public final SwipeRefreshLayout refreshLayout;
    public final RecyclerView recyclerView;
    public final TextView emptyTxt;

    public ChannelsBinding(View root) {
        this.chipGroup = root.findViewById(R.id.channel_chip_group);
        this.chipScroll = root.findViewById(R.id.channel_chip_scroll);
        this.chooseButton = root.findViewById(R.id.choose_btn);
        this.refreshLayout = root.findViewById(R.id.refresh_layout);
        this.recyclerView = root.findViewById(R.id.recycler_view);
        this.emptyTxt = root.findViewById(R.id.empty_txt);
    }
}
