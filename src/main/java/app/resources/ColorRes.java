/*
 * Lists color resource ids as public static int fields, one per named color, with values rising in
 * the same order as the alphabetical names.
 */
package app.resources;

/**
 * Abstract with no abstract members, so it cannot be instantiated directly; the fields are not
 * final, so any code can reassign them and every reader sees the change.
 */
public abstract class ColorRes {
    public static int add_btn_back = 2131099675;
    public static int app_color = 2131099678;
    public static int aresnic = 2131099679;
    public static int banner_stroke = 2131099684;
    public static int bg_surface = 2131099685;
    public static int bg_update_btn = 2131099686;
    public static int bg_update_later_btn = 2131099687;
    public static int black = 2131099688;
    public static int black_90 = 2131099689;
    public static int bottom_nav_item_color = 2131099690;
    public static int card_back = 2131099701;
    public static int card_event_cat_back = 2131099702;
    public static int card_event_cat_stroke = 2131099703;
    public static int card_stroke = 2131099704;
    public static int channel_back = 2131099709;
    public static int charcoal = 2131099710;
    public static int charcoal_black = 2131099711;
    public static int chip_background_selector = 2131099712;
    public static int chip_stroke = 2131099713;
    public static int chip_stroke_event = 2131099714;
    public static int chip_stroke_link = 2131099715;
    public static int dark = 2131099727;
    public static int event_background = 2131099772;
    public static int event_cat_bg_active = 2131099773;
    public static int exo_black_opacity_30 = 2131099774;
    public static int foreground = 2131099783;
    public static int full_black = 2131099786;
    /**
     * gray_10 through gray_95 take five consecutive ids, each one above the last.
     */
    public static int gray_10 = 2131099787;
    public static int gray_40 = 2131099788;
    public static int gray_60 = 2131099789;
    public static int gray_77 = 2131099790;
    public static int gray_95 = 2131099791;
    public static int gull_gray = 2131099792;
    public static int ic_launcher_background = 2131099795;
    public static int icon_background = 2131099796;
    public static int indicatorBackgroundColor = 2131099797;
    public static int jet_black = 2131099798;
    public static int launcher_color = 2131099799;
    public static int light_white = 2131099800;
    public static int midnight_blue = 2131100400;
    /**
     * nav_active and nav_inactive are adjacent ids; nothing here ties them together beyond the
     * name.
     */
    public static int nav_active = 2131100456;
    public static int nav_inactive = 2131100457;
    public static int primary_color = 2131100461;
    public static int red = 2131100470;
    public static int sandstrom = 2131100473;
    public static int secondary_color = 2131100474;
    public static int status_bar_glass = 2131100479;
    public static int stroke_color = 2131100480;
    public static int stroke_text_field = 2131100481;
    public static int tab_active_color = 2131100488;
    public static int tag_round_bg = 2131100489;
    public static int tag_round_border = 2131100490;
    public static int teal_200 = 2131100491;
    public static int teal_700 = 2131100492;
    /**
     * text_muted, text_primary and text_secondary are consecutive ids, as are teal_200 and
     * teal_700 just above.
     */
    public static int text_muted = 2131100493;
    public static int text_primary = 2131100494;
    public static int text_secondary = 2131100495;
    public static int toolbar_color = 2131100496;
    /**
     * Names ending in _selector are stored exactly like plain colors; this class does not tell
     * them apart.
     */
    public static int track_tint_selector = 2131100499;
    public static int tv_btn_back = 2131100500;
    public static int tv_btn_stroke = 2131100501;
    public static int tv_focused_color = 2131100502;
    /**
     * white and white_smoke close the list with the two largest values.
     */
    public static int white = 2131100503;
    public static int white_smoke = 2131100504;
}
