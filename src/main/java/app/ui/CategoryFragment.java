/*
 * Shows a searchable grid of categories, or sports categories when the isSports argument is set,
 * loaded from a text file through ExtractFiles and CategoryCallback. While a ChannelsFragment child is
 * set, back, title, ready and search calls are forwarded to it. Closing it on back returns to the
 * grid and restores focus through CategoryRunnable. setTitle doubles as the search filter: it
 * matches names case-insensitively and remembers the query in pendingQuery, so a query entered
 * before loading finishes is applied once the list arrives.
 */
package app.ui;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.data.Provider;
import app.extract.ExtractFiles;
import app.resources.LayoutRes;
import app.resources.ViewIds;
import app.ui.adapter.HighlightAdapter;

import com.velromex.tv.activities.MainActivity;
import com.velromex.tv.app.ProApplication;
import com.velromex.tv.manager.CustomLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class CategoryFragment extends OrientationFragment {

    public CategoryViews binding;
    public boolean isSports;
    /**
     * The full, unfiltered list from the last load; it stays null until the first load completes,
     * and setTitle uses that to defer filtering.
     */
    public List categories;
    public String emptyMessage;
    public HighlightAdapter adapter;
    public JSONArray categoriesJson;
    public ProApplication app;
    /**
     * The last search text; an empty string means no filter is active.
     */
    public String pendingQuery = "";

    public ChannelsFragment childFragment;
    /**
     * The grid index to refocus when the child closes; -1 means the list itself takes focus.
     */
    public int focusedIndex = -1;
    /**
     * A view id inside the item at focusedIndex; -1 targets the whole item.
     */
    public int focusedViewId = -1;

    @Override
    public final void onHiddenChanged(boolean hidden) {
        // Only when becoming visible with a hidden child does a transaction show the child and
        // commit.
        if (!hidden && this.childFragment != null) {
            FragmentManager fragManager = getChildFragmentManager();
            if (this.childFragment.isHidden()) {
                FragmentTransaction fragTrans = fragManager.beginTransaction();
                fragTrans.show(this.childFragment);
                fragTrans.commit();
            }
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Shows the spinner and starts the first load, then registers a CategoryCallback so
        // pull-to-refresh reloads the same file.
        binding.swipeRefresh.setRefreshing(true);
        loadCategories();
        binding.swipeRefresh.setOnRefreshListener(new CategoryCallback(this));
    }

    @Override
    public final boolean onBackPressed() {
        if (childFragment != null) {
            // The child decides whether it can close; if it cannot, it consumed the back press and
            // the grid stays hidden.
            boolean canClose = childFragment.onBackPressed();
            MainActivity.onChannelListBack(this, canClose);
            if (!canClose) {
                return false;
            }
            // Closing restores the section title, hides the child frame and makes the grid
            // focusable again.
            app.titleBar.setValue(isSports ? "Sports" : "Categories");
            binding.channelsFrame.setVisibility(View.GONE);
            binding.recyclerView.setVisibility(View.VISIBLE);
            binding.swipeRefresh.setEnabled(true);
            binding.recyclerView.setFocusable(true);
            binding.recyclerView.setFocusableInTouchMode(true);
            binding.recyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            FragmentManager fragManager = getChildFragmentManager();
            FragmentTransaction fragTrans = fragManager.beginTransaction();
            fragTrans.remove(childFragment);
            fragTrans.commit();
            // The reference is cleared after fragTrans removes the child, so later calls stop forwarding
            // to it.
            childFragment = null;
            int index = focusedIndex;
            // With no saved index the list just takes focus. Otherwise scrollToPosition(index) is called and
            // action 0 is posted, which re-posts itself before requesting focus.
            if (index == -1) {
                binding.recyclerView.requestFocus();
                return false;
            } else {
                binding.recyclerView.scrollToPosition(index);
                binding.recyclerView.post(new CategoryRunnable(this, index, focusedViewId, 0));
            }
            return false;
        }
        // The result is false whenever a child existed and true only when there was none.
        return true;
    }

    @Override
    public final String getTitle() {
        if (childFragment != null) {
            return childFragment.getTitle();
        }
        return title;
    }

    @Override
    public final void applyLayout(int spanCount) {
        // A new manager is built because CustomLayoutManager takes the span count and adapter in
        // its constructor; bottom padding is reapplied only if app is set.
        CustomLayoutManager layoutManager = new CustomLayoutManager(spanCount, adapter);
        binding.recyclerView.setLayoutManager(layoutManager);
        if (app != null) {
            app.applyBottomPadding(binding.recyclerView);
        }
    }

    @Override
    public final void onReady() {
        if (childFragment != null) {
            childFragment.onReady();
            return;
        }
        binding.swipeRefresh.setRefreshing(true);
        loadCategories();
    }

    @Override
    public final void setTitle(String title) {
        if (childFragment != null) {
            childFragment.setTitle(title);
            return;
        }
        // Before the first load the query is only stored; onLoaded replays it.
        if (categories == null) {
            this.pendingQuery = title;
            return;
        }
        
        // Clearing a non-empty query restores the full list. An empty query with none stored falls
        // to the loop below, where every non-null name matches the empty string.
        boolean emptyAndClear = title.isEmpty() && !pendingQuery.isEmpty();

        if (emptyAndClear) {
            this.pendingQuery = "";
            HighlightAdapter adapter = this.adapter;
            // An empty first load made no adapter: the not-available text stays shown.
            if (adapter == null) {
                binding.notAvailableText.setText(emptyMessage);
                return;
            }
            adapter.submitList(categories);
            adapter.notifyDataSetChanged();
            binding.recyclerView.setVisibility(View.VISIBLE);
            binding.noCategoryLayout.setVisibility(View.GONE);
            binding.notAvailableText.setText(emptyMessage);
        } else {
            List results = new ArrayList();
            for (Provider cat : (List<Provider>) categories) {
                // Both sides are lower-cased, so "Foot" matches "Football" and "American
                // football"; entries with a null name never match.
                if (cat.name != null && cat.name.toLowerCase().contains(title.toLowerCase())) {
                    results.add(cat);
                }
            }
            boolean emptyFilter = results.isEmpty();
            // No match hides the grid and shows a not-found text; emptyMessage is put back only
            // when the query is cleared.
            if (emptyFilter) {
                binding.recyclerView.setVisibility(View.GONE);
                binding.noCategoryLayout.setVisibility(View.VISIBLE);
                binding.notAvailableText.setText("No Category Found.");
            } else {
                binding.recyclerView.setVisibility(View.VISIBLE);
                binding.noCategoryLayout.setVisibility(View.GONE);
                HighlightAdapter adapter2 = this.adapter;
                adapter2.submitList(results);
                adapter2.notifyDataSetChanged();
            }
            // The query is stored after filtering, so the next clear is detected by the check
            // above.
            this.pendingQuery = title;
        }
    }

    public final void loadCategories() {
        // The file name, sports.txt or categories.txt, goes through ExtractFiles.cachePath first;
        // CategoryCallback.onResult receives the outcome.
        ExtractFiles.load(getContext(), ExtractFiles.cachePath(getContext(), isSports ? "sports.txt" : "categories.txt"), new CategoryCallback(this));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a bundle of arguments, isSports keeps its default false and the regular section is
        // used.
        BaseBundle bundle = getArguments();
        if (bundle != null) {
            isSports = bundle.getBoolean("isSports");
        }
        if (isSports) {
            title = "Sports";
            emptyMessage = "Sports Categories not Available!";
        } else {
            title = "Categories";
            emptyMessage = "Categories not Available!";
        }
        app = ProApplication.instance;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // id is updated before each lookup, so the exception below names the first required view
        // that is missing.
        View rootView = inflater.inflate(LayoutRes.fragment_category, (ViewGroup) null, false);
        int id = ViewIds.channels_fm;
        FrameLayout frameLayout = (FrameLayout) rootView.findViewById(id);
        
        if (frameLayout != null) {
            id = ViewIds.no_cat_layout;
            LinearLayout linearLayout = (LinearLayout) rootView.findViewById(id);
            
            if (linearLayout != null) {
                id = ViewIds.not_available;
                TextView textView = (TextView) rootView.findViewById(id);
                
                if (textView != null) {
                    id = ViewIds.recycler_view;
                    RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
                    
                    if (recyclerView != null) {
                        // The inflated root is itself the SwipeRefreshLayout and is returned as
                        // the fragment's view.
                        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;
                        CategoryViews viewsBinding = new CategoryViews(0);
                        viewsBinding.channelsFrame = frameLayout;
                        viewsBinding.noCategoryLayout = linearLayout;
                        viewsBinding.notAvailableText = textView;
                        viewsBinding.recyclerView = recyclerView;
                        viewsBinding.swipeRefresh = swipeRefreshLayout;
                        this.binding = viewsBinding;
                        return swipeRefreshLayout;
                    }
                }
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
