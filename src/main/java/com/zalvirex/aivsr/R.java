package com.zalvirex.aivsr;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int black = 2131034145;

    public static int c1 = 2131034154;

    public static int c2 = 2131034155;

    public static int c3 = 2131034156;

    public static int c5 = 2131034157;

    public static int colorSeekBarThumb = 2131034162;

    public static int main = 2131034624;

    public static int main_bg = 2131034625;

    public static int purple_200 = 2131034890;

    public static int purple_500 = 2131034891;

    public static int purple_700 = 2131034892;

    public static int red = 2131034893;

    public static int teal_200 = 2131034906;

    public static int teal_700 = 2131034907;

    public static int transparent = 2131034910;

    public static int white = 2131034911;
  }

  public static final class dimen {
    private dimen() {}

    public static int activity_horizontal_margin = 2131099729;

    public static int activity_vertical_margin = 2131099730;

    public static int dialog_width = 2131099792;
  }

  public static final class drawable {
    private drawable() {}

    public static int abulm1 = 2131165304;

    public static int big_loading = 2131165307;

    public static int button_gradient = 2131165316;

    public static int button_red_big_background = 2131165317;

    public static int choose_video_background = 2131165318;

    public static int common_dialog_cancel_btn_normal = 2131165319;

    public static int common_dialog_cancel_btn_pressed = 2131165320;

    public static int common_dialog_cancel_btn_selector = 2131165321;

    public static int common_dialog_confirm_btn_normal = 2131165322;

    public static int common_dialog_confirm_btn_pressed = 2131165323;

    public static int common_dialog_confirm_btn_selector = 2131165324;

    public static int common_dialog_confirm_btn_sg_normal = 2131165325;

    public static int common_dialog_confirm_btn_sg_pressed = 2131165326;

    public static int common_dialog_confirm_btn_sg_selector = 2131165327;

    public static int ic_launcher = 2131165337;

    public static int ic_launcher_foreground = 2131165338;

    public static int icon_arrow = 2131165347;

    public static int icon_arrow2 = 2131165348;

    public static int icon_back = 2131165349;

    public static int icon_circle_purple = 2131165350;

    public static int icon_close = 2131165351;

    public static int icon_close2 = 2131165352;

    public static int icon_close3 = 2131165353;

    public static int icon_failed = 2131165354;

    public static int icon_failed2 = 2131165355;

    public static int icon_history = 2131165356;

    public static int icon_home = 2131165357;

    public static int icon_loading = 2131165358;

    public static int icon_none = 2131165359;

    public static int icon_pause = 2131165360;

    public static int icon_play = 2131165361;

    public static int icon_user = 2131165362;

    public static int img_default = 2131165363;

    public static int main_bg = 2131165376;

    public static int rounded_dialog_bg = 2131165499;

    public static int rounded_loading_dialog_background = 2131165500;

    public static int rounded_text_line_red_view_background = 2131165501;

    public static int rounded_text_line_view_background = 2131165502;

    public static int rounded_text_view_background = 2131165503;

    public static int rounded_view_background = 2131165504;

    public static int rounded_view_dark_background = 2131165505;

    public static int tab_home_n = 2131165506;

    public static int video_control_background = 2131165510;
  }

  public static final class id {
    private id() {}

    public static int back = 2131230808;

    public static int beianhao = 2131230813;

    public static int bottom = 2131230816;

    public static int bottom_line = 2131230817;

    public static int btnCancel = 2131230823;

    public static int btnConfirm = 2131230825;

    public static int btn_about_us = 2131230827;

    public static int btn_clear_cache = 2131230829;

    public static int btn_copy = 2131230831;

    public static int btn_delete = 2131230832;

    public static int btn_download = 2131230833;

    public static int btn_logout = 2131230834;

    public static int btn_more_setting = 2131230835;

    public static int btn_play = 2131230836;

    public static int btn_privacy = 2131230837;

    public static int btn_protocol = 2131230838;

    public static int btn_refresh = 2131230839;

    public static int btn_sdk_list = 2131230840;

    public static int btn_sys_setting = 2131230841;

    public static int btn_unregist = 2131230842;

    public static int btn_user_help = 2131230843;

    public static int btn_user_info_collect = 2131230844;

    public static int cache = 2131230846;

    public static int close_v = 2131230868;

    public static int contact_server = 2131230874;

    public static int container = 2131230875;

    public static int content = 2131230876;

    public static int doing_msg = 2131230908;

    public static int doing_view = 2131230909;

    public static int emperty_view = 2131230927;

    public static int err_tip = 2131230932;

    public static int err_tip2 = 2131230933;

    public static int extra_line = 2131230937;

    public static int failed_view = 2131230939;

    public static int histroy = 2131230970;

    public static int image_head = 2131230981;

    public static int item_image = 2131230992;

    public static int iv_profile_picture = 2131231001;

    public static int line1 = 2131231009;

    public static int line2 = 2131231010;

    public static int line3 = 2131231011;

    public static int lly_user_info = 2131231016;

    public static int loading_msg = 2131231018;

    public static int loading_view = 2131231019;

    public static int login = 2131231021;

    public static int login_ckb = 2131231022;

    public static int logo = 2131231023;

    public static int mask_view = 2131231028;

    public static int mobile_navigation = 2131231056;

    public static int nav_host_fragment_activity_main = 2131231090;

    public static int nav_view = 2131231092;

    public static int navigation_home = 2131231100;

    public static int navigation_notifications = 2131231101;

    public static int nick_name = 2131231105;

    public static int notice = 2131231111;

    public static int permission_tip = 2131231146;

    public static int permission_top_view = 2131231147;

    public static int play_View = 2131231149;

    public static int privacy_deal = 2131231154;

    public static int progressBar = 2131231156;

    public static int progress_bar = 2131231157;

    public static int recycler_view = 2131231180;

    public static int seek_bar = 2131231214;

    public static int selectVideoView = 2131231215;

    public static int submit = 2131231258;

    public static int swipe_refresh_layout = 2131231262;

    public static int textView = 2131231284;

    public static int text_home = 2131231285;

    public static int text_tip = 2131231289;

    public static int title = 2131231297;

    public static int titleBar = 2131231298;

    public static int top = 2131231304;

    public static int tv_content = 2131231321;

    public static int tv_current_time = 2131231323;

    public static int tv_total_time = 2131231330;

    public static int user_deal = 2131231336;

    public static int user_no = 2131231337;

    public static int version = 2131231338;

    public static int video_control_view = 2131231340;

    public static int video_texture_view = 2131231342;

    public static int vvv = 2131231352;

    public static int webview = 2131231353;
  }

  public static final class layout {
    private layout() {}

    public static int activity_about = 2131427356;

    public static int activity_help = 2131427357;

    public static int activity_login = 2131427358;

    public static int activity_main = 2131427359;

    public static int activity_more_setting = 2131427360;

    public static int activity_remove_history = 2131427361;

    public static int activity_remove_subtitle = 2131427362;

    public static int activity_web_view = 2131427363;

    public static int custom_title_bar_layout = 2131427365;

    public static int dialog_common = 2131427381;

    public static int dialog_player = 2131427382;

    public static int fragment_home = 2131427383;

    public static int fragment_qzm = 2131427384;

    public static int help_item = 2131427385;

    public static int history_item_layout = 2131427386;

    public static int loading_dialog_layout = 2131427387;

    public static int loading_layout = 2131427388;

    public static int permission_layout = 2131427446;
  }

  public static final class menu {
    private menu() {}

    public static int bottom_nav_menu = 2131558400;
  }

  public static final class navigation {
    private navigation() {}

    public static int mobile_navigation = 2131623936;
  }

  public static final class string {
    private string() {}

    public static int and = 2131820571;

    public static int app_name = 2131820573;

    public static int cancel = 2131820581;

    public static int click_select_video = 2131820586;

    public static int conform = 2131820587;

    public static int copy = 2131820588;

    public static int copy_success = 2131820589;

    public static int createtime = 2131820590;

    public static int deal1 = 2131820591;

    public static int deal2 = 2131820592;

    public static int deal3 = 2131820593;

    public static int delete = 2131820594;

    public static int doanloading = 2131820596;

    public static int donwload = 2131820597;

    public static int download_failed = 2131820598;

    public static int downloading = 2131820599;

    public static int downloading_p = 2131820600;

    public static int errcode_cancel = 2131820601;

    public static int errcode_deny = 2131820602;

    public static int errcode_success = 2131820603;

    public static int errcode_unknown = 2131820604;

    public static int errcode_unsupported = 2131820605;

    public static int go_open = 2131820611;

    public static int go_progress = 2131820612;

    public static int history = 2131820614;

    public static int loading = 2131820617;

    public static int login_failed = 2131820618;

    public static int logining = 2131820619;

    public static int logout = 2131820620;

    public static int no_history = 2131820723;

    public static int opration_failed = 2131820724;

    public static int out_of_date = 2131820725;

    public static int permission_manual_open = 2131820731;

    public static int permission_storage_tip = 2131820732;

    public static int permission_storage_write_tip = 2131820733;

    public static int qzm_1_10_wait_tip = 2131820810;

    public static int refresh = 2131820811;

    public static int refresh_failed = 2131820812;

    public static int resulotion = 2131820813;

    public static int return_main = 2131820814;

    public static int select_area = 2131820819;

    public static int show_effect = 2131820820;

    public static int submit_remove = 2131820824;

    public static int submit_success = 2131820825;

    public static int timelong = 2131820826;

    public static int title_home = 2131820827;

    public static int title_notifications = 2131820828;

    public static int unregist = 2131820829;

    public static int update = 2131820830;

    public static int video_out_of_date = 2131820831;

    public static int wxlogin = 2131820832;
  }

  public static final class style {
    private style() {}

    public static int CommonDialogTheme = 2131886371;

    public static int CommonDialogThemeAnim = 2131886372;

    public static int CustomLoadingDialogTheme = 2131886373;

    public static int CustomSeekBarStyle = 2131886374;

    public static int Theme_AISVR = 2131886615;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules = 2132017152;

    public static int data_extraction_rules = 2132017153;

    public static int file_paths = 2132017154;

    public static int network_security_config = 2132017155;
  }
}
