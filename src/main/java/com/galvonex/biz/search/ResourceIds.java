/*
 * Collects the resource ids the search module uses into nested classes named after R's resource
 * types: anim, array, color, drawable, id, layout, string, style and styleable. Every field is
 * assigned from the field of the same name in the R class of this same package, so it holds the
 * same value. A resource that is renamed or dropped fails to compile here. The classes, and the
 * fields within each, are in alphabetical order.
 */
package com.galvonex.biz.search;

/**
 * 搜索模块用到的资源 id, 取自本模块的 R
 */
public final class ResourceIds {

    /**
     * Two animation ids, one for fading in and one for fading out. Like any anim id, they can be
     * loaded with AnimationUtils or passed as an enter and exit pair.
     */
    public static final class anim {
        public static final int fade_in = R.anim.fade_in;
        public static final int fade_out = R.anim.fade_out;
    }

    /**
     * These ints only name array resources. The entries, their count and their order come from
     * Resources at run time, not from this class.
     */
    public static final class array {
        public static final int search_main_et_hint_array_new = R.array.search_main_et_hint_array_new;
        public static final int search_main_tab_array = R.array.search_main_tab_array;
    }

    /**
     * Color resource ids, not color values. Each one must be resolved through Resources or
     * ContextCompat before it can be used as an ARGB int.
     */
    public static final class color {
        public static final int fc1 = R.color.fc1;
        public static final int theme_fc18 = R.color.theme_fc18;
        public static final int theme_fc18_50 = R.color.theme_fc18_50;
    }

    /**
     * Drawable ids. Each becomes a Drawable only when it is loaded from Resources.
     */
    public static final class drawable {
        public static final int bg_search_file_autor_click = R.drawable.bg_search_file_autor_click;
        public static final int bg_search_file_autor_default = R.drawable.bg_search_file_autor_default;
        public static final int file_icon_unknow_big = R.drawable.file_icon_unknow_big;
        public static final int m_search_feedback_qrcode = R.drawable.m_search_feedback_qrcode;
        public static final int m_search_yun_icon = R.drawable.m_search_yun_icon;
    }

    /**
     * View ids used across the search screens, lists and filters. findViewById returns a view for
     * one of them only inside a hierarchy inflated from a layout that declares it, and null
     * otherwise.
     */
    public static final class id {
        public static final int app_center_list_item = R.id.app_center_list_item;
        public static final int common_item_footer_more = R.id.common_item_footer_more;
        public static final int common_item_footer_more_tips = R.id.common_item_footer_more_tips;
        public static final int common_list_item = R.id.common_list_item;
        public static final int diverLine = R.id.diverLine;
        public static final int feed_back_group_header_icon = R.id.feed_back_group_header_icon;
        public static final int feedback_qrcode_iv = R.id.feedback_qrcode_iv;
        public static final int feedback_root = R.id.feedback_root;
        public static final int filter_arrow = R.id.filter_arrow;
        public static final int filter_container = R.id.filter_container;
        public static final int filter_reset = R.id.filter_reset;
        public static final int filter_scroll = R.id.filter_scroll;
        public static final int filter_sort = R.id.filter_sort;
        public static final int filter_sort_rl = R.id.filter_sort_rl;
        public static final int filter_text = R.id.filter_text;
        public static final int ll_msg_file_download = R.id.ll_msg_file_download;
        public static final int ll_msg_file_upload = R.id.ll_msg_file_upload;
        public static final int search_common_noresult = R.id.search_common_noresult;
        public static final int search_file_quick = R.id.search_file_quick;
        public static final int search_header_clear = R.id.search_header_clear;
        public static final int search_listview = R.id.search_listview;
        public static final int search_main_cancel_tv = R.id.search_main_cancel_tv;
        public static final int search_main_et = R.id.search_main_et;
        public static final int search_main_tab = R.id.search_main_tab;
        public static final int search_main_vp = R.id.search_main_vp;
        public static final int tv_filter_item_normal = R.id.tv_filter_item_normal;
        public static final int tv_filter_item_select = R.id.tv_filter_item_select;
        public static final int tv_filter_name_normal = R.id.tv_filter_name_normal;
        public static final int tv_filter_name_select = R.id.tv_filter_name_select;
    }

