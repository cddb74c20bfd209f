package com.didi.chameleon.sdk;

public final class R {
    private R() {
    }

    ;

    public static final class string {
        public static final int app_name = 0x7f110028;
        public static final int cml_sidebar_modify_error = 0x7f11005e;
        public static final int cml_loading_msg = 0x7f11005d;
        public static final int cml_use = 0x7f110060;
        public static final int cml_crop_image_open_file_fail = 0x7f11005b;
        public static final int cml_camera_permission_fail = 0x7f110058;
        public static final int cml_cancel = 0x7f110059;
        public static final int cml_crop_image_argument_fail = 0x7f11005a;
        public static final int cml_crop_image_too_small = 0x7f11005c;
        public static final int cml_sidebar_modify_error2 = 0x7f11005f;

        private string() {
        }
    }

    public static final class color {
        public static final int cml_white = 0x7f06004a;
        public static final int cml_f3f4f5 = 0x7f060048;
        public static final int cml_btn_orange = 0x7f060046;
        public static final int cml_image_pick_text_color = 0x7f060049;
        public static final int cml_15000000 = 0x7f060041;
        public static final int cml_btn_gray = 0x7f060045;
        public static final int cml_666666 = 0x7f060043;
        public static final int cml_cccccc = 0x7f060047;
        public static final int cml_999999 = 0x7f060044;
        public static final int cml_333333 = 0x7f060042;
        public static final int transparent = 0x7f06013f;
        private color() {
        }
    }

    public static final class dimen {
        public static final int cml_small_btn_padding = 0x7f07006b;
        public static final int cml_common_btn_icon_size = 0x7f070064;
        public static final int cml_big_btn_icon_size = 0x7f07005f;
        public static final int cml_common_btn_corner_boundary = 0x7f070063;
        public static final int cml_common_btn_small_corner = 0x7f070066;
        public static final int cml_mid_btn_padding = 0x7f070069;
        public static final int cml_big_btn_font_size = 0x7f07005e;
        public static final int cml_small_btn_font_size = 0x7f07006a;
        public static final int cml_big_btn_padding = 0x7f070060;
        public static final int cml_btn_border_width = 0x7f070061;
        public static final int cml_common_btn_large_corner = 0x7f070065;
        public static final int cml_icon_size = 0x7f070068;
        public static final int cml_btn_small_corner = 0x7f070062;
        public static final int cml_font_size_medium = 0x7f070067;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int cml_progress_rotate = 0x7f08008c;
        public static final int cml_loading_bg = 0x7f080088;
        public static final int cml_image_pick_item_bg = 0x7f080086;
        public static final int cml_common_title_bar_ic_back_pressed = 0x7f080083;
        public static final int cml_ms_title_view_ic_back_pressed = 0x7f08008b;
        public static final int cml_ms_title_view_ic_back_normal = 0x7f08008a;
        public static final int cml_common_title_bar_ic_back_normal = 0x7f080082;
        public static final int cml_common_titlebar_shadow = 0x7f080085;
        public static final int cml_ms_title_view_btn_back_selector = 0x7f080089;
        public static final int cml_title_view_ic_back_pressed = 0x7f08008f;

        public static final int cml_title_view_btn_back_selector = 0x7f08008d;

        public static final int cml_title_view_ic_back_normal = 0x7f08008e;
        public static final int cml_loading_anim = 0x7f080087;
        public static final int cml_common_title_bar_btn_back_selector = 0x7f080081;
        public static final int cml_common_titlebar_bg = 0x7f080084;

        private drawable() {
        }
    }

    public static final class id {

        public static final int cml_header_title = 0x7f0900a5;

        public static final int src_pic = 0x7f090280;
        public static final int cml_msg = 0x7f0900a6;
        public static final int car_iv_title_bar_line = 0x7f09007c;

        public static final int cancel_text = 0x7f09007a;
        public static final int loadingMsg = 0x7f09019a;
        public static final int common_title_bar_line = 0x7f0900b2;
        public static final int cml_title_left = 0x7f0900a8;

        public static final int crop_view = 0x7f0900cd;
        public static final int cml_title_view_left_btn = 0x7f0900aa;
        public static final int pic_menu_list = 0x7f090208;
        public static final int cml_header_left_image = 0x7f0900a2;
        public static final int bts_upload_rela = 0x7f090074;
        public static final int title_bar_layout_above = 0x7f0902b6;
        public static final int rich_ic = 0x7f090233;
        public static final int padding = 0x7f0901f1;
        public static final int cml_header_right_btn = 0x7f0900a3;
        public static final int cml_header_right_image = 0x7f0900a4;
        public static final int progressBar1 = 0x7f09021e;
        public static final int cml_title_right = 0x7f0900a9;
        public static final int rich_tv = 0x7f090234;
        public static final int cml_progress = 0x7f0900a7;
        public static final int cml_weex_content = 0x7f0900ac;
        public static final int cml_weex_loading_layout = 0x7f0900ad;
        public static final int cml_weex_title_bar = 0x7f0900ae;

        public static final int cml_header_left_btn = 0x7f0900a1;

        private id() {
        }
    }

    public static final class anim {
        public static final int cml_down_to_up_slide_in = 0x7f010020;
        public static final int cml_up_to_down_slide_out = 0x7f010021;

        private anim() {
        }
    }

    public static final class layout {
        public static final int cml_crop = 0x7f0c0042;
        public static final int cml_image_pick_dialog = 0x7f0c0043;
        public static final int cml_loading_dialog = 0x7f0c0044;

        public static final int cml_container_activity = 0x7f0c0041;
        public static final int cml_loading_page = 0x7f0c0045;
        public static final int cml_pic_upload_list  = 0x7f0c0046;
        public static final int cml_rich_view = 0x7f0c0047;
        public static final int cml_title_view = 0x7f0c0048;


        private layout() {
        }


    }

    public static final class style {
        public static final int cmlLoadingStyle = 0x7f1202d1;

        private style() {
        }


    }

    public static final class xml {
        public static final int cml_file_paths = 0x7f140000;

        private xml() {
        }
    }

    public static final class array {
        public static final int cml_avatar_menu = 0x7f030000;

        private array() {
        }
    }

}
