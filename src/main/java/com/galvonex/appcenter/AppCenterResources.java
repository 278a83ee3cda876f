/*
 * Collects the resource ids the app center module uses into nested classes named after R's own
 * groups, so code can refer to them as AppCenterResources.color.fc1 and so on. Each field copies
 * the id of the same name from R, which this package resolves without an import. The values are
 * read when each nested class is first loaded. Because every constant has exactly the name of its
 * R field, renaming or removing a resource means changing the matching line here as well, or
 * compilation fails.
 */
package com.galvonex.appcenter;

/**
 * 应用中心模块的资源 id，按 R 的分类分组
 */
public final class AppCenterResources {

    /**
     * Colour ids. Every group here is kept in character order, so fc18 sorts before fc2.
     */
    public static final class color {
        public static final int fc1 = R.color.fc1;
        public static final int fc18 = R.color.fc18;
        public static final int fc2 = R.color.fc2;
        public static final int fc3 = R.color.fc3;
        public static final int theme_fc18 = R.color.theme_fc18;
    }

    /**
     * A single dimension id.
     */
    public static final class dimen {
        public static final int app_info_image_min_height = R.dimen.app_info_image_min_height;
    }

    /**
     * Drawable ids.
     */
    public static final class drawable {
        /**
         * Both list adapters pass this same R.drawable id as the last argument of
         * ImageLoader.displayImage when they show a row's logo.
         */
        public static final int app_img_app_normal = R.drawable.app_img_app_normal;
        public static final int appstore_img_bannerplaceholder = R.drawable.appstore_img_bannerplaceholder;
        public static final int bg_app_tag_platform = R.drawable.bg_app_tag_platform;
        public static final int bg_app_tag_self = R.drawable.bg_app_tag_self;
        public static final int bg_icon_app_add = R.drawable.bg_icon_app_add;
        public static final int bg_icon_app_open = R.drawable.bg_icon_app_open;
        public static final int ic_default_empty = R.drawable.ic_default_empty;
        public static final int vector_app_hide = R.drawable.vector_app_hide;
        public static final int vector_app_show = R.drawable.vector_app_show;
    }

    /**
     * View ids found inside the module's layouts. searchBtn comes before search_header_clear
     * because uppercase letters sort before the underscore.
     */
    public static final class id {
        /**
         * The five app_center_list_item ids are the row views both list adapters look up in
         * m_appcenter_item_app_list. AppCenterAdapter hides iv_more, and AppEntityAdapter gives it
         * a click handler.
         */
        public static final int app_center_list_item_iv_more = R.id.app_center_list_item_iv_more;
        public static final int app_center_list_item_logo = R.id.app_center_list_item_logo;
        public static final int app_center_list_item_tv_detail = R.id.app_center_list_item_tv_detail;
        public static final int app_center_list_item_tv_name = R.id.app_center_list_item_tv_name;
        public static final int app_center_list_item_tv_open = R.id.app_center_list_item_tv_open;
        public static final int app_center_listview = R.id.app_center_listview;
        public static final int app_center_nodata = R.id.app_center_nodata;
        public static final int app_center_searchbox = R.id.app_center_searchbox;
        public static final int cb_all_members = R.id.cb_all_members;
        public static final int cb_custom = R.id.cb_custom;
        public static final int cb_manager = R.id.cb_manager;
        public static final int common_role_item_iv_check = R.id.common_role_item_iv_check;
        public static final int common_role_item_iv_righticon = R.id.common_role_item_iv_righticon;
        public static final int common_role_item_tv_count = R.id.common_role_item_tv_count;
        public static final int common_role_item_tv_name = R.id.common_role_item_tv_name;
        public static final int divider = R.id.divider;
        public static final int expand_org = R.id.expand_org;
        public static final int expand_person = R.id.expand_person;
        public static final int expand_role = R.id.expand_role;
        public static final int fl_show_control = R.id.fl_show_control;
        public static final int iv_add_org = R.id.iv_add_org;
        public static final int iv_add_person = R.id.iv_add_person;
        public static final int iv_add_role = R.id.iv_add_role;
        /**
         * iv_app_logo, tv_app_name and tv_app_open are also the ids AppBoutiqueAppItemViewHolder
         * binds.
         */
        public static final int iv_app_logo = R.id.iv_app_logo;
        public static final int iv_delete = R.id.iv_delete;
        public static final int iv_hide_mask = R.id.iv_hide_mask;
        public static final int iv_person_delete = R.id.iv_person_delete;
        public static final int iv_person_head = R.id.iv_person_head;
        public static final int iv_show_control = R.id.iv_show_control;
        public static final int ll_all_members = R.id.ll_all_members;
        public static final int ll_app_dev = R.id.ll_app_dev;
        public static final int ll_app_info = R.id.ll_app_info;
        public static final int ll_app_info_images = R.id.ll_app_info_images;
        public static final int ll_app_info_nodata = R.id.ll_app_info_nodata;
        public static final int ll_app_tv_content = R.id.ll_app_tv_content;
        public static final int ll_choice = R.id.ll_choice;
        public static final int ll_contact_service = R.id.ll_contact_service;
        public static final int ll_custom = R.id.ll_custom;
        public static final int ll_custom_content = R.id.ll_custom_content;
        public static final int ll_manager = R.id.ll_manager;
        public static final int rv_category_list = R.id.rv_category_list;
        public static final int rv_org = R.id.rv_org;
        public static final int rv_person = R.id.rv_person;
        public static final int rv_role = R.id.rv_role;
        public static final int searchBtn = R.id.searchBtn;
        public static final int search_header_clear = R.id.search_header_clear;
        public static final int sv_info = R.id.sv_info;
        public static final int tv_app_en_name = R.id.tv_app_en_name;
        public static final int tv_app_id = R.id.tv_app_id;
        public static final int tv_app_info_hint = R.id.tv_app_info_hint;
        public static final int tv_app_info_note = R.id.tv_app_info_note;
        public static final int tv_app_name = R.id.tv_app_name;
        public static final int tv_app_open = R.id.tv_app_open;
        public static final int tv_app_profile = R.id.tv_app_profile;
        public static final int tv_app_secret = R.id.tv_app_secret;
        public static final int tv_app_support = R.id.tv_app_support;
        public static final int tv_category = R.id.tv_category;
        public static final int tv_custom_hint = R.id.tv_custom_hint;
        public static final int tv_divider_line = R.id.tv_divider_line;
        public static final int tv_name = R.id.tv_name;
        public static final int tv_org_none = R.id.tv_org_none;
        public static final int tv_person_name = R.id.tv_person_name;
        public static final int tv_person_none = R.id.tv_person_none;
        public static final int tv_role_none = R.id.tv_role_none;
        public static final int tv_scope_custom_change = R.id.tv_scope_custom_change;
        public static final int tv_tag_self = R.id.tv_tag_self;
        public static final int txtSearchedit = R.id.txtSearchedit;
        public static final int view_divide = R.id.view_divide;
    }

