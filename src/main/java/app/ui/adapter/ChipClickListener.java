/*
 * Handles a tap on a stream-link chip. It unchecks the chip held as selectedHolder and checks this
 * one. It then records this position and holder as the new selection and passes the link's fields
 * to the adapter's listener.
 */
package app.ui.adapter;

import android.view.View;

import app.data.StreamLink;

public final class ChipClickListener implements View.OnClickListener {

    public final LinkAdapter adapter;

    public final ChipViewHolder holder;
    public final int position;

    public final StreamLink link;

    public ChipClickListener(LinkAdapter linkAdapter, ChipViewHolder chipViewHolder, int position, StreamLink link) {
        this.adapter = linkAdapter;
        this.holder = chipViewHolder;
        this.position = position;
        this.link = link;
    }

    @Override
    public final void onClick(View view) {
        LinkAdapter linkAdapter = this.adapter;
        // Relies on selectedHolder having been set when the selected row was bound.
        linkAdapter.selectedHolder.chip.setChecked(false);
        ChipViewHolder chipViewHolder = this.holder;
        chipViewHolder.chip.setChecked(true);
        linkAdapter.selectedPosition = this.position;
        linkAdapter.selectedHolder = chipViewHolder;
        StreamLink link = this.link;
        // The URL loses every backslash, ']' and double quote before it is passed on; for example,
        // \"path]\" becomes path.
        linkAdapter.listener.onStreamSelected(link.name, link.url.replaceAll("\\\\", "").replaceAll("]", "").replaceAll("\"", ""), link.userAgent, link.referer, link.origin, link.drm, link.useHeader, link.hls, link.needsResolve);
    }
}
