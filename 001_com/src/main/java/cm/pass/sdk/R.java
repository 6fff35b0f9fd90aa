package cm.pass.sdk;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int umcsdk_anim_loading = 2130772006;

        private anim() {
        }
    }

    public static final class dimen {
        public static final int umcsdk_btn_height = 2131099861;
        public static final int umcsdk_capaids_margin = 2131099862;
        public static final int umcsdk_dimen_eight = 2131099863;
        public static final int umcsdk_dimen_fifteen = 2131099864;
        public static final int umcsdk_dimen_ten = 2131099865;
        public static final int umcsdk_dimen_twenty = 2131099866;
        public static final int umcsdk_font_eighteen = 2131099867;
        public static final int umcsdk_font_eleven = 2131099868;
        public static final int umcsdk_font_fourteen = 2131099869;
        public static final int umcsdk_font_seventeen = 2131099870;
        public static final int umcsdk_font_sixteen = 2131099871;
        public static final int umcsdk_font_ten = 2131099872;
        public static final int umcsdk_font_thirteen = 2131099873;
        public static final int umcsdk_font_twenteen = 2131099874;
        public static final int umcsdk_loginbtn_left = 2131099875;
        public static final int umcsdk_loginbtn_margin = 2131099876;
        public static final int umcsdk_min_width = 2131099877;
        public static final int umcsdk_mobilelogo_margin = 2131099878;
        public static final int umcsdk_padding_account = 2131099879;
        public static final int umcsdk_padding_container = 2131099880;
        public static final int umcsdk_server_checkbox_size = 2131099881;
        public static final int umcsdk_server_clause_margin = 2131099882;
        public static final int umcsdk_smscode_login_margin = 2131099883;
        public static final int umcsdk_smscode_margin = 2131099884;
        public static final int umcsdk_title_height = 2131099885;
        public static final int umcsdk_version_margin = 2131099886;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int dialog_loading = 2131165347;
        public static final int loading = 2131165360;
        public static final int umcsdk_check_image = 2131165408;
        public static final int umcsdk_exception_bg = 2131165409;
        public static final int umcsdk_exception_icon = 2131165410;
        public static final int umcsdk_get_smscode_btn_bg = 2131165411;
        public static final int umcsdk_load_complete_w = 2131165412;
        public static final int umcsdk_load_dot_white = 2131165413;
        public static final int umcsdk_login_btn_bg = 2131165414;
        public static final int umcsdk_login_btn_normal = 2131165415;
        public static final int umcsdk_login_btn_press = 2131165416;
        public static final int umcsdk_login_btn_unable = 2131165417;
        public static final int umcsdk_mobile_logo = 2131165418;
        public static final int umcsdk_return_bg = 2131165419;
        public static final int umcsdk_shape_input = 2131165420;
        public static final int umcsdk_sms_normal = 2131165421;
        public static final int umcsdk_sms_press = 2131165422;
        public static final int umcsdk_sms_unable = 2131165423;
        public static final int umcsdk_toast_bg = 2131165424;
        public static final int umcsdk_uncheck_image = 2131165425;

        private drawable() {
        }
    }

    public static final class string {
        public static final int umcsdk_account_login = 2131624577;
        public static final int umcsdk_account_name = 2131624578;
        public static final int umcsdk_auto_login = 2131624579;
        public static final int umcsdk_auto_login_ing = 2131624580;
        public static final int umcsdk_capability = 2131624581;
        public static final int umcsdk_capaids_text = 2131624582;
        public static final int umcsdk_cmcc_wap = 2131624584;
        public static final int umcsdk_cmcc_wifi = 2131624585;
        public static final int umcsdk_get = 2131624586;
        public static final int umcsdk_get_sms_code = 2131624587;
        public static final int umcsdk_getphonenumber_timeout = 2131624588;
        public static final int umcsdk_getsmscode_failure = 2131624589;
        public static final int umcsdk_hint_passwd = 2131624590;
        public static final int umcsdk_hint_username = 2131624591;
        public static final int umcsdk_local_mobile = 2131624592;
        public static final int umcsdk_login = 2131624593;
        public static final int umcsdk_login_account_info_expire = 2131624594;
        public static final int umcsdk_login_failure = 2131624595;
        public static final int umcsdk_login_ing = 2131624596;
        public static final int umcsdk_login_limit = 2131624597;
        public static final int umcsdk_login_other_number = 2131624598;
        public static final int umcsdk_login_owner_number = 2131624599;
        public static final int umcsdk_login_success = 2131624600;
        public static final int umcsdk_network_error = 2131624601;
        public static final int umcsdk_oauth_version_name = 2131624602;
        public static final int umcsdk_openapi_error = 2131624603;
        public static final int umcsdk_other_wap = 2131624604;
        public static final int umcsdk_other_wifi = 2131624605;
        public static final int umcsdk_permission = 2131624606;
        public static final int umcsdk_permission_no = 2131624607;
        public static final int umcsdk_permission_ok = 2131624608;
        public static final int umcsdk_permission_tips = 2131624609;
        public static final int umcsdk_phonenumber_failure = 2131624610;
        public static final int umcsdk_pref_about = 2131624611;
        public static final int umcsdk_pref_item1 = 2131624612;
        public static final int umcsdk_pref_item2 = 2131624613;
        public static final int umcsdk_pref_value1 = 2131624614;
        public static final int umcsdk_pref_value2 = 2131624615;
        public static final int umcsdk_sms_login = 2131624616;
        public static final int umcsdk_smscode_error = 2131624617;
        public static final int umcsdk_smscode_wait_time = 2131624618;
        public static final int umcsdk_smslogin_failure = 2131624619;
        public static final int umcsdk_sure = 2131624620;
        public static final int umcsdk_switch_account = 2131624621;
        public static final int umcsdk_verify_identity = 2131624622;
        public static final int umcsdk_version_name = 2131624623;

        private string() {
        }
    }
}