    /**
     * Layout ids for the search screens and their list rows. Each int is what an inflater or
     * setContentView takes.
     */
    public static final class layout {
        public static final int act_search_main = R.layout.act_search_main;
        public static final int fag_common_item_footer_more = R.layout.fag_common_item_footer_more;
        public static final int fag_search_groupmsgs_more = R.layout.fag_search_groupmsgs_more;
        public static final int fag_search_tab_file = R.layout.fag_search_tab_file;
        public static final int item_search_filter_sender = R.layout.item_search_filter_sender;
        public static final int search_list_header_title = R.layout.search_list_header_title;
        public static final int search_main_pop_feedback = R.layout.search_main_pop_feedback;
        public static final int v8_contact_list_item = R.layout.v8_contact_list_item;
        public static final int v8_fag_file_item_withavatar = R.layout.v8_fag_file_item_withavatar;
        public static final int view_condition_item = R.layout.view_condition_item;
        public static final int view_search_filter = R.layout.view_search_filter;
    }

    /**
     * String ids, resolved by getString in the current locale. search_filter_file_type_text runs
     * from 1 to 5 and search_filter_time_text from 1 to 4, and each group has its own title
     * string.
     */
    public static final class string {
        public static final int m_search_btn_dialog_qrcode = R.string.m_search_btn_dialog_qrcode;
        public static final int m_search_save_to_local = R.string.m_search_save_to_local;
        public static final int m_search_text_cancel = R.string.m_search_text_cancel;
        public static final int search_common_tips_footer = R.string.search_common_tips_footer;
        public static final int search_file_from_col_text = R.string.search_file_from_col_text;
        public static final int search_file_from_msg_text = R.string.search_file_from_msg_text;
        public static final int search_file_text = R.string.search_file_text;
        public static final int search_filter_file_type_text1 = R.string.search_filter_file_type_text1;
        public static final int search_filter_file_type_text2 = R.string.search_filter_file_type_text2;
        public static final int search_filter_file_type_text3 = R.string.search_filter_file_type_text3;
        public static final int search_filter_file_type_text4 = R.string.search_filter_file_type_text4;
        public static final int search_filter_file_type_text5 = R.string.search_filter_file_type_text5;
        public static final int search_filter_file_type_title_text = R.string.search_filter_file_type_title_text;
        public static final int search_filter_time_text1 = R.string.search_filter_time_text1;
        public static final int search_filter_time_text2 = R.string.search_filter_time_text2;
        public static final int search_filter_time_text3 = R.string.search_filter_time_text3;
        public static final int search_filter_time_text4 = R.string.search_filter_time_text4;
        public static final int search_filter_upload_time_title_text = R.string.search_filter_upload_time_title_text;
        public static final int search_filter_uploader_title_text = R.string.search_filter_uploader_title_text;
        public static final int search_main_no_results_tips1 = R.string.search_main_no_results_tips1;
        public static final int search_main_no_results_tips2 = R.string.search_main_no_results_tips2;
        public static final int search_main_no_results_tips_format = R.string.search_main_no_results_tips_format;
        public static final int search_msg_file_download = R.string.search_msg_file_download;
        public static final int search_msg_file_upload = R.string.search_msg_file_upload;
        public static final int search_tips_ext1 = R.string.search_tips_ext1;
        public static final int search_tips_ext2 = R.string.search_tips_ext2;
        public static final int search_toast_tips_net_available = R.string.search_toast_tips_net_available;
    }

    /**
     * A single style id. It takes effect only when a view or window is given it.
     */
    public static final class style {
        public static final int m_search_pop_anim_style = R.style.m_search_pop_anim_style;
    }

    /**
     * This follows the usual Android styleable pattern: the array lists attribute ids for
     * obtainStyledAttributes, and the companion int is a position in that array.
     */
    public static final class styleable {
        /**
         * Assigning an array copies only the reference, so this field and R's field point to the
         * same array object. A write to an element is seen through both names.
         */
        public static final int[] CommonListItem = R.styleable.CommonListItem;
        /**
         * This is an index into CommonListItem, not an attribute id. Read it from the TypedArray
         * returned for that array.
         */
        public static final int CommonListItem_mode = R.styleable.CommonListItem_mode;
    }
}
