/*
 * The app's part of TaggedHolder type 10: receives the answer to a ChannelsFragment's channel-list
 * request. An answer for another request than the fragment's activeRequest, or one that arrives
 * after the view is gone, is dropped. With the provider's key set, the answer is Base64 text
 * XOR-ed with keyPrefix + KeyMaterial.part(""), and is decoded first; the text goes to
 * showResult. A failed request shows the empty text.
 */
package app.ui;

import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import app.extract.ResultCallback;

import java.nio.charset.StandardCharsets;

import keys.KeyMaterial;

public final class ChannelsCallback implements ResultCallback {
    public final String requestUrl;
    public final ChannelsFragment fragment;

    public ChannelsCallback(ChannelsFragment cs) {
        this.fragment = cs;
        this.requestUrl = cs.activeRequest;
    }

    @Override
    public void onResult(String result, boolean isSuccess) {
        ChannelsFragment cs = this.fragment;
        if (cs.getActivity() == null || cs.binding == null || !cs.activeRequest.equals(this.requestUrl)) {
            return;
        }
        if (isSuccess) {
            String key = cs.keyPrefix;
            if (!(result == null) && !TextUtils.isEmpty(key)) {
                // The result is Base64 text XOR-ed with the key
                StringBuilder fullKey = new StringBuilder(key);
                fullKey.append(KeyMaterial.part(""));
                byte[] encoded = Base64.decode(result, Base64.NO_WRAP);
                byte[] keyBytes = fullKey.toString().getBytes(StandardCharsets.UTF_8);
                int length = encoded.length;
                byte[] decoded = new byte[length];
                for (int i = 0; i < length; i++) {
                    decoded[i] = (byte) (encoded[i] ^ keyBytes[i % keyBytes.length]);
                }
                result = new String(decoded, StandardCharsets.UTF_8);
            }
            cs.showResult(result);
        } else {
            cs.binding.refreshLayout.setRefreshing(false);
            cs.binding.recyclerView.setVisibility(View.GONE);
            cs.binding.emptyTxt.setVisibility(View.VISIBLE);
        }
    }
}
