package com.facebook.ads;

public final class R {

  public static final class id {
        public static final int adjust_height = 2131165211;
        public static final int adjust_width = 2131165212;
        public static final int auto = 2131165216;
        public static final int button = 2131165222;
        public static final int center = 2131165225;
        public static final int dark = 2131165239;
        public static final int icon_only = 2131165254;
        public static final int item_touch_helper_previous_elevation = 2131165260;
        public static final int light = 2131165263;
        public static final int none = 2131165275;
        public static final int normal = 2131165276;
        public static final int radio = 2131165285;
        public static final int standard = 2131165314;
        public static final int text = 2131165320;
        public static final int text2 = 2131165321;
        public static final int wide = 2131165334;
        public static final int wrap_content = 2131165336;
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 2131099749;
        public static final int common_google_signin_btn_icon_dark = 2131099750;
        public static final int common_google_signin_btn_icon_dark_focused = 2131099751;
        public static final int common_google_signin_btn_icon_dark_normal = 2131099752;
        public static final int common_google_signin_btn_icon_light = 2131099755;
        public static final int common_google_signin_btn_icon_light_focused = 2131099756;
        public static final int common_google_signin_btn_icon_light_normal = 2131099757;
        public static final int common_google_signin_btn_text_dark = 2131099759;
        public static final int common_google_signin_btn_text_dark_focused = 2131099760;
        public static final int common_google_signin_btn_text_dark_normal = 2131099761;
        public static final int common_google_signin_btn_text_light = 2131099764;
        public static final int common_google_signin_btn_text_light_focused = 2131099765;
        public static final int common_google_signin_btn_text_light_normal = 2131099766;
    }

    public static final class color {
        public static final int common_google_signin_btn_text_dark = 2130968627;
        public static final int common_google_signin_btn_text_dark_default = 2130968628;
        public static final int common_google_signin_btn_text_dark_disabled = 2130968629;
        public static final int common_google_signin_btn_text_dark_focused = 2130968630;
        public static final int common_google_signin_btn_text_dark_pressed = 2130968631;
        public static final int common_google_signin_btn_text_light = 2130968632;
        public static final int common_google_signin_btn_text_light_default = 2130968633;
        public static final int common_google_signin_btn_text_light_disabled = 2130968634;
        public static final int common_google_signin_btn_text_light_focused = 2130968635;
        public static final int common_google_signin_btn_text_light_pressed = 2130968636;
    }

    public static final class string {
        public static final int common_google_play_services_enable_button = 2131361839;
        public static final int common_google_play_services_enable_text = 2131361840;
        public static final int common_google_play_services_enable_title = 2131361841;
        public static final int common_google_play_services_install_button = 2131361842;
        public static final int common_google_play_services_install_text = 2131361843;
        public static final int common_google_play_services_install_title = 2131361844;
        public static final int common_google_play_services_notification_ticker = 2131361846;
        public static final int common_google_play_services_unknown_issue = 2131361847;
        public static final int common_google_play_services_unsupported_text = 2131361848;
        public static final int common_google_play_services_update_button = 2131361849;
        public static final int common_google_play_services_update_text = 2131361850;
        public static final int common_google_play_services_update_title = 2131361851;
        public static final int common_google_play_services_updating_text = 2131361852;
        public static final int common_google_play_services_wear_update_text = 2131361853;
        public static final int common_open_on_phone = 2131361854;
        public static final int common_signin_button_text = 2131361855;
        public static final int common_signin_button_text_long = 2131361856;
    }

    public static final class style {
        public static final int Theme_IAPTheme = 2131427616;
    }

    public static final class styleable {
        public static final int[] AdsAttrs = {2130837538, 2130837539, 2130837540};
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] LoadingImageView = {2130837577, 2130837653, 2130837654};
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int[] RecyclerView = {16842948, 16842993, 2130837661, 2130837702, 2130837715, 2130837721};
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_layoutManager = 2;
        public static final int RecyclerView_reverseLayout = 3;
        public static final int RecyclerView_spanCount = 4;
        public static final int RecyclerView_stackFromEnd = 5;
        public static final int[] SignInButton = {2130837570, 2130837592, 2130837703};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }

    public static final class dimen {
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131034219;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131034220;
        public static final int item_touch_helper_swipe_escape_velocity = 2131034221;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131230724;
    }

    public static final class attr {
        public static final int adSize = 2130837538;
        public static final int adSizes = 2130837539;
        public static final int adUnitId = 2130837540;
        public static final int buttonSize = 2130837570;
        public static final int circleCrop = 2130837577;
        public static final int colorScheme = 2130837592;
        public static final int imageAspectRatio = 2130837653;
        public static final int imageAspectRatioAdjust = 2130837654;
        public static final int layoutManager = 2130837661;
        public static final int reverseLayout = 2130837702;
        public static final int scopeUris = 2130837703;
        public static final int spanCount = 2130837715;
        public static final int stackFromEnd = 2130837721;
    }
}
