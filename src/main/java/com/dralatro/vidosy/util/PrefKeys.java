/*
 * Declares the app's shared constants as interface fields, which Java makes implicitly public,
 * static and final, so any class can read them as PrefKeys.NAME, or by bare name if it implements
 * the interface. Most entries are strings whose constant names end in _KEY. Wherever such a string
 * is used for a lookup, only its text is compared, not the constant's name. So two constants with
 * equal text name the same entry, renaming a constant is harmless, and editing its text means
 * values saved under the old text are no longer found. The remaining entries are not names of
 * entries at all: comma-separated keyword lists, millisecond durations, two int limits, a web
 * address and a run of ad unit identifiers.
 */
package com.dralatro.vidosy.util;

import android.os.Environment;

/**
 * Holds only constants and declares no methods, so implementing it adds no behaviour to a class,
 * only unqualified access to these names.
 */
public interface PrefKeys {

    /**
     * 登录信息
     */

    String USER_INFO_KEY = "USERINFO";
    String IS_LOGIN_KEY = "IS_LOGIN";    //是否登陆
    String USER_NAME_KEY = "USER_NAME"; //用户名
    String USER_ICON_KEY = "USER_ICON"; //头像
    String LOGIN_USERID_KEY = "LOGIN_USERID"; //用户id
    String PERSONAL_DATA_KEY = "PERSONAL_DATA";
    /**
     * Mixed case in the text matters: String comparison is case-sensitive, so "All_PERSONAL_DATA"
     * and an all-capitals spelling would be two different entries.
     */
    String ALL_PERSONAL_DATA_KEY = "All_PERSONAL_DATA";
    String PERSONAL_UID_KEY = "PERSONAL_UID";
    String LOGIN_TPID_KEY = "LOGIN_TPID"; //第三方登陆id
    String LOGIN_SOURCE_KEY = "LOGIN_SOURCE";//第三方登陆来源
    String IDFA_KEY = "IDFA";
    String PLAYLIST_LOCAL_REFRESH_KEY = "PLAYLIST_LOCAL_REFRESH";
    String PERSONAL_FAV_PLID_KEY = "PERSONAL_FavPlid";

    String HOME_SH_KEY = "HOME_SH";
    String HOME_SH_LAST_TIME_KEY = "HOME_SH_LAST_TIME";
    String HOME_SH_LAST_NET_TYPE_KEY = "HOME_SH_LAST_NET_TYPE";
    String HOME_SH_LAST_NET_ACCESS_KEY = "HOME_SH_LAST_NET_ACCESS";
    String PLAYLIST_KEY = "PLAYLIST"; //获取播放列表
    String RETRY_GET_PLAYLIST_KEY = "RETRY_GET_PLAYLIST";
    String SYNC_SONGLIST_STATUS_KEY = "SYNC_SONGLIST_STATUS";
    //播放页面
    String PLAY_BACK_CHOOSE_KEY = "PLAY_BACK_CHOOSE";
    /**
     * Same text as PLAY_BACK_CHOOSE_KEY, so reading or writing through either constant touches one
     * and the same entry.
     */
    String PLAY_BACK_CHOOSE_ALT_KEY = "PLAY_BACK_CHOOSE";
    String SHOW_MORE_DOT_KEY = "SHOW_MORE_DOT";
    String SHOW_SHARE_DOT_KEY = "SHOW_SHARE_DOT";

    /**
     * 下载卡点
     */
    String DOWN_POINT_KEY = "DOWN_POINT";
    String DOWN_CLICK_BEFORE_KEY = "DOWN_CLICK_BEFORE";
    String DOWN_CLICK_BEFORE_TYPE_KEY = "DOWN_CLICK_BEFORE_TYPE";
    String SAVE_DOWN_DEFAULT_DEFIN_KEY = "SAVE_DOWN_DEFAULT_DEFIN";
    String COMPLATE_DOWN_POINT_KEY = "COMPLATE_DOWN_POINT";
    String GO_MAIN_PLAY_KEY = "GO_MAIN_PLAY";
    String GO_MAIN_INDEX_KEY = "GO_MAIN_INDEX";

