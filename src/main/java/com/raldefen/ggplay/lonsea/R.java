package com.raldefen.ggplay.lonsea;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static int app_icon_background = 0x7f06002a;
    }

    public static final class drawable {
        private drawable() {}

        public static int ic_stat_ic_notification = 0x7f080101;
        public static int push_icon = 0x7f080128;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int app_icon = 0x7f0d0000;
        public static int app_icon_background = 0x7f0d0001;
        public static int app_icon_foreground = 0x7f0d0002;
        public static int app_icon_round = 0x7f0d0003;
        public static int ic_launcher_background = 0x7f0d0006;
        public static int ic_launcher_foreground = 0x7f0d0007;
    }

    public static final class string {
        private string() {}

        public static int Privacy_Policy = 0x7f0f0005;
        public static int User_Agreement = 0x7f0f0006;
        public static int app_name = 0x7f0f0052;
        public static int default_web_client_id = 0x7f0f0239;
        public static int destroy_link = 0x7f0f023a;
        public static int facebook_app_id = 0x7f0f023b;
        public static int game_view_content_description = 0x7f0f0244;
        public static int gcm_defaultSenderId = 0x7f0f0245;
        public static int google_api_key = 0x7f0f0249;
        public static int google_app_id = 0x7f0f024a;
        public static int google_crash_reporting_api_key = 0x7f0f024b;
        public static int google_play_app_id = 0x7f0f024c;
        public static int google_play_server_clientid = 0x7f0f024d;
        public static int google_storage_bucket = 0x7f0f024e;
        public static int kl_cancel = 0x7f0f024f;
        public static int kl_initial_failed = 0x7f0f0250;
        public static int kl_microphone = 0x7f0f0251;
        public static int kl_ok = 0x7f0f0252;
        public static int kl_quit = 0x7f0f0253;
        public static int kl_restart = 0x7f0f0254;
        public static int kl_share_msg = 0x7f0f0255;
        public static int project_id = 0x7f0f0257;
    }

    public static final class style {
        private style() {}

        public static int Animation = 0x7f100002;
    }

    public static final class xml {
        private xml() {}

        public static int network_config = 0x7f120003;
        public static int network_security_config = 0x7f120004;
        public static int sjzt_file_paths = 0x7f120005;
    }
}
