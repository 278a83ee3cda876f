/*
 * Re-exports resource ids of the contact module under nested classes named like R's groups, so
 * code can refer to them through ContactRes instead of R. Each field copies the value of the R
 * constant with the same name. IdRes holds view ids just as id does, and LayoutRes holds layout
 * ids just as layout does.
 */
package com.galvonex.biz.contact;

/**
 * 通讯录模块的资源 id，按 R 的分类分组；IdRes 与 LayoutRes 是同一批 id 的另一种写法
 */
public final class ContactRes {

    /**
     * View ids, each equal to the R.id constant of the same name.
     */
    public static final class id {
        public static final int divider_line = R.id.divider_line;
        public static final int iv_check = R.id.iv_check;
        public static final int ll_layout_right = R.id.ll_layout_right;
        public static final int recyclerview = R.id.recyclerview;
        public static final int right_arrow = R.id.right_arrow;
        public static final int rl_contain_root = R.id.rl_contain_root;
        public static final int search_common_searchbox = R.id.search_common_searchbox;
        public static final int search_header = R.id.search_header;
        public static final int search_recycler = R.id.search_recycler;
        public static final int selected_bottom = R.id.selected_bottom;
        public static final int titlebar = R.id.titlebar;
        public static final int tv_count = R.id.tv_count;
        public static final int tv_no_result = R.id.tv_no_result;
        public static final int tv_searching = R.id.tv_searching;
        public static final int tv_sub_title = R.id.tv_sub_title;
        public static final int tv_title = R.id.tv_title;
        public static final int view_empty = R.id.view_empty;
    }

    /**
     * More values from R.id. Despite the class name, this group holds ordinary view ids, not a
     * separate resource type.
     */
    public static final class IdRes {
        public static final int common_item_withavatar_diverline = R.id.common_item_withavatar_diverline;
        public static final int common_list_item = R.id.common_list_item;
        public static final int diver_line = R.id.diver_line;
        public static final int iv_empty = R.id.iv_empty;
        public static final int ll_count_root = R.id.ll_count_root;
        public static final int tv_confirm = R.id.tv_confirm;
        public static final int tv_content = R.id.tv_content;
        /**
         * Same value as id.tv_count, so either name resolves to the one view id.
         */
        public static final int tv_count = R.id.tv_count;
        public static final int tv_empty_desc = R.id.tv_empty_desc;
        public static final int tv_empty_title = R.id.tv_empty_title;
        public static final int tv_load_more = R.id.tv_load_more;
        /**
         * Same value as id.tv_title; both constants point at R.id.tv_title.
         */
        public static final int tv_title = R.id.tv_title;
        public static final int yzj_search_editext = R.id.yzj_search_editext;
    }

    /**
     * Layout ids copied from R.layout.
     */
    public static final class layout {
        public static final int act_jobtitle_person_search = R.layout.act_jobtitle_person_search;
        public static final int act_jobtitle_search = R.layout.act_jobtitle_search;
        public static final int act_jobtitle_selection = R.layout.act_jobtitle_selection;
        public static final int item_struct_content = R.layout.item_struct_content;
        public static final int item_struct_content_org = R.layout.item_struct_content_org;
    }

    /**
     * Further R.layout ids, kept apart from the layout group.
     */
    public static final class LayoutRes {
        public static final int item_struct_head = R.layout.item_struct_head;
        public static final int item_struct_load_more = R.layout.item_struct_load_more;
        public static final int item_struct_person = R.layout.item_struct_person;
        public static final int view_contact_select_bottom = R.layout.view_contact_select_bottom;
    }

    /**
     * String ids copied from R.string.
     */
    public static final class string {
        public static final int contact_delete_all = R.string.contact_delete_all;
        public static final int contact_jobtitle = R.string.contact_jobtitle;
        public static final int contact_select_all = R.string.contact_select_all;
    }
}