    /**
     * Layout ids.
     */
    public static final class layout {
        public static final int app_center_common_tag = R.layout.app_center_common_tag;
        public static final int fag_app_center = R.layout.fag_app_center;
        public static final int fag_common_app_header_diver = R.layout.fag_common_app_header_diver;
        public static final int m_appcenter_app_category_item = R.layout.m_appcenter_app_category_item;
        public static final int m_appcenter_app_person_selected_item = R.layout.m_appcenter_app_person_selected_item;
        public static final int m_appcenter_app_scope_selected_item = R.layout.m_appcenter_app_scope_selected_item;
        public static final int m_appcenter_app_sort_item = R.layout.m_appcenter_app_sort_item;
        public static final int m_appcenter_frg_app_detail = R.layout.m_appcenter_frg_app_detail;
        /**
         * Both list adapters inflate this layout for a row when they are given no recycled view.
         */
        public static final int m_appcenter_item_app_list = R.layout.m_appcenter_item_app_list;
        public static final int m_appcenter_layout_view_custom_allowed = R.layout.m_appcenter_layout_view_custom_allowed;
        public static final int role_select_item = R.layout.role_select_item;
    }

    /**
     * String ids.
     */
    public static final class string {
        public static final int add_app_permission_error_msg = R.string.add_app_permission_error_msg;
        public static final int app_center_1 = R.string.app_center_1;
        public static final int app_center_2 = R.string.app_center_2;
        public static final int app_detail_1 = R.string.app_detail_1;
        /**
         * Both adapters use this id as a label. AppCenterAdapter shows it when reqStatus is not 2;
         * AppEntityAdapter shows it when canOpen is not 1 and openStatus is at least 0.
         */
        public static final int app_detail_11 = R.string.app_detail_11;
        /**
         * AppEntityAdapter shows this id on apps whose canOpen is 1.
         */
        public static final int app_detail_2 = R.string.app_detail_2;
        /**
         * AppCenterAdapter shows this id on apps whose reqStatus is 2.
         */
        public static final int app_detail_8 = R.string.app_detail_8;
        public static final int app_operation_1 = R.string.app_operation_1;
        public static final int app_operation_3 = R.string.app_operation_3;
        public static final int app_operation_4 = R.string.app_operation_4;
        public static final int app_operation_5 = R.string.app_operation_5;
        public static final int app_operation_6 = R.string.app_operation_6;
        public static final int app_operation_7 = R.string.app_operation_7;
        public static final int app_operation_8 = R.string.app_operation_8;
        public static final int app_sort = R.string.app_sort;
        public static final int apply_dredge_app_content_user = R.string.apply_dredge_app_content_user;
        public static final int btn_dialog_cancel = R.string.btn_dialog_cancel;
        public static final int buy_app = R.string.buy_app;
        public static final int delete = R.string.delete;
        public static final int enterprise_is_delete = R.string.enterprise_is_delete;
        public static final int ext_170 = R.string.ext_170;
        public static final int ext_171 = R.string.ext_171;
        public static final int m_app_center_account_60 = R.string.m_app_center_account_60;
        /**
         * AppEntityAdapter shows this id when canOpen is not 1 and openStatus is negative.
         */
        public static final int m_app_center_account_61 = R.string.m_app_center_account_61;
        public static final int m_app_center_toast_50 = R.string.m_app_center_toast_50;
        public static final int m_appcenter_custom_hide_hint = R.string.m_appcenter_custom_hide_hint;
        public static final int m_appcenter_custom_show_hint = R.string.m_appcenter_custom_show_hint;
        public static final int m_appcenter_detail_tag_platform = R.string.m_appcenter_detail_tag_platform;
        public static final int m_appcenter_detail_tag_self = R.string.m_appcenter_detail_tag_self;
        public static final int m_appcenter_edit_not_support = R.string.m_appcenter_edit_not_support;
        public static final int m_appcenter_edit_only_support = R.string.m_appcenter_edit_only_support;
        public static final int m_appcenter_edit_support_desktop = R.string.m_appcenter_edit_support_desktop;
        public static final int m_appcenter_edit_support_mobile = R.string.m_appcenter_edit_support_mobile;
        public static final int m_appcenter_edit_support_support_web = R.string.m_appcenter_edit_support_support_web;
        public static final int m_appcenter_manage_scope_custom_empty_hint = R.string.m_appcenter_manage_scope_custom_empty_hint;
        public static final int remove_app_warm = R.string.remove_app_warm;
    }
}
