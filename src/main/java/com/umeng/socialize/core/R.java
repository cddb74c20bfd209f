package com.umeng.socialize.core;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int progress_bar_parent = 2131296799;
        public static final int root = 2131296830;
        public static final int socialize_image_view = 2131296884;
        public static final int socialize_text_view = 2131296885;
        public static final int umeng_back = 2131297029;
        public static final int umeng_del = 2131297030;
        public static final int umeng_image_edge = 2131297031;
        public static final int umeng_share_btn = 2131297032;
        public static final int umeng_share_icon = 2131297033;
        public static final int umeng_socialize_follow = 2131297034;
        public static final int umeng_socialize_follow_check = 2131297035;
        public static final int umeng_socialize_share_bottom_area = 2131297036;
        public static final int umeng_socialize_share_edittext = 2131297037;
        public static final int umeng_socialize_share_titlebar = 2131297038;
        public static final int umeng_socialize_share_word_num = 2131297039;
        public static final int umeng_socialize_titlebar = 2131297040;
        public static final int umeng_title = 2131297041;
        public static final int umeng_web_title = 2131297042;
        public static final int webView = 2131297086;

        private id() {
        }
    }

    public static final class drawable {
        public static final int umeng_socialize_back_icon = 2131231154;
        public static final int umeng_socialize_btn_bg = 2131231155;
        public static final int umeng_socialize_copy = 2131231156;
        public static final int umeng_socialize_copyurl = 2131231157;
        public static final int umeng_socialize_delete = 2131231158;
        public static final int umeng_socialize_edit_bg = 2131231159;
        public static final int umeng_socialize_menu_default = 2131231161;
        public static final int umeng_socialize_more = 2131231162;
        public static final int umeng_socialize_share_music = 2131231165;
        public static final int umeng_socialize_share_video = 2131231166;
        public static final int umeng_socialize_share_web = 2131231167;

        private drawable() {
        }
    }

    public static final class layout {
        public static final int socialize_share_menu_item = 2131493101;
        public static final int umeng_socialize_oauth_dialog = 2131493125;
        public static final int umeng_socialize_share = 2131493126;

        private layout() {
        }
    }

    public static final class style {
        public static final int Theme_UMDefault = 2131886567;
        public static final int umeng_socialize_popup_dialog = 2131886815;

        private style() {
        }
    }

    public static final class string {
        public static final int umeng_socialize_sharetodouban = 2131821048;
        public static final int umeng_socialize_sharetolinkin = 2131821049;
        public static final int umeng_socialize_sharetorenren = 2131821050;
        public static final int umeng_socialize_sharetosina = 2131821051;
        public static final int umeng_socialize_sharetotencent = 2131821052;
        public static final int umeng_socialize_sharetotwitter = 2131821053;

        private string() {
        }
    }
}