    String SUPER_VIP_TEST_KEY = "SUPER_VIP_TEST";

    String CURRENT_COINS_KEY = "CURRENT_COINS";
    String REFRES_COINS_KEY = "REFRES_COINS";
    String GIVE_PRESENT_KEY = "GIVE_PRESENT";
    String IS_SHOW_GUIDE_INVITE_DIALOG_KEY = "IS_SHOW_GUIDE_INVITE_DIALOG";
    String NOTICE_UNREAD_SIZE_KEY = "NOTICE_UNREAD_SIZE";
    String CHANNEL_NAME_KEY = "CHANNEL_NAME";
    /**
     * The text is spelled differently from the constant's name. Keep it exactly as written,
     * because any value already stored is found by this text. The same holds for
     * PODCAST_EXIT_SINGLE_PLAY_KEY and MUSIC_FAVOURITE_IS_TRUE_KEY below.
     */
    String HUMOR_COOKIE_KEY = "HUMOR_COOKLIE";
    /**
     * Lower-case text, unlike its neighbours; SEARCH_KEYWORD_KEY and SEARCH_HISTORY_KEY have
     * different text and are separate entries.
     */
    String SEARCH_KEY = "search";
    String AD_SPLASH_START_TIME_KEY = "AD_SPLASH_START_TIME";
    String BUSINESS_MODE_KEY = "BUSINESS_MODE";
    String INIT_AD_STATUS_KEY = "INIT_AD_STATUS";
    String INTEREST_CHOOSE_KEY = "INTEREST_CHOOSE";
    String SHOWED_INTEREST_KEY = "SHOWED_INTEREST";
    String TYPE_KEY = "TYPE";
    String DOWNLOAD_RESOLUTION_KEY = "DOWNLOAD_Resolution";
    String OLD_OR_NEW_PLAYER_KEY = "OLD_OR_NEW_PLAYER";
    String IS_NEW_PLAYER_ON_KEY = "IS_NEW_PLAYER_ON";
    String IS_LOCAL_PLAYER_ON_KEY = "IS_LOCAL_PLAYER_ON";
    String LOCAL_PLAYER_TYPE_KEY = "LOCAL_PLAYER_TYPE";
    String IS_NEW_INTERACTIVE_KEY = "IS_NEW_INTERACTIVE";
    String KEY_YOU_TU_BE_INDEX = "KEY_YOU_TU_BE_INDEX";
    String PRIORITY_SWITCH_STATUS_KEY = "PRIORITY_SWITCH_STATUS";
    // 用户创建歌单并缓存歌曲信息
    String USER_CREATE_PLAYLIST_SONG_CACHE_KEY = "User_CreatePlaylistId_SongInfo_IsCache";
    // 在线收藏歌单并缓存歌曲信息
    String ONLINE_FAV_PLAYLIST_SONG_CACHE_KEY = "OnlineFavPlaylistIdSongInfo_IsCache";
    String D_MU_SUCCESS_TOPIC_KEY = "D_MU_SUCCESS_TOPIC";
    String D_MV_SUCCESS_TOPIC_KEY = "D_MV_SUCCESS_TOPIC";
    String ADD_MU_SUCCESS_TOPIC_KEY = "ADD_MU_SUCCESS_TOPIC";
    String ADD_MV_SUCCESS_TOPIC_KEY = "ADD_MV_SUCCESS_TOPIC";
    String FE_MV_SUCCESS_TOPIC_KEY = "FE_MV_SUCCESS_TOPIC";
    String MU_HOME_CLICK_TOPIC_KEY = "MU_HOME_CLICK_TOPIC";
    String MU_SEARCH_TOPIC_KEY = "MU_SEARCH_TOPIC";
    /**
     * Same text as MU_SEARCH_TOPIC_KEY on the line above, so both constants address one entry.
     */
    String MU_SEARCH_TOPIC_ALT_KEY = "MU_SEARCH_TOPIC";
    String JPUSH_REGID_KEY = "JPUSH_REGID"; //极光ID
    String JPUSH_REGID_GET_COUNT_KEY = "JPUSH_REGID_GET_COUNT"; //极光ID获取次数
    String FCM_REGID_KEY = "FCM_REGID";
    String RECREATE_ACTIVITY_KEY = "RECREATE_ACTIVITY";
    String TODAY_COINS_KEY = "TODAY_COINS";
    String TODAY_TIME_KEY = "TODAY_TIME";
    String PODCAST_FAVORITE_ALBUM_KEY = "PODCAST_FAVORITE_ALBUM";
    String MESSAGE_BOX_TIME_KEY = "MESSAGE_BOX_TIME";
    String INVITED_ACTIVE_UNLOCK_DOWN_KEY = "INVITED_ACTIVE_UNLOCK_DOWN";
    String NOTIFICATIONS_TIPS_KEY = "NOTIFICATIONSTIPS";
    String MSG_BOX_REW_TIME_KEY = "MSG_BOX_REW_TIME";
    String DOWN_MUSIC_REW_TIME_KEY = "DOWN_MUSIC_REW_TIME";
    String CLOSE_18_MOVIE_KEY = "CLOSE_18_MOVIE";
    String NOTIFY_TO_MSG_BOX_KEY = "NOTIFY_TO_MSG_BOX";
    String NOTIFY_TO_DOWNLOADDING_KEY = "NOTIFY_TO_DOWNLOADDING";
    String NOTIFY_TO_PLAYER_KEY = "NOTIFY_TO_PLAYER";
    String ONTIFICATION_OPEN_KEY = "ONTIFICATION_OPEN";
    String APP_UUID = "YOUR_APP_UUID";
    String API_TOKEN = "YOUR_API_TOKEN";
    /**
     * A comma-separated list with no spaces: splitting on "," gives exactly two tokens, each
     * carrying the "tv_" prefix; MOVIE_FILTER_KEYWORDS follows the same shape with "m_".
     */
    String TV_FILTER_KEYWORDS = "tv_123,tv_mflx";
    String MOVIE_FILTER_KEYWORDS = "m_123,m_mflx";
    /**
     * Written out as a literal rather than built from the two lists above. It holds the movie
     * tokens first, then the TV tokens, so a change to either list must be repeated here by hand.
     */
    String MOVIE_TV_FILTER_KEYWORDS = "m_123,m_mflx,tv_123,tv_mflx";
    /**
     * 259200 seconds is 3 × 24 × 3600, and times 1000 gives 259,200,000 ms. The product is
     * computed in int before widening to long, which is fine because it stays below
     * Integer.MAX_VALUE of 2,147,483,647.
     */
    long THREE_DAYS_MILLIS = 259200 * 1000;
    String DOWNLOAD_MODE_KEY = "DOWNLOAD_MODE"; //下载模式
    String MOVIE_TYPE_KEY = "MOVIE_TYPE";
    String MOVIE_FIRST_IN_KEY = "MOVIE_FIRST_IN";
    String MAIN_COME_FROM_KEY = "MAIN_COME_FROM";
    String MAIN_COME_FROM2_KEY = "MAIN_COME_FROM2";
    String MAIN_COME_PAGE_TYPE_KEY = "MAIN_COME_PAGE_TYPE";
    String MAIN_COME_PLAYLIST_ID_KEY = "MAIN_COME_PLAYLIST_ID";
    String MAIN_SHOW_CHARTS_KEY = "MAIN_SHOW_CHARTS";
    /**
     * Takes the platform's standard movies folder name from Environment. It has no leading slash
     * and differs from StoragePaths.MOVIES_DIR_NAME, which is "/MyMovies", so the two must not be
     * swapped.
     */
    String MOVIES_DIR_NAME_KEY = Environment.DIRECTORY_MOVIES;
    /**
     * Nine ad unit identifiers follow, differing only in their final digit; the constant numbers
     * match the digits one to one.
     */
    String AD_UNIT_ID_1 = "YOUR_PLACEMENT_ID_1";
    String AD_UNIT_ID_2 = "YOUR_PLACEMENT_ID_2";
    String AD_UNIT_ID_3 = "YOUR_PLACEMENT_ID_3";
    String AD_UNIT_ID_4 = "YOUR_PLACEMENT_ID_4";
    String AD_UNIT_ID_5 = "YOUR_PLACEMENT_ID_5";
    String AD_UNIT_ID_6 = "YOUR_PLACEMENT_ID_6";
    String AD_UNIT_ID_7 = "YOUR_PLACEMENT_ID_7";
    String AD_UNIT_ID_8 = "YOUR_PLACEMENT_ID_8";
    String AD_UNIT_ID_9 = "YOUR_PLACEMENT_ID_9";
    /**
     * Plain ints rather than key strings; the shown code attaches no unit to them.
     */
    int MAX_RETRY_COUNT = 8;
    int MAX_ITEM_COUNT = 10;
    String SYNC_DATA_KEY = "SYNC_DATA";
    /**
     * These four values use lower snake case, unlike most keys here, so a lookup must use exactly
     * this spelling.
     */
    String IS_FIRST_IN_APP_KEY = "is_first_in_app";
    String IS_FIRST_DOWNLOAD_KEY = "is_first_download";
    String IS_FIRST_NO_PLAY_DOWNLOAD_KEY = "is_first_no_play_download";
    String IS_DOWNLOADING_BACK_KEY = "is_downloading_back";
    String MUSIC_PLAYING_INDEX_KEY = "MUSIC_PLAYING_INDEX";
    String MUSIC_TYPE_KEY = "MUSIC_TYPE";
    String MUSIC_TYPE2_KEY = "MUSIC_TYPE2";
    String MUSIC_TYPE_GO_BACK_KEY = "MUSIC_TYPE_GO_BACK";
    String MUSIC_TYPE_GO_BACK2_KEY = "MUSIC_TYPE_GO_BACK2";
    String MUSIC_HISTORY_SONG_LIST_KEY = "MUSIC_HISTORY_SONG_LIST"; //本地记录的播放songlist
    String PLAY_BACKGROUND_KEY = "PLAY_BACKGROUND";
    String LOCAL_PLAY_POSITION_KEY = "LOCAL_PLAY_POSITION";
    String RADIO_COUNTRY_INFO_KEY = "RADIO_COUNTRY_INFO";
    String PODCAST_RECENT_PLAYER_KEY = "PODCAST_RECENT_PLAYER";
    String RECENT_PLAYER_KEY = "RECENT_PLAYER";
    String STOP_OFF_SCREEN_KEY = "STOP_OFF_SCREEN";
    String PODCAST_STOP_OFF_SCREEN_KEY = "PODCAST_STOP_OFF_SCREEN";
    String IS_FIRST_CLICK_SEARCH_DOWNLOAD_KEY = "IS_FIRST_CLICK_SEARCH_DOWNLOAD";
    String IS_FIRST_CLICK_SEARCH_PLAYING_KEY = "IS_FIRST_CLICK_SEARCH_PLAYING";
    String IS_FIRST_SHOW_YOUTUBE_WEBVIEW_KEY = "IS_FIRST_SHOW_YOUTUBE_WEBVIEW";
    String SEARCH_KEYWORD_KEY = "SEARCH_KEYWORD";
    String EXIT_SINGLE_PLAY_KEY = "EXIT_SINGLE_PLAY";
    /**
     * The text does not match the constant name letter for letter, and it differs from
     * EXIT_SINGLE_PLAY, so the podcast entry stays separate from the general one.
     */
    String PODCAST_EXIT_SINGLE_PLAY_KEY = "PODCAT_EXIT_SINGLE_PLAY";
    String MUSIC_FAVOURITE_IS_TRUE_KEY = "MUSIC_FAVOURATE_IS_TRUE";
    String MUSIC_DOWNLOAD_AUDIO_KEY = "MUSIC_DOWNLOAD_AUDIO";
    String MUSIC_DOWNLOAD_VIDEO_KEY = "MUSIC_DOWNLOAD_VIDEO";
    String SHORT_CUT_EXIT_KEY = "SHORT_CUT_EXIT";
    String LAST_NOTICE_TIME_NEW_KEY = "LAST_NOTICE_TIME_NEW";
    String DAY_TIME_KEY = "daytime";
    String TIME_SLEEP_KEY = "TIME_SLEEP";
    String TIME_SLEEP_END_KEY = "TIME_SLEEP_END";
    String USER_SELF_SHOW_LOCK_KEY = "USER_SELF_SHOW_LOCK";
    String MODE_CONTROLLER_LOCK_KEY = "MODE_CONTROLLER_LOCK";
    String NAVIGATE_NOW_PLAYING_KEY = "navigate_nowplaying";
    String SHOW_MY_MUSIC_NEW_FRAGMENT_KEY = "SHOW_MY_MUSIC_NEW_FRAGMENT";
    String NAVIGATE_NOW_RADIO_PLAYING_KEY = "navigate_now_radio_playing";
    String NAVIGATE_PODCAST_NOW_PLAYING_KEY = "navigate_podcast_nowplaying";
    String NAVIGATE_RADIO_NOW_PLAYING_KEY = "navigate_radio_nowplaying";
    String NAVIGATE_LOCAL_PLAYING_KEY = "navigate_localplaying";
    String REMBER_HUMOR_EXPEND_KEY = "REMBER_HUMOR_EXPEND";
    String OPEN_TIMES_KEY = "OPEN_TIMES";
    String TASK_POINT_KEY = "TASK_POINT";
    String ALREADY_INVITED_KEY = "ALREADY_INVITED";
    String VIP_START_TIME_KEY = "VIP_START_TIME";
    String INVITE_CODE_KEY = "INVITE_CODE";
    String INVITE_CODE_ACTIVE_KEY = "INVITE_CODE_ACTIVE";
    String ADTIME_TIME_NEW3_KEY = "ADTIME_TIME_NEW3";
    String ADTIME_TIME_NEW4_KEY = "ADTIME_TIME_NEW4";
    String ADTIME_REWARDED_FIRST_SHOW_KEY = "ADTIME_REWARDED_FIRST_SHOW";
    String ADTIME_REWARDED_VIDEOS_END_TIME_KEY = "ADTIME_REWARDED_VIDEOS_END_TIME";
    String LOCK_SHOW_PERC_SP_KEY = "LOCK_SHOW_PERC_SP";
    String DOUBLE_CLICK_REFRESH_KEY = "DOUBLE_CLICK_REFRESH";
    String TIMER_FLAG_KEY = "timer_flag";
    String BANNER_AD_KEY = "BANNER_AD";
    String FIRST_DOWN_CONSTANT_KEY = "FIRST_DOWN_CONSTANT";
    String SHOW_MUSIC_GUIDE_KEY = "SHOW_MUSIC_GUIDE";
    String SHOW_MOVIE_GUIDE_KEY = "SHOW_MOVIE_GUIDE";
    String SHOW_MOVIE_GUIDE_TV_KEY = "SHOW_MOVIE_GUIDE_TV";
    String SHOW_NOISE_GUIDE_KEY = "SHOW_NOISE_GUIDE";
    String SHOW_STARTS_GUIDE_KEY = "SHOW_STARTS_GUIDE";
    String SHOW_PROHUB_VIDEO_KEY = "SHOW_PROHUB_VIDEO";
    String SHOW_MAIN_GUIDE_KEY = "SHOW_MAIN_GUIDE";
    String ENOUGH_150_SHOW_KEY = "ENOUGH_150_SHOW";
    String FAVORITE_ALBUM_KEY = "FAVORITE_ALBUM";
    String FAV_SONG_SIZE_SINGLE_KEY = "FAV_SONG_SIZE_SINGLE";
    String FAV_RED_POINT_KEY = "FAV_RED_POINT";

