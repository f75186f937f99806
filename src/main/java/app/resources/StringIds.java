/*
 * Holds named int values in public static fields of an abstract class, so other code reads them by
 * name, for example StringIds.app_name, without creating an instance. The fields are not final, so
 * they are not compile-time constants: every read fetches the current value, and any code can
 * reassign one at run time. Blank lines and headings only group related names, and no code here
 * reads or changes the fields.
 */
package app.resources;

/**
 * Declared abstract with no abstract members, so it cannot be instantiated directly with new and
 * serves only as a holder.
 */
public abstract class StringIds {

    /**
     * No two fields in this class share a value, so each value maps back to exactly one name.
     * Values do not follow declaration order: ad_choice holds 2131951643, one less than ads.
     */
    public static int ads = 2131951644;
    public static int ads_desc = 2131951645;
    public static int ads_subtitle = 2131951646;
    public static int ad_choice = 2131951643;

    public static int app_name = 2131951648;
    public static int com_google_firebase_crashlytics_mapping_file_id = 2131951670;

    public static int network_stream = 2131951912;
    public static int auto_play_first_url = 2131951650;
    
    public static int cric_score = 2131951691;
    public static int foot_score = 2131951791;
    public static int team_a = 2131951934;
    public static int team_b = 2131951935;

    public static int close_drawer = 2131951669;
    public static int custom_browser_close = 2131951692;
    public static int custom_browser_title = 2131951693;
    public static int exit_app = 2131951718;
    public static int open_drawer = 2131951915;

    public static int error_text = 2131951716;
    public static int error_title = 2131951717;

    //Google
    public static int gcm_defaultSenderId = 2131951793;
    /**
     * These run one apart, from 2131951793 for gcm_defaultSenderId up to 2131951797 for
     * google_storage_bucket.
     */
    public static int google_api_key = 2131951794;
    public static int google_app_id = 2131951795;
    public static int google_crash_reporting_api_key = 2131951796;
    public static int google_storage_bucket = 2131951797;

    public static int settings = 2131951928;
    public static int share_app = 2131951929;

    public static int join_channel = 2131951803;
    public static int telegram = 2131951936;

    public static int title_sports = 2131951940;
    public static int title_live_events = 2131951939;
    public static int title_highlights = 2131951938;
    public static int title_categories = 2131951937;
    public static int clear_data = 2131951667;
    public static int contact_us = 2131951689;
    public static int copyright = 2131951690;
    public static int web_version = 2131951946;

    public static int demo_date_time = 2131951695;
    public static int today = 2131951941;
    public static int tomorrow = 2131951942;
    public static int start_in_1_day = 2131951932;
    public static int hours = 2131951800;

    public static int live_events = 2131951805;
    public static int hot = 2131951799;
    public static int donate_us = 2131951696;

    public static int update_app = 2131951944;
    public static int track_selection_title = 2131951943;
    public static int no_internet_text = 2131951913;
    public static int no_internet_title = 2131951914;
    public static int project_id = 2131951922;
    public static int floating_player = 2131951790;
    public static int fullscreen_playback = 2131951792;
    public static int refresh_servers = 2131951923;
    public static int video_quality_setting = 2131951945;

    public static int playlists = 2131951921;
    public static int exo_track_selection_title_text = 2131951765;

    public static int latest_events_loading = 2131951804;
    public static int exo_track_selection_title_audio = 2131951764;
    public static int exo_track_selection_title_video = 2131951766;

}
