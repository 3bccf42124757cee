package unnamed;

/**
 * Stands for R: each nested class holds its type's resource ids under their R names.
 */
public final class AppResources2 {

    public static final class AnimRes {
        public static final int popup_scale_in = R.anim.popup_scale_in;
        public static final int slide_none = R.anim.slide_none;
    }

    public static final class ColorId {
        public static final int video_comment_like_number = R.color.video_comment_like_number;
    }

    public static final class LayoutId {
        public static final int login_activity_verification_code_input = R.layout.login_activity_verification_code_input;
    }

    public static final class StringId {
        public static final int code_has_send_to_email = R.string.code_has_send_to_email;
        public static final int code_has_send_to_phone = R.string.code_has_send_to_phone;
        public static final int hub_page_button_style = R.string.hub_page_button_style;
        public static final int login_bind_phone_success = R.string.login_bind_phone_success;
        public static final int login_email = R.string.login_email;
        public static final int login_error_verify_code = R.string.login_error_verify_code;
        public static final int login_getcode_resend = R.string.login_getcode_resend;
        public static final int login_phone = R.string.login_phone;
        public static final int login_privacy_and = R.string.login_privacy_and;
        public static final int login_privacy_title = R.string.login_privacy_title;
        public static final int mobile_binding = R.string.mobile_binding;
        public static final int privacy = R.string.privacy;
        public static final int service_agreement = R.string.service_agreement;
        public static final int ty_agree = R.string.ty_agree;
        public static final int ty_bind_email = R.string.ty_bind_email;
        public static final int ty_bind_email_success = R.string.ty_bind_email_success;
        public static final int ty_disagree = R.string.ty_disagree;
        public static final int ty_input_email = R.string.ty_input_email;
        public static final int ty_input_validate_code = R.string.ty_input_validate_code;
        public static final int ty_password_regular1 = R.string.ty_password_regular1;
        public static final int ty_password_regular2 = R.string.ty_password_regular2;
        public static final int ty_password_regular3 = R.string.ty_password_regular3;
        public static final int ty_set_password = R.string.ty_set_password;
        public static final int user_password_regular = R.string.user_password_regular;
    }

    public static final class color {
        public static final int color_2374CC = R.color.color_2374CC;
        public static final int device_subtitle_font = R.color.device_subtitle_font;
        public static final int video_comment_like_number = R.color.video_comment_like_number;
    }

    public static final class drawable {
        public static final int ic_launcher = R.drawable.ic_launcher;
        public static final int login_bg_radius_button_style_primary = R.drawable.login_bg_radius_button_style_primary;
        public static final int login_bg_radius_button_style_white_inner = R.drawable.login_bg_radius_button_style_white_inner;
        public static final int login_family_logo = R.drawable.login_family_logo;
    }

    public static final class id2 {
        public static final int btn_complate = R.id.btn_complate;
        public static final int btn_login = R.id.btn_login;
        public static final int btn_register = R.id.btn_register;
        public static final int edt_account = R.id.edt_account;
        public static final int edt_password = R.id.edt_password;
        public static final int edt_username = R.id.edt_username;
        public static final int img_clear = R.id.img_clear;
        public static final int img_password_clear = R.id.img_password_clear;
        public static final int img_username_clear = R.id.img_username_clear;
        public static final int iv_login_guide_icon = R.id.iv_login_guide_icon;
        public static final int iv_login_guide_oem_icon = R.id.iv_login_guide_oem_icon;
        public static final int ll_password_secure = R.id.ll_password_secure;
        public static final int rl_country_code = R.id.rl_country_code;
        public static final int rl_guide_btns = R.id.rl_guide_btns;
        public static final int tgl_password_hide = R.id.tgl_password_hide;
        public static final int toggle_password_secure = R.id.toggle_password_secure;
        public static final int tv_country_info = R.id.tv_country_info;
        public static final int tv_error_msg = R.id.tv_error_msg;
        public static final int tv_forget_password = R.id.tv_forget_password;
        public static final int tv_hint = R.id.tv_hint;
        public static final int tv_info_resend = R.id.tv_info_resend;
        public static final int tv_privacy_link = R.id.tv_privacy_link;
        public static final int tv_sms_login = R.id.tv_sms_login;
        public static final int tv_title = R.id.tv_title;
        public static final int verification_code = R.id.verification_code;
    }

    public static final class layout {
        public static final int login_activity_account_input = R.layout.login_activity_account_input;
        public static final int login_activity_guide = R.layout.login_activity_guide;
        public static final int login_activity_login = R.layout.login_activity_login;
        public static final int login_activity_password_input = R.layout.login_activity_password_input;
        public static final int login_activity_verification_code_input = R.layout.login_activity_verification_code_input;
        public static final int login_error_info = R.layout.login_error_info;
        public static final int login_privacy_content = R.layout.login_privacy_content;
    }

    public static final class string {
        public static final int login_forget_password = R.string.login_forget_password;
        public static final int login_sms_login = R.string.login_sms_login;
    }
}
