/*
 * Names each layout resource the code inflates; every field reads its id from the generated R.layout.
 */
package app.resources;

import com.velromex.tv.R;

/**
 * Abstract and holding only static fields, so callers read the ids straight from the class without
 * an instance; the fields are not final, so code that reassigns one changes which layout every
 * later inflation through it gets.
 */
public abstract class LayoutRes {
    public static int activity_web = R.layout.activity_web;
    public static int dialog_choose = R.layout.dialog_choose;
    public static int dialog_donate = R.layout.dialog_donate;
    public static int fragment_category = R.layout.fragment_category;
    public static int fragment_event = R.layout.fragment_event;
    public static int fragment_favourites = R.layout.fragment_favourites;
    public static int fragment_highlights = R.layout.fragment_highlights;
    public static int fragment_more = R.layout.fragment_more;
    public static int fragment_settings = R.layout.fragment_settings;
    public static int fragment_update = R.layout.fragment_update;
    public static int fragment_web = R.layout.fragment_web;
    public static int item_banner = R.layout.item_banner;
    public static int item_category = R.layout.item_category;
    public static int item_channel = R.layout.item_channel;
    /**
     * ChannelsFragment.showChannels inflates this once per chip label into the group chip row,
     * "All" first, and tags each chip with its tab index.
     */
    public static int item_chip = R.layout.item_chip;
    public static int item_choose_tab = R.layout.item_choose_tab;
    public static int item_event = R.layout.item_event;
    public static int item_highlight = R.layout.item_highlight;
    public static int item_link = R.layout.item_link;
}
