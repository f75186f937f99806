/*
 * One class serves a CategoryFragment in three roles: it receives the raw text of the category
 * file, receives the parsed list from a background task, and acts as the pull-to-refresh listener.
 * onResult parses the text as a JSON array and, if it is non-empty, hands it to a DispatchTask on
 * Provider.executor with a fresh instance of this class. The task's result comes back through
 * onCategoriesLoaded, which builds or refreshes the grid adapter. Both result paths first check
 * that the fragment still has a context and a view binding, since results can arrive after the
 * view is gone.
 */
package app.ui;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.callbacks.LoadCallback;
import app.data.AppConfig;
import app.data.Provider;
import app.extract.ResultCallback;
import app.dispatch.DispatchTask;
import app.ui.adapter.HighlightAdapter;

import com.velromex.tv.manager.CustomLayoutManager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public final class CategoryCallback implements ResultCallback, SwipeRefreshLayout.OnRefreshListener, LoadCallback {

    public final CategoryFragment fragment;

    public CategoryCallback(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        // Called on the swipe gesture, because onViewCreated registers this object as the refresh listener; it
        // reloads the same file.
        fragment.loadCategories();
    }

    @Override
    public final void onLoaded(Object result) {
        List categories = (List) result;
        CategoryFragment fragment = this.fragment;
        if (fragment.getContext() == null || fragment.binding == null) {
            return;
        }
        fragment.binding.swipeRefresh.setRefreshing(false);
        // The full list is kept on the fragment so setTitle can filter it later.
        fragment.categories = categories;
        if (categories.isEmpty()) {
            fragment.binding.noCategoryLayout.setVisibility(View.VISIBLE);
            return;
        }
        // The first result creates the adapter and a grid of 6 columns in landscape or 3 in
        // portrait. Later results keep the adapter, replace its list and call smoothScrollToPosition(0) on the list.
        if (fragment.adapter == null) {
            AppConfig config = fragment.app.config;
            fragment.adapter = new HighlightAdapter(fragment.getContext(), fragment.categories, config.showAds, config.forceUpdate, new CategoryCallback(fragment));
            fragment.binding.recyclerView.setAdapter(fragment.adapter);
            int spanCount = fragment.isLandscape() ? 6 : 3;
            CustomLayoutManager layoutManager = new CustomLayoutManager(spanCount, fragment.adapter);
            fragment.binding.recyclerView.setLayoutManager(layoutManager);
            fragment.app.applyBottomPadding(fragment.binding.recyclerView);
        } else {
            fragment.adapter.submitList(fragment.categories);
            fragment.adapter.notifyDataSetChanged();
            fragment.binding.recyclerView.smoothScrollToPosition(0);
        }
        // A query entered before any list existed was stored in pendingQuery; replaying it through
        // setTitle filters the new list.
        if (!fragment.pendingQuery.isEmpty()) {
            fragment.setTitle(fragment.pendingQuery);
        }
        fragment.binding.noCategoryLayout.setVisibility(View.GONE);
        fragment.binding.recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onResult(String data, boolean isSuccess) {
        CategoryFragment fragment = this.fragment;
        if (fragment.getContext() == null || fragment.binding == null) {
            return;
        }
        if (isSuccess) {
            try {
                fragment.categoriesJson = new JSONArray(data);
                // An empty array shows the no-category layout without starting a parse; a parse
                // error or a failed load only stops the spinner.
                if (fragment.categoriesJson.length() > 0) {
                    // Parse the categories off the main thread
                    Provider.EXECUTOR.execute(new DispatchTask(fragment.categoriesJson, new CategoryCallback(fragment), 23));
                } else {
                    fragment.binding.noCategoryLayout.setVisibility(View.VISIBLE);
                    fragment.binding.swipeRefresh.setRefreshing(false);
                }
            } catch (JSONException e) {
                fragment.binding.swipeRefresh.setRefreshing(false);
            }
        } else {
            fragment.binding.swipeRefresh.setRefreshing(false);
        }
    }
}
