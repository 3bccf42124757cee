package unnamed;

/**
 * Stands for R: each nested class holds its type's resource ids under their R names.
 */
public final class AppResource {

    public static final class ColorRes {
        public static final int color_717273 = R.color.color_717273;
        public static final int color_99000000 = R.color.color_99000000;
        public static final int color_ff4702 = R.color.color_ff4702;
        public static final int color_shape_device_item = R.color.color_shape_device_item;
        public static final int state_color_F2F2F2 = R.color.state_color_F2F2F2;
        public static final int white = R.color.white;
    }

    public static final class DimenRes {
        public static final int dp_0 = R.dimen.dp_0;
        public static final int dp_4 = R.dimen.dp_4;
        public static final int dp_5 = R.dimen.dp_5;
        public static final int dp_8 = R.dimen.dp_8;
    }

    public static final class DrawableRes {
        public static final int icon_back = R.drawable.icon_back;
        public static final int icon_room_edit = R.drawable.icon_room_edit;
        public static final int iv_consturction_loading = R.drawable.iv_consturction_loading;
    }

    public static final class IdRes {
        public static final int cl_room_item = R.id.cl_room_item;
        public static final int emptyView = R.id.emptyView;
        public static final int iv_construction = R.id.iv_construction;
        public static final int iv_select_icon = R.id.iv_select_icon;
        public static final int ll_device_in_service = R.id.ll_device_in_service;
        public static final int ll_device_num = R.id.ll_device_num;
        public static final int ll_type = R.id.ll_type;
        public static final int rl_housing_left_item_rel = R.id.rl_housing_left_item_rel;
        public static final int room_viewPager = R.id.room_viewPager;
        public static final int rv_device = R.id.rv_device;
        public static final int rv_housing_floor_rv_left = R.id.rv_housing_floor_rv_left;
        public static final int rv_housing_room_rv_right = R.id.rv_housing_room_rv_right;
        public static final int swipe_layout_container = R.id.swipe_layout_container;
        public static final int tab_device_layout = R.id.tab_device_layout;
        public static final int toolbar_title = R.id.toolbar_title;
        public static final int tv_deviceQuantity = R.id.tv_deviceQuantity;
        public static final int tv_device_name = R.id.tv_device_name;
        public static final int tv_device_num = R.id.tv_device_num;
        public static final int tv_device_state = R.id.tv_device_state;
        public static final int tv_device_type = R.id.tv_device_type;
        public static final int tv_housing_left_item = R.id.tv_housing_left_item;
        public static final int tv_offline_device_num = R.id.tv_offline_device_num;
        public static final int tv_roomQuantity = R.id.tv_roomQuantity;
        public static final int tv_room_name = R.id.tv_room_name;
        public static final int v_title_down_line = R.id.v_title_down_line;
    }

    public static final class LayoutRes {
        public static final int activity_room = R.layout.activity_room;
        public static final int activity_room_device = R.layout.activity_room_device;
        public static final int fragment_room_device = R.layout.fragment_room_device;
        public static final int housing_manage_listing_content = R.layout.housing_manage_listing_content;
        public static final int item_device_type = R.layout.item_device_type;
        public static final int item_housing_floor = R.layout.item_housing_floor;
        public static final int item_housing_room = R.layout.item_housing_room;
        public static final int item_housing_room_head = R.layout.item_housing_room_head;
        public static final int item_room_device = R.layout.item_room_device;
        public static final int layout_store_info = R.layout.layout_store_info;
    }

    public static final class ResourceString {
        public static final int tysh_device_category_all = R.string.tysh_device_category_all;
        public static final int tysh_device_offline = R.string.tysh_device_offline;
        public static final int tysh_device_online = R.string.tysh_device_online;
        public static final int tysh_room_manage_device_all = R.string.tysh_room_manage_device_all;
        public static final int tysh_room_manage_device_empty = R.string.tysh_room_manage_device_empty;
        public static final int tysh_room_manage_device_num = R.string.tysh_room_manage_device_num;
        public static final int tysh_room_manage_device_offline = R.string.tysh_room_manage_device_offline;
        public static final int tysh_room_manage_floor = R.string.tysh_room_manage_floor;
        public static final int tysh_room_manage_other = R.string.tysh_room_manage_other;
        public static final int tysh_room_manage_room_num = R.string.tysh_room_manage_room_num;
    }
}
