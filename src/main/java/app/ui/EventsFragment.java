/*
 * Shows a searchable list of events with category chips and a horizontal category strip, filled
 * from files in the cache directory. onViewCreated wires the views and queues a CategoryRunnable on
 * EventsCache, running it at once if the cache is ready; onReady starts loadEvents, which reads two
 * cache files through callbacks. applyCategories stores the full list and rebuilds the groups and
 * chips. filterByCategory then narrows by category and tag, filterEvents applies the search text,
 * and showEvents puts the result into the adapter. Request counters are captured when a load
 * starts, and later calls and onDestroyView change them, so an older load's captured value no longer matches.
 */
package app.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.handlers.ClickHandler;

import app.data.CategoryGroup;
import app.data.Event;
import app.extract.ExtractFiles;
import app.listeners.MultiClickListener;
import app.resources.DrawableRes;
import app.resources.LayoutRes;
import app.resources.ViewIds;
import app.ui.adapter.EventAdapter;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.velromex.tv.app.ProApplication;
import com.velromex.tv.manager.CustomLayoutManager;

import app.tasks.PreloadTask;

import app.viewmodel.EventsViewModel;

import app.callbacks.EventsCallback;

import app.categories.CategoryAdapter;

import app.databinding.EventsBinding;

import app.events.EventsCache;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * All state lives in public fields so that the callbacks and runnables built with this instance
 * can read and update it.
 */
public class EventsFragment extends OrientationFragment {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null whenever no view exists; most methods check it
     * before touching views.
     */
    public EventsBinding binding;
    public EventsViewModel viewModel;

    public EventAdapter eventsAdapter;
    public CategoryAdapter categoryAdapter;

    /**
     * Holds the full list taken from the "All" group. filteredEvents holds the category and tag
     * result before the search text is applied, so setTitle can search again without filtering
     * again.
     */
    public ArrayList<Event> allEvents = new ArrayList<>();
    public ArrayList<Event> filteredEvents = new ArrayList<>();

    /**
     * Compared with "all" ignoring case, where "all" means no category filter.
     */
    public String selectedCategory = "all";
    /**
     * Serves as the tag filter in filterByCategory and names the chip that buildCategoryChips
     * checks.
     */
    public String selectedTag = "All";
    public String searchQuery = "";
    public Chip selectedChip;

    public JSONObject categoryConfig;
    public ProApplication app;

    public boolean isRefreshing;
    public boolean hasCategoryData;
    public boolean isLoading;

