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
    }

    public static final class id {
    }

    public static final class layout {
    }

    public static final class string {
    }
}