    /**
     * The text drops the underscore that the constant name contains; lookups depend on "ALREADYIN"
     * exactly.
     */
    String ALREADY_IN_KEY = "ALREADYIN";
    String ALREADY_SHOW_KEY = "ALREADY_SHOW";
    String DOWN_IS_PERMISSION_KEY = "DOWN_IS_PERMISSION";
    String DOWN_CLICK_YOUTUBE_SOURCE_KEY = "DOWN_CLICK_YOUTUBE_SOURCE";
    String SEARCH_HISTORY_KEY = "SEARCH_HISTORY";
    String HUMOR_START_TIME_KEY = "HUMOR_START_TIME";
    String HUMOR_GETED_KEY = "HUMOR_GETED";
    /**
     * As with ALREADY_IN_KEY, the text runs the words together without an underscore.
     */
    String ONLINE_TIME_KEY = "ONLINETIME";
    String SCAN_FIRST_TIME2_KEY = "SCAN_FIRST_TIME2";
    String SCAN_SIZE_KEY = "SCAN_SIZE";
    String DOWN_ESTABLISH_RED_KEY = "DOWN_Establish_RED";
    String DOWN_SEARCH_RED_ALT_KEY = "DOWN_SEARCH_RED";
    /**
     * Same text as DOWN_SEARCH_RED_ALT_KEY on the line above, so both refer to one entry.
     */
    String DOWN_SEARCH_RED_KEY = "DOWN_SEARCH_RED";
    String ME_BTM_RED_POINT_KEY = "ME_BTM_RED_POINT";
    String TV_DOWN_SAVE_RED_DOT_KEY = "TV_DOWN_SAVE_RED_DOT";
    String TOPIC_SAVE_RED_DOT_KEY = "TOPIC_SAVE_RED_DOT";
    String LOCAL_OR_SQLITE_KEY = "LOCAL_OR_SQLITE";
    /**
     * 2 × 60 × 1000 = 120,000 ms, computed in int and widened to long.
     */
    long TWO_MINUTES_MILLIS = 2 * 60 * 1000;
    String FIRST_IN_PLAYING_KEY = "FIRST_IN_PLAYING";
    String FIRST_FAVORITE_SONG_KEY = "first_favorite_song";
    String HAS_STOP_KEY = "has_stop";
    String NOTIFI_QUICK_SEARCH_KEY = "NOTIFI_QUICK_SEARCH";
    String MAIN_INTEREST_COUNTRY_KEY = "MAIN_INTEREST_COUNTRY";
    String ONCE_SHOW_FEEDBACK_KEY = "ONCE_SHOW_FEEDBACK";
    String SERVER_INSTALL_TIME_KEY = "SERVER_INSTALL_TIME";
    String FIRST_INSTALL_TIME_KEY = "FIRST_INSTALL_TIME";
    String FIRST_START_KEY = "FIRST_START";
    String FIRST_OPEN_M_OR_TT_KEY = "FIRST_OPEN_M_OR_TT";
    String INVITE_FRIEND_FULL_NEW_KEY = "INVITE_FRIEND_FULL_NEW";
    String IS_SHOW_SHARE_MOVIE_DIALOG_KEY = "IS_SHOW_SHARE_MOVIE_DIALOG";
    /**
     * Mixed-case text; it must be matched exactly, including the capital letters.
     */
    String PRIVACY_POLICY_TYPE_KEY = "PrivacyPolicy_Type";
    String VIP_GETED_KEY = "VIP_GETED";
    String RATE_5_STAR_KEY = "RATE_5_STAR";
    String DOWN_PLAYLIST_NEW_RED_KEY = "DOWN_PlayListNew_RED";

    String SUBSCRIBED_TYPE_KEY = "SUBSCRIBED_TYPE";

    /**
     * Text without an underscore, unlike the constant's name.
     */
    String NEW_USER_KEY = "NEWUSER";
    String CONNECT_POINT_KEY = "CONNECT_POINT";
    String SHARE_POINT_KEY = "SHARE_POINT";
    /**
     * A complete https address rather than an entry name, unlike the strings around it.
     */
    String FACEBOOK_URL = "https://www.facebook.com/ExamplePage";
    String MTT_TYPE_KEY = "MTT_TYPE";
    String WEBVIEW_TYPE_KEY = "WEBVIEW_TYPE";

    String PODCAST_BUSINESS_MODE_KEY = "PODCAST_BUSINESS_MODE";
}