    /**
     * Each load captures these counters when it starts. Incrementing a counter afterwards makes
     * the captured copy differ from the field.
     */
    public int categoriesRequestId = 0;
    public int eventsRequestBase = 0;
    public int eventsRequestId;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Only the message card is affected; passing true for hidden makes it unfocusable and
     * disabled.
     */
    @Override
    public final void onHiddenChanged(boolean hidden) {
        if (binding != null) {

            binding.messageCard.setFocusable(!hidden);
            binding.messageCard.setEnabled(!hidden);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        app = (ProApplication) requireActivity().getApplication();

        forceLayout = true;

        binding.messageTxt.setText(viewModel.messageNotice);
        binding.messageTxt.setSelected(true);

        binding.messageCard.setOnClickListener(new ClickHandler(13, this));

        // With animators off, replacing whole lists through notifyDataSetChanged redraws without
        // item animations.
        binding.recyclerView.setItemAnimator(null);
        binding.eventTypeRv.setItemAnimator(null);

        requireContext();
        // On the first setup eventsAdapter is still null, so the landscape grid receives null;
        // showEvents sets the layout manager again once it creates the adapter.
        binding.recyclerView.setLayoutManager(
                isLandscape()
                        ? new CustomLayoutManager(3, eventsAdapter)
                        : new LinearLayoutManager(
                        requireContext(),
                        LinearLayoutManager.VERTICAL,
                        false
                )
        );

        binding.eventTypeRv.setLayoutManager(
                new LinearLayoutManager(
                        requireContext(),
                        LinearLayoutManager.HORIZONTAL,
                        false
                )
        );

        binding.swipeRefresh.setOnRefreshListener(new EventsRefreshListener(this));

        binding.swipeRefresh.setRefreshing(true);

        // The pre-increment gives this setup its own categories id, while the events base is read
        // without being changed.
        int localCategoriesRequestId = ++categoriesRequestId;
        int localEventsRequestBase = eventsRequestBase;

        Context context = requireContext();
        // The shared event cache is preloaded only once per process
        if (!EventsCache.started) {
            // The flag is set before the preload is queued, so a second onViewCreated sees it and
            // does not queue another.
            EventsCache.started = true;
            Context applicationContext = context.getApplicationContext();
            int preloadId = EventsCache.mode;
            EventsCache.executor.execute(new PreloadTask(preloadId, 4, applicationContext));
        }

        loadTask = new CategoryRunnable(this, localCategoriesRequestId, localEventsRequestBase, 2);

        // If the cache is not ready, the runnable waits in EventsCache.pending; onDestroyView removes it from
        // there when the view goes away.
        if (EventsCache.ready) {
            loadTask.run();
        } else {
            EventsCache.pending.add(loadTask);
        }
    }

    public CategoryRunnable loadTask;

    /**
     * A spanCount of 3 selects the three-column CustomLayoutManager and any other value selects
     * the vertical list. Bottom padding is applied again after the swap.
     */
    @Override
    public final void applyLayout(int spanCount) {

        if (binding == null || !isAdded()) return;

        requireContext();
        binding.recyclerView.setLayoutManager(
                spanCount == 3
                        ? new CustomLayoutManager(3,eventsAdapter)
                        : new LinearLayoutManager(
                        requireContext(),
                        LinearLayoutManager.VERTICAL,
                        false
                )
        );

        if (app != null) {

            app.applyBottomPadding(
                    binding.recyclerView
            );
        }
    }

    @Override
    public final void onReady() {

        if (binding == null) return;

        binding.swipeRefresh.setRefreshing(true);

        loadEvents();
    }

    /**
     * The title is used as the search query, and null becomes "", which keeps every event in
     * filteredEvents. The query is stored even when there is no view, so the next filterByCategory
     * uses it.
     */
    @Override
    public final void setTitle(String query) {

        searchQuery = query == null ? "" : query;

        if (binding == null || eventsAdapter == null)
            return;

        showEvents(
                filterEvents(
                        searchQuery,
                        filteredEvents
                ),
                true
        );
    }

    /**
     * Only the "All" entry of the map is used, and a missing entry gives an empty list. Example:
     * {"All":[e1,e2],"Live":[e1]} makes allEvents a new list [e1,e2] and ignores "Live".
     */
    public final void applyCategories(Map<String, List<Event>> categoryEvents) {
        List<Event> allList = categoryEvents.get("All");
        allEvents = allList == null
                ? new ArrayList<>()
                : new ArrayList<>(allList);
        // The app-wide field receives the same list object as allEvents, not a copy.
        ProApplication.instance.events = allEvents;
        // Each new data set resets the category and tag filters to their defaults.
        selectedCategory = "all";
        selectedTag = "All";
        if (binding != null) {
            JSONObject config = categoryConfig != null
                    ? categoryConfig
                    : new JSONObject();
            ArrayList<CategoryGroup> groups = CategoryGroup.buildGroups(allEvents, config);
            CategoryGroup selectedGroup = null;
            // Looks for the group named "all", ignoring case, among the groups built from
            // allEvents and the config (an empty one if none is set).
            for (CategoryGroup group : groups) {
                if (group.name.equalsIgnoreCase(selectedCategory)) {
                    selectedGroup = group;
                    break;
                }
            }

            // If no such group exists, a placeholder with count 0 and counts {"All":0} is
            // appended, so the chips always have an "All" entry.
            if (selectedGroup == null) {
                selectedGroup = new CategoryGroup();
                selectedGroup.name = selectedCategory;
                selectedGroup.count = 0;
                selectedGroup.counts.put("All", 0);
                groups.add(selectedGroup);
            }
            // The chips show the selected group's per-key counts, not the number of groups.
            buildCategoryChips(selectedGroup.counts);
            // The adapter is created only once; later calls replace its items, selection and
            // contents, then notify it.
            if (categoryAdapter == null) {
                categoryAdapter = new CategoryAdapter(
                        requireContext(),
                        groups,
                        new CategorySelectCallback(this)
                );

                categoryAdapter.items = new ArrayList<>(groups);
                categoryAdapter.selectedCategory = selectedCategory;
                categoryAdapter.notifyDataSetChanged();
                binding.eventTypeRv.setAdapter(categoryAdapter);
            } else {
                categoryAdapter.items = new ArrayList<>(groups);
                categoryAdapter.selectedCategory = selectedCategory;
                categoryAdapter.notifyDataSetChanged();
            }
        }
        // Passes false, so loading new data does not ask for a scroll reset.
        filterByCategory(false);
        if (binding != null) binding.swipeRefresh.setRefreshing(false);
    }

    /**
     * Reads event_cats.txt through an EventCatsCallback and events.txt through an EventsCallback.
     * The EventsCallback carries the current categories id and a new events id. Nothing happens if
     * there is no view.
     */
    public final void loadEvents() {

        if (!isAdded() || binding == null)
            return;

        // The pre-increment gives every call a distinct id, so a callback holding an earlier one
        // no longer equals eventsRequestId.
        final int localRequestId = ++eventsRequestId;
        final int localCategoriesRequestId = categoriesRequestId;

        // isLoading is raised before the reads start, so the loading label can show while they
        // run.
        isLoading = true;
        isRefreshing = false;

        updateLoadingVisibility();

        if (isAdded()) {

            ExtractFiles.load(
                    requireContext(),
                    ExtractFiles.cachePath(
                            requireContext(),
                            "event_cats.txt"
                    ),
                    new EventCatsCallback(this)
            );
        }

        ExtractFiles.load(
                requireContext(),
                ExtractFiles.cachePath(
                        requireContext(),
                        "events.txt"
                ),
                new EventsCallback(localCategoriesRequestId, localRequestId, this)
        );
    }

    /**
     * The label is shown only when both flags are true. For example, with hasCategoryData false it
     * stays hidden even while isLoading is true.
     */
    public final void updateLoadingVisibility() {

        if (binding == null)
            return;

        binding.latestEventsLoading.setVisibility(
                hasCategoryData && isLoading
                        ? View.VISIBLE
                        : View.GONE
        );
    }

    /**
     * Copies events into a new list for the adapter and shows either the list or the empty layout.
     * scrollToTop has an effect only when at least one row remains.
     */
    public final void showEvents(
            ArrayList<Event> events,
            boolean scrollToTop
    ) {

        if (binding == null || !isAdded())
            return;

        ArrayList<Event> safeEvents = new ArrayList<>(events);

        // The first call creates the adapter with the two ad ids from the view model. It then sets
        // the layout manager, because the one set in onViewCreated was built without the adapter.
        if (eventsAdapter == null) {

            eventsAdapter = new EventAdapter(
                    (AppCompatActivity) requireActivity(),
                    safeEvents,
                    viewModel.adId1,
                    viewModel.adId2
            );

            binding.recyclerView.setAdapter(eventsAdapter);

            requireContext();
            binding.recyclerView.setLayoutManager(
                    isLandscape()
                            ? new CustomLayoutManager(3,eventsAdapter)
                            : new LinearLayoutManager(
                            requireContext(),
                            LinearLayoutManager.VERTICAL,
                            false
                    )
            );

        } else {
            // Every tracked countdown is cancelled and both lists are cleared before the items are
            // swapped, so timers started for the old rows stop.
            ArrayList<CountDownTimer> liveTimers = eventsAdapter.liveTimers;
            ArrayList<CountDownTimer> timers = eventsAdapter.countdownTimers;
            for (CountDownTimer timer : timers)
                if (timer != null) timer.cancel();
            for (CountDownTimer timer : liveTimers)
                if (timer != null) timer.cancel();
            timers.clear();
            liveTimers.clear();

            eventsAdapter.submitList(safeEvents);
            eventsAdapter.notifyDataSetChanged();
        }

        // Exactly one of the list and the empty layout is visible.
        boolean empty = safeEvents.isEmpty();

        binding.recyclerView.setVisibility(
                empty ? View.GONE : View.VISIBLE
        );

        binding.noEventLayout.setVisibility(
                empty ? View.VISIBLE : View.GONE
        );

        if (scrollToTop && !empty) {
            binding.recyclerView.scrollToPosition(0);
        }
        app.applyBottomPadding(binding.recyclerView);
    }

    /**
     * Rebuilds the chip group in the map's iteration order, one checkable chip per key, labelled
     * "name (count)". If no key equals selectedTag ignoring case, that label is appended with
     * count 0. Example: {"Live":3,"Today":5} with "All" gives "Live (3)", "Today (5)", "All (0)",
     * and "All" is checked.
     */
    public final void buildCategoryChips(Map<String, Integer> counts) {

        if (binding == null || !isAdded())
            return;

        // The LinkedHashMap copy keeps the caller's order and leaves the caller's map unchanged
        // when "All" is added.
        LinkedHashMap<String, Integer> safeCounts = new LinkedHashMap<>(counts);

        boolean hasAll = false;

        for (String key : safeCounts.keySet()) {

            if (key.equalsIgnoreCase(selectedTag)) {
                hasAll = true;
                break;
            }
        }

        if (!hasAll) {

            safeCounts.put(selectedTag, 0);
        }

        binding.chipGroup.removeAllViews();

        // Exactly one chip is checked at any time, and the user cannot uncheck it.
        binding.chipGroup.setSingleSelection(true);
        binding.chipGroup.setSelectionRequired(true);

        // Cleared so that a chip from an earlier build is never checked again.
        selectedChip = null;

        for (Map.Entry<String, Integer> entry : safeCounts.entrySet()) {
            String label = entry.getKey();
            LayoutInflater inflater = getLayoutInflater();
                View chipView = inflater.inflate(LayoutRes.item_chip,null, false);
                // The inflated root must exist and be a Chip; otherwise an exception is thrown
                // here or at the cast below.
                if (chipView == null) {
                    throw new NullPointerException("rootView");
                }
                Chip chip = (Chip) chipView;

                // Each chip gets a generated id, which the single-selection group needs to tell
                // the chips apart.
                chip.setId(android.view.View.generateViewId());
                chip.setCheckable(true);
            chip.setText(label + " (" + entry.getValue() + ")");

            binding.chipGroup.addView(chip);

            Drawable icon = null;
            if (label != null && isAdded()) {
                // The icon depends on the lowercased label, and any unknown label falls back to
                // ic_time. Using Locale.ROOT keeps the lowercasing the same whatever the device
                // language.
                switch (label.toLowerCase(Locale.ROOT)) {
                    case "all":
                        icon = requireContext().getDrawable(DrawableRes.ic_infinity);
                        break;

                    case "live":
                        icon = requireContext().getDrawable(DrawableRes.ic_live);
                        break;

                    case "today":
                        icon = requireContext().getDrawable(DrawableRes.ic_calender);
                        break;

                    case "ended":
                        icon = requireContext().getDrawable(DrawableRes.assignment_turned_in_24px);
                        break;

                    default:
                        icon = requireContext().getDrawable(DrawableRes.ic_time);
                        break;
                }
            }
            if (icon != null) {
                chip.setChipIcon(icon);
                chip.setChipIconVisible(true);
                // The 5dp start padding and 18dp icon size are converted to pixels with the
                // display metrics.
                chip.setIconStartPadding(
                        TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                5f,
                                getResources().getDisplayMetrics()
                        )
                );
                chip.setChipIconSize(
                        TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                18f,
                                getResources().getDisplayMetrics()
                        )
                );
            }

            // If several keys match ignoring case, the last one becomes the selected chip.
            if (label.equalsIgnoreCase(selectedTag)) {
                selectedChip = chip;
            }

            chip.setOnClickListener(
                    new MultiClickListener(
                            this,
                            chip,
                            label,
                            5
                    )
            );
        }

