package unnamed;

/**
 * Stands for R: each nested class holds its type's resource ids under their R names.
 */
public final class AppResources3 {

    public static final class id {
        public static final int swipe_layout_container = R.id.swipe_layout_container;
        public static final int emptyView = R.id.emptyView;
        public static final int tv_msgType = R.id.tv_msgType;
        public static final int rv_messageList = R.id.rv_messageList;
    }

    public static final class layout {
        public static final int msg_fragment_message = R.layout.msg_fragment_message;
        public static final int msg_layout_msg_content = R.layout.msg_layout_msg_content;
    }

    public static final class string {
        public static final int tysh_message_center_service = R.string.tysh_message_center_service;
        public static final int tysh_message_center_alarm = R.string.tysh_message_center_alarm;
        public static final int tysh_message_center_roomstatus = R.string.tysh_message_center_roomstatus;
        public static final int tysh_not_have_more = R.string.tysh_not_have_more;
        public static final int tysh_message_process_done = R.string.tysh_message_process_done;
    }
}
