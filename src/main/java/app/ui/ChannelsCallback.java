/*
 * The app's part of TaggedHolder type 10: receives the answer to a ChooseState's channel-list
 * request. An answer for another request than the fragment's activeRequest, or one that arrives
 * after the view is gone, is dropped. With the provider's key set, the answer is Base64 text
 * XOR-ed with keyPrefix + KeyMaterial.part(""), and is decoded first; the text goes to
 * showResult. A failed request shows the empty text.
 */
package app.ui;

import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.extract.ResultCallback;

import java.nio.charset.StandardCharsets;

import keys.KeyMaterial;

public final class ChannelsCallback implements ResultCallback {
    public final Object primary;
    public final Object extra;

    public ChannelsCallback(ChooseState cs) {
        this.extra = cs;
        this.primary = cs.activeRequest;
    }

    @Override
    public void onResult(String url, boolean shortened) {
        ChooseState cs = (ChooseState) this.extra;
        if (cs.getActivity() == null || cs.binding == null || !cs.activeRequest.equals((String) this.primary)) {
            return;
        }
        if (shortened) {
            String key = cs.keyPrefix;
            if (!(url == null) && !TextUtils.isEmpty(key)) {
                // The result is Base64 text XOR-ed with the key
                StringBuilder str_key = new StringBuilder(key);
                str_key.append(KeyMaterial.part(""));
                byte[] bb_url = Base64.decode(url, 2);
                byte[] bb_key = str_key.toString().getBytes(StandardCharsets.UTF_8);
                int length = bb_url.length;
                byte[] mb_url = new byte[length];
                for (int i = 0; i < length; i++) {
                    mb_url[i] = (byte) (bb_url[i] ^ bb_key[i % bb_key.length]);
                }
                url = new String(mb_url, StandardCharsets.UTF_8);
            }
            cs.showResult(url);
        } else {
            ((SwipeRefreshLayout) cs.binding.refreshLayout).setRefreshing(false);
            ((RecyclerView) cs.binding.recyclerView).setVisibility(View.GONE);
            ((TextView) cs.binding.emptyTxt).setVisibility(View.VISIBLE);
        }
    }
}
