/*
 * Shows a web page in a WebView under a toolbar, with the title and address taken from the
 * launching intent's "title" and "url" extras. onCreate inflates the layout, checks each required
 * child view in turn, wraps them in a WebBinding, then sets up the toolbar, back handling and
 * WebView settings before loading the address. The activity keeps the application object, clears
 * its lastUrl in onPause and calls ScreenHelper.apply on every resume.
 */
package com.velromex.tv.activities;

import common.BackClickListener;

import app.WebBinding;

import screen.ScreenHelper;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.velromex.tv.app.ProApplication;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Objects;

import callbacks.BackCallback;

import app.resources.ViewIds;
import app.resources.LayoutRes;

import app.listeners.ChromeClient;

public class WebActivity extends AppCompatActivity {
    public WebBinding binding;
    public ProApplication proApplication;
    /**
     * Built with the activity and registered with the back dispatcher in onCreate.
     */
    public final BackCallback backCallback = new BackCallback(this, 5);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent and without attaching, so the view joins the window only through
        // setContentView below.
        View root = getLayoutInflater().inflate(LayoutRes.activity_web, null, false);
        // id of the view being looked up, reported if it is missing
        int viewId = ViewIds.main_toolbar_layout;
        // Each step sets viewId before its lookup, so when a lookup fails the throw at the end
        // names the first missing view; if toolbar_title is absent, viewId still holds
        // toolbar_title there.
        if ((AppBarLayout) root.findViewById(viewId) != null) {
            viewId = ViewIds.refresh_layout;
            SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) root.findViewById(viewId);
            if (refreshLayout != null) {
                viewId = ViewIds.toolbarBinding;
                Toolbar toolbarView = (Toolbar) root.findViewById(viewId);
                if (toolbarView != null) {
                    viewId = ViewIds.toolbar_title;
                    TextView titleView = (TextView) root.findViewById(viewId);
                    if (titleView != null) {
                        viewId = ViewIds.toolbar_title_layout;
                        // The app bar and this title layout are only checked for presence and are
                        // not kept in the binding.
                        if ((LinearLayout) root.findViewById(viewId) != null) {
                            viewId = ViewIds.web_view;
                            WebView webView = (WebView) root.findViewById(viewId);
                            if (webView != null) {
                                // The layout's root must be a LinearLayout, or this cast throws.
                                LinearLayout rootLayout = (LinearLayout) root;
                                binding = new WebBinding(rootLayout, refreshLayout, toolbarView, titleView, webView);
                                setContentView(rootLayout);
                                ((SwipeRefreshLayout) binding.refreshLayout).setRefreshing(true);
                                proApplication = (ProApplication) getApplication();
                                Intent intent = getIntent();
                                // Passing this as lifecycle owner ties the callback to the
                                // activity, so it is removed when the activity is destroyed.
                                getOnBackPressedDispatcher().addCallback(this, backCallback);
                                Toolbar supportToolbar = (Toolbar) binding.toolbar;
                                // installs the toolbar as the support action bar
                                setSupportActionBar(supportToolbar);
                                // The built-in title is hidden because titleView shows the text;
                                // the up arrow is shown instead.
                                getSupportActionBar().setDisplayShowTitleEnabled(false);
                                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                                ((Toolbar) binding.toolbar).setNavigationOnClickListener(new BackClickListener(10, this));
                                ((Toolbar) binding.toolbar).setTitleTextColor(Color.WHITE);
                                ((TextView) binding.titleView).setText(intent.getStringExtra("title"));
                                ((WebView) binding.webView).getSettings().setJavaScriptEnabled(true);
                                ((WebView) binding.webView).getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                                ((WebView) binding.webView).getSettings().setDomStorageEnabled(true);
                                ((WebView) binding.webView).getSettings().setAllowContentAccess(true);
                                ((WebView) binding.webView).getSettings().setAllowFileAccess(true);
                                ((WebView) binding.webView).getSettings().setDisplayZoomControls(false);
                                ((WebView) binding.webView).getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                                ((WebView) binding.webView).getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/58.0.3029.110 Safari/537.3");
                                ((WebView) binding.webView).setWebChromeClient(new ChromeClient(1, this));
                                ((WebView) binding.webView).loadUrl(Objects.requireNonNull(intent.getStringExtra("url")));
                                // Leaving here skips the missing-view error below.
                                return;
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the full package:type/entry name of the missing id.
        String missingName = root.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }

    @Override
    public final void onPause() {
        // Cleared before super.onPause.
        proApplication.lastUrl = null;
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs after super.onResume.
        ScreenHelper.apply(this);
    }
}
