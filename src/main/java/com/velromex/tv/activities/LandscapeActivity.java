/*
 * The landscape player: shows the floating window that asked for it (FloatingPlayer.landscape*,
 * set by PlayerControlClickListener case 8) full screen in landscape, with its close, expand and
 * resize buttons hidden and the landscape label shown. While it is open the application's activity
 * field holds it, which stops the windows from being dragged. The label (case 8 again) or Back
 * leaves it and puts every floating window back.
 */
package com.velromex.tv.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.velromex.tv.app.ProApplication;
import com.velromex.tv.services.FloatingPlayer;

public class LandscapeActivity extends AppCompatActivity {
    public ProApplication app;
    public FloatingPlayer floatingPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (ProApplication) getApplication();
        floatingPlayer = FloatingPlayer.instance;
        if (floatingPlayer == null || floatingPlayer.landscapeView == null) {
            finish();
            return;
        }
        app.activity = this;
        app.landscapeActivity = this;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        View view = floatingPlayer.landscapeView;
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        } else if (view.getParent() != null) {
            // At once: a later removal would take the view out of this screen again.
            floatingPlayer.windowManager.removeViewImmediate(view);
        }
        floatingPlayer.landscapeBinding.closeButton.setVisibility(View.GONE);
        floatingPlayer.landscapeBinding.expandButton.setVisibility(View.GONE);
        floatingPlayer.landscapeBinding.resizeButton.setVisibility(View.GONE);
        floatingPlayer.landscapeBinding.landscapeLabel.setVisibility(View.VISIBLE);
        view.setVisibility(View.VISIBLE);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (floatingPlayer.landscapeController.player != null) {
            floatingPlayer.landscapeController.player.play();
        }
    }

    @Override
    protected void onDestroy() {
        if (app != null && app.activity == this) {
            app.activity = null;
            app.landscapeActivity = null;
            // Leaving by Back (or by the system) takes the same way out as the landscape label.
            if (floatingPlayer.landscapeController != null && floatingPlayer.landscapeController.landscape) {
                floatingPlayer.landscapeBinding.landscapeLabel.callOnClick();
            }
        }
        super.onDestroy();
    }
}
