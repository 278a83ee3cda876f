package com.galvonex.biz.res;

import com.mlfjnp.yzj.R;

/**
 * The resource ids of the todo notice screens, under names grouped like R's.
 */
public final class BizResources {

    /**
     * There are six tab titles, from at_me to important_msgs. The no-data texts use the same
     * suffixes for five of them and have no entry for important_msgs.
     */
    public static final class string {
        public static final int todo_tab_title_at_me = R.string.todo_tab_title_at_me;
        public static final int todo_tab_title_notifications = R.string.todo_tab_title_notifications;
        public static final int todo_tab_title_approvals = R.string.todo_tab_title_approvals;
        public static final int todo_tab_title_processed = R.string.todo_tab_title_processed;
        public static final int todo_tab_title_later = R.string.todo_tab_title_later;
        public static final int todo_tab_title_important_msgs = R.string.todo_tab_title_important_msgs;
        public static final int todo_notice_nodata_at_me = R.string.todo_notice_nodata_at_me;
        public static final int todo_notice_nodata_notifications = R.string.todo_notice_nodata_notifications;
        public static final int todo_notice_nodata_approvals = R.string.todo_notice_nodata_approvals;
        public static final int todo_notice_nodata_processed = R.string.todo_notice_nodata_processed;
        public static final int todo_notice_nodata_later = R.string.todo_notice_nodata_later;
        public static final int todo_notice_toast_tips5 = R.string.todo_notice_toast_tips5;
        public static final int todo_notice_toast_tips6 = R.string.todo_notice_toast_tips6;
        public static final int todo_notice_tag_all = R.string.todo_notice_tag_all;
    }

    /**
     * Plain layout ints, usable wherever an R.layout id is taken, such as setContentView or a
     * LayoutInflater.
     */
    public static final class layout {
        public static final int todo_act_todo = R.layout.todo_act_todo;
        public static final int todo_act_content = R.layout.todo_act_content;
    }

    /**
     * As with R ids, findViewById finds these views only in a hierarchy inflated from a layout
     * that declares them, and returns null otherwise.
     */
    public static final class id {
        public static final int todo_nav_head = R.id.todo_nav_head;
        public static final int todo_nav_head_checkbox = R.id.todo_nav_head_checkbox;
        public static final int todo_nav_head_iv_back = R.id.todo_nav_head_iv_back;
        public static final int todo_nav_head_tv_processed = R.id.todo_nav_head_tv_processed;
        public static final int todo_nav_head_tv_close = R.id.todo_nav_head_tv_close;
        public static final int todo_act_tv_title = R.id.todo_act_tv_title;
        public static final int todo_act_title_arrow = R.id.todo_act_title_arrow;
        public static final int todo_notice_viewpager = R.id.todo_notice_viewpager;
        public static final int todo_act_content_title = R.id.todo_act_content_title;
        public static final int todo_act_content_content = R.id.todo_act_content_content;
    }

    /**
     * This is a color resource id, not a color value. It must be resolved through Resources or
     * ContextCompat to get an ARGB int.
     */
    public static final class color {
        public static final int bg1 = R.color.bg1;
    }
}
