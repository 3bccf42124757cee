package unnamed;

/**
 * Stands for R: each nested class holds its type's resource ids under their R names.
 */
public final class ResourceIds {

    public static final class Color {
        public static final int state_color_9B9B9B = R.color.state_color_9B9B9B;
        public static final int state_color_D9000000 = R.color.state_color_D9000000;
    }

    public static final class Id {
        public static final int ivTodayDot = R.id.ivTodayDot;
        public static final int tvDate = R.id.tvDate;
        public static final int tvRoom = R.id.tvRoom;
        public static final int tvRoomNumber = R.id.tvRoomNumber;
        public static final int tvWeekDay = R.id.tvWeekDay;
    }

    public static final class Layout {
        public static final int state_item_left_tab = R.layout.state_item_left_tab;
        public static final int state_item_top_tab = R.layout.state_item_top_tab;
    }

    public static final class String {
        public static final int state_date_am = R.string.state_date_am;
        public static final int state_date_pm = R.string.state_date_pm;
    }

    public static final class drawable {
        public static final int personal_center_type_phone = R.drawable.personal_center_type_phone;
        public static final int personal_center_type_email = R.drawable.personal_center_type_email;
    }

    public static final class id {
        public static final int tvVersion = R.id.tvVersion;
        public static final int rl_private = R.id.rl_private;
        public static final int rl_service = R.id.rl_service;
        public static final int toolbar_top_view = R.id.toolbar_top_view;
        public static final int iv_view_type = R.id.iv_view_type;
        public static final int tv_account_vertify = R.id.tv_account_vertify;
        public static final int tv_usename = R.id.tv_usename;
        public static final int btn_login = R.id.btn_login;
    }

    public static final class layout {
        public static final int activity_about = R.layout.activity_about;
        public static final int activity_account_vertify = R.layout.activity_account_vertify;
    }

    public static final class string {
        public static final int personal_about = R.string.personal_about;
        public static final int username_verification = R.string.username_verification;
        public static final int account_vertify_message_for_phone = R.string.account_vertify_message_for_phone;
        public static final int account_vertify_message_for_email = R.string.account_vertify_message_for_email;
        public static final int ty_input_validate_code = R.string.ty_input_validate_code;
        public static final int ty_bind_phone_num = R.string.ty_bind_phone_num;
        public static final int ty_not_bind_phone_num = R.string.ty_not_bind_phone_num;
        public static final int ty_bind_phone_num_now = R.string.ty_bind_phone_num_now;
        public static final int ty_bind_email_first = R.string.ty_bind_email_first;
        public static final int ty_not_bind_emai_content = R.string.ty_not_bind_emai_content;
        public static final int cancel = R.string.cancel;
    }
}
