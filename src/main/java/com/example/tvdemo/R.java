package com.example.tvdemo;

public final class R {
    public static final class color {
        public static int background_color = 2131099677;
        public static int black = 2131099682;
        public static int logo_background = 2131099805;
        public static int logo_blue = 2131099806;
        public static int logo_cyan = 2131099807;
        public static int logo_gray = 2131099808;
        public static int logo_surface = 2131099809;
        public static int logo_white = 2131099810;
        public static int nav_item_color = 2131100465;
        public static int transparent = 2131100491;
        public static int white = 2131100492;

        private color() {
        }
    }

    public static final class drawable {
        public static int b_scope_live_tv_logo = 2131230847;
        public static int b_scope_logo = 2131230848;
        public static int border_transparent = 2131230849;
        public static int card_focus_bg = 2131230858;
        public static int default_item_background = 2131230859;
        public static int focus_selector = 2131230946;
        public static int ic_fullscreen = 2131230956;
        public static int ic_home = 2131230957;
        public static int ic_launcher_background = 2131230959;
        public static int ic_launcher_foreground = 2131230960;
        public static int ic_live_tv = 2131230961;
        public static int ic_mic = 2131230965;
        public static int ic_movie = 2131230966;
        public static int ic_search = 2131230971;
        public static int search_bg = 2131231172;
        public static int selected_item_background = 2131231173;
        public static int tv_banner = 2131231177;

        private drawable() {
        }
    }

    public static final class font {
        public static int your_custom_font = 2131296257;

        private font() {
        }
    }

    public static final class id {
        public static int Category = 2131427332;
        public static int animationView = 2131427418;
        public static int app_name = 2131427421;
        public static int bottom_navigation = 2131427444;
        public static int btn_load = 2131427459;
        public static int btn_no = 2131427460;
        public static int btn_yes = 2131427461;
        public static int content_frame = 2131427498;
        public static int dialog_message = 2131427542;
        public static int exo_duration = 2131427591;
        public static int exo_ffwd = 2131427595;
        public static int exo_fullscreen_button = 2131427598;
        public static int exo_fullscreen_icon = 2131427599;
        public static int exo_pause = 2131427609;
        public static int exo_play = 2131427610;
        public static int exo_position = 2131427613;
        public static int exo_progress_placeholder = 2131427616;
        public static int exo_rew = 2131427618;
        public static int gridview = 2131427663;
        public static int home_layout = 2131427698;
        public static int home_recommended_rv = 2131427699;
        public static int home_trending_rv = 2131427700;
        public static int imageid = 2131427710;
        public static int m3u_url_edit = 2131427773;
        public static int main = 2131427774;
        public static int main_progress = 2131427778;
        public static int movie_grid = 2131427827;
        public static int nav_home = 2131427852;
        public static int nav_live = 2131427853;
        public static int nav_movie = 2131427854;
        public static int progressBar = 2131427921;
        public static int search_edit = 2131427955;
        public static int textView = 2131428032;
        public static int textView5 = 2131428033;
        public static int textView6 = 2131428034;
        public static int textview = 2131428045;
        public static int top_bar = 2131428057;
        public static int update = 2131428077;
        public static int update_layout = 2131428078;
        public static int voice_search_btn = 2131428092;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_main = 2131623964;
        public static int activity_player = 2131623965;
        public static int activity_splash = 2131623966;
        public static int custom_player_control = 2131623968;
        public static int dialog_exit = 2131623984;
        public static int dialog_m3u_input = 2131623985;
        public static int dialog_tribute = 2131623986;
        public static int item_layout = 2131623999;

        private layout() {
        }
    }

    public static final class menu {
        public static int bottom_nav_menu = 2131755008;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131820544;
        public static int ic_launcher_foreground = 2131820545;
        public static int ic_launcher_round = 2131820546;

        private mipmap() {
        }
    }

    public static final class raw {
        public static int channelloading = 2131951616;
        public static int live = 2131951621;

        private raw() {
        }
    }

    public static final class string {
        public static int app_name = 2132017180;
        public static int base_url = 2132017184;
        public static int new_version = 2132017421;

        private string() {
        }
    }

    public static final class style {
        public static int Base_Theme_TvDemo = 2132082808;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2132279296;
        public static int data_extraction_rules = 2132279297;

        private xml() {
        }
    }

    private R() {
    }
}
