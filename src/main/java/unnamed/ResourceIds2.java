package unnamed;

/**
 * Stands for R: each nested class holds its type's resource ids under their R names.
 */
public final class ResourceIds2 {

    public static final class Color {
        public static final int state_color_FF107EF7 = R.color.state_color_FF107EF7;
    }

    public static final class Drawable2 {
        public static final int state_add_order_cancel = R.drawable.state_add_order_cancel;
    }

    public static final class Id {
        public static final int pager_tab = R.id.pager_tab;
        public static final int tvRoomType = R.id.tvRoomType;
        public static final int tvStore = R.id.tvStore;
        public static final int tv_right_color = R.id.tv_right_color;
        public static final int viewpager_scroll = R.id.viewpager_scroll;
        public static final int calendarView = R.id.calendarView;
        public static final int iv_add_room = R.id.iv_add_room;
        public static final int iv_search = R.id.iv_search;
        public static final int ll_state_bar = R.id.ll_state_bar;
        public static final int tv_store2 = R.id.tv_store2;
    }

    public static final class Layout {
        public static final int state_activity_check_in_detail = R.layout.state_activity_check_in_detail;
        public static final int state_fragment_state_room = R.layout.state_fragment_state_room;
        public static final int state_guide_mask = R.layout.state_guide_mask;
    }

    public static final class String {
        public static final int state_edit = R.string.state_edit;
        public static final int state_order = R.string.state_order;
        public static final int state_bed_room = R.string.state_bed_room;
        public static final int state_loading = R.string.state_loading;
        public static final int state_msg_clean_room = R.string.state_msg_clean_room;
        public static final int state_no = R.string.state_no;
        public static final int state_ok = R.string.state_ok;
        public static final int state_tip = R.string.state_tip;
        public static final int ty_network_error = R.string.ty_network_error;
        public static final int tysh_know = R.string.tysh_know;
        public static final int tysh_room_assets_run_out = R.string.tysh_room_assets_run_out;
        public static final int tysh_room_create_assest = R.string.tysh_room_create_assest;
    }

    public static final class dimen {
        public static final int dp_180 = R.dimen.dp_180;
        public static final int dp_36 = R.dimen.dp_36;
        public static final int dp_4 = R.dimen.dp_4;
    }

    public static final class id {
        public static final int wheel_id_picker_container = R.id.wheel_id_picker_container;
        public static final int wheel_id_title_bar_ok = R.id.wheel_id_title_bar_ok;
        public static final int wheel_id_title_bar_reset = R.id.wheel_id_title_bar_reset;
        public static final int wheel_id_title_bar_title = R.id.wheel_id_title_bar_title;
    }

    public static final class layout {
        public static final int state_wheel_date_dialog = R.layout.state_wheel_date_dialog;
        public static final int state_wheel_dialog = R.layout.state_wheel_dialog;
    }

    public static final class style {
        public static final int WheelDialog = R.style.WheelDialog;
    }
}