        // The checked chip shows the check icon and hides its category icon.
        if (this.selectedChip != null) {

            this.selectedChip.setCheckedIcon(requireContext().getDrawable(DrawableRes.check_24px));

            this.selectedChip.setChecked(true);

            this.selectedChip.setChipIconVisible(false);
        }
    }

    /**
     * Filters allEvents in two passes and then applies the search. The category pass is skipped
     * when selectedCategory is null, blank or "all". Example: category "Football" with tag
     * "Upcoming" keeps an event whose category is " football " if its tag is "upcoming" or its
     * isUpcoming flag is true.
     */
    public final void filterByCategory(boolean scrollToTop) {
        String category = selectedCategory;
        String tag = selectedTag;
        ArrayList<Event> source = allEvents;

        ArrayList<Event> list;

        if (category != null && !category.trim().isEmpty() && !category.equalsIgnoreCase("all")) {
            list = new ArrayList<>();
            String target = category.trim();

            for (Event event : source) {
                // Null entries are dropped during the category pass.
                if (event == null) continue;

                boolean matchesCategory = event.category != null &&
                        event.category.trim().equalsIgnoreCase(target);

                // An event also matches when its trimmed eventName equals the target and appears
                // as a non-null key in categoryConfig.
                boolean matchesConfig = categoryConfig != null &&
                        event.eventName != null &&
                        !event.eventName.trim().isEmpty() &&
                        categoryConfig.has(event.eventName.trim()) &&
                        !categoryConfig.isNull(event.eventName.trim()) &&
                        event.eventName.trim().equalsIgnoreCase(target);

                if (matchesCategory || matchesConfig) {
                    list.add(event);
                }
            }
        } else {
            // With no category filter the whole list is copied, so later changes to allEvents do
            // not reach the result.
            list = new ArrayList<>(source);
        }

        if (tag != null && !tag.equalsIgnoreCase("all")) {
            ArrayList<Event> tagged = new ArrayList<>();
            // For "upcoming", an event also passes when its isUpcoming flag is set, whatever its
            // tag.
            boolean isUpcoming = tag.equalsIgnoreCase("upcoming");

            for (Event event : list) {
                if ((event.tag != null && event.tag.equalsIgnoreCase(tag)) ||
                        (isUpcoming && event.isUpcoming)) {
                    tagged.add(event);
                }
            }
            list = tagged;
        }
        ArrayList<Event> localEvents = new ArrayList<>(list);
        // Stored before the search so that setTitle can search again from this list.
        filteredEvents = localEvents;
        ArrayList<Event> searchFiltered = filterEvents(searchQuery, filteredEvents);
        showEvents(searchFiltered,scrollToTop);

    }

    /**
     * Matches the trimmed, lowercased query as a substring of teamAName, teamBName, category or
     * eventName. A null or blank query returns a copy of every event. Example: " Real " becomes
     * "real" and matches a teamAName of "Real Madrid".
     */
    public static ArrayList<Event> filterEvents(String query, ArrayList<Event> events) {

        if (query == null || query.trim().isEmpty()) {
            return new ArrayList<>(events);
        }

        String cleanQuery = query.trim().toLowerCase(Locale.ROOT);

        ArrayList<Event> filtered = new ArrayList<>();

        for (Event event : events) {

            if (
                    containsIgnoreCase(event.teamAName, cleanQuery) ||
                            containsIgnoreCase(event.teamBName, cleanQuery) ||
                            containsIgnoreCase(event.category, cleanQuery) ||
                            containsIgnoreCase(event.eventName, cleanQuery)
            ) {
                filtered.add(event);
            }
        }

        return filtered;
    }

    /**
     * Only the text is lowercased here, so the query must already be lowercase; null text never
     * matches.
     */
    public static boolean containsIgnoreCase(String text, String query) {
        return text != null &&
                text.toLowerCase(Locale.ROOT).contains(query);
    }

    /**
     * Gets the EventsViewModel, whose message and ad ids onViewCreated and showEvents read, and sets
     * the title to "Events".
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel= new ViewModelProvider(requireActivity()).get(EventsViewModel.class);
        title = "Events";
    }

    /**
     * Looks up each required view in turn. id holds the last id tried, so a failed lookup names
     * that resource in the thrown NullPointerException.
     */
    @Override
    public final View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        View view = inflater.inflate(
                LayoutRes.fragment_event,
                container,
                false
        );

        int id;
        ChipGroup chipGroupFilter;
        id = ViewIds.chipGroupFilter;
        if ((chipGroupFilter = view.findViewById(id)) != null) {
            HorizontalScrollView chipScroll;
            id = ViewIds.chipScroll;
            if ((chipScroll = view.findViewById(id)) != null) {
                RecyclerView eventTypeRv;
                id = ViewIds.event_type_rv;
                if ((eventTypeRv = view.findViewById(id)) != null) {
                    TextView latestEventsLoading;
                    id = ViewIds.latestEventsLoading;
                    if ((latestEventsLoading = view.findViewById(id)) != null) {
                        MaterialCardView messageCard;
                        id = ViewIds.message_card;
                        if ((messageCard = view.findViewById(id)) != null) {
                            TextView messageTxt;
                            id = ViewIds.message_txt;
                            if ((messageTxt = view.findViewById(id)) != null) {
                                LinearLayout noEventLayout;
                                id = ViewIds.no_event_layout;
                                if ((noEventLayout = view.findViewById(id)) != null) {
                                    TextView notAvailable;
                                    id = ViewIds.not_available;
                                    if ((notAvailable = view.findViewById(id)) != null) {
                                        ImageView notImg;
                                        id = ViewIds.not_img;
                                        if ((notImg = view.findViewById(id)) != null) {
                                            RecyclerView recyclerView;
                                            id = ViewIds.recycler_view;
                                            if ((recyclerView = view.findViewById(id)) != null) {
                                                // The inflated root itself must be a
                                                // SwipeRefreshLayout; it is passed to EventsBinding
                                                // twice and returned.
                                                SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) view;
                                                LinearLayout top;
                                                id = ViewIds.top;
                                                if ((top = view.findViewById(id)) != null) {
                                                    binding = new EventsBinding(
                                                            swipeRefresh,
                                                            chipGroupFilter,
                                                            eventTypeRv,
                                                            latestEventsLoading,
                                                            messageCard,
                                                            messageTxt,
                                                            noEventLayout,
                                                            recyclerView,
                                                            swipeRefresh
                                                    );
                                                    return swipeRefresh;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Removes the waiting runnable from EventsCache, resets the loading flags, stops the rows'
     * countdowns and releases the binding, adapters and selected chip, so a new view starts from
     * empty state.
     */
    @Override
    public final void onDestroyView() {
        EventsCache.pending.remove(loadTask);
        loadTask = null;
        // Invalidate any loads still in flight
        categoriesRequestId++;
        eventsRequestBase++;
        eventsRequestId++;
        hasCategoryData = false;
        isLoading = false;
        isRefreshing = false;
        // The rows' countdowns stop with the view, as they do when the list is replaced.
        if (eventsAdapter != null) {
            for (CountDownTimer timer : (ArrayList<CountDownTimer>) eventsAdapter.countdownTimers)
                if (timer != null) timer.cancel();
            for (CountDownTimer timer : (ArrayList<CountDownTimer>) eventsAdapter.liveTimers)
                if (timer != null) timer.cancel();
        }

        binding = null;
        eventsAdapter = null;
        categoryAdapter = null;
        selectedChip = null;
        super.onDestroyView();
    }
}
