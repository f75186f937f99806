/*
 * Click listener of the Settings rows and dialog parts that need no action code of their own.
 * Built with a Fragment it shows the copyright notice over that fragment; built with a kind, 2
 * swallows the click (the donate card, so a tap on it does not reach the dismissing root) and any
 * other kind shares the app's link.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.velromex.tv.R;
import com.velromex.tv.app.ProApplication;

import app.data.AppConfig;

public final class FragmentClickListener implements View.OnClickListener {
    public final int kind;
    public final Fragment fragment;

    public FragmentClickListener(Fragment fragment) {
        this.kind = 0;
        this.fragment = fragment;
    }

    public FragmentClickListener(int kind) {
        this.kind = kind;
        this.fragment = null;
    }

    @Override
    public final void onClick(View view) {
        AppConfig config = ProApplication.instance.config;
        switch (kind) {
            case 0: {
                Context context = fragment.requireContext();
                String appName = context.getString(R.string.app_name);
                new AlertDialog.Builder(context)
                        .setTitle(R.string.copyright)
                        .setMessage(context.getString(R.string.copyright_notice, appName, config.contactEmail))
                        .setPositiveButton(R.string.ok, null)
                        .show();
                return;
            }
            case 2:
                return;
            default: {
                Context context = view.getContext();
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_text, context.getString(R.string.app_name), config.websiteUrl));
                context.startActivity(Intent.createChooser(send, context.getString(R.string.share_with)));
            }
        }
    }
}
