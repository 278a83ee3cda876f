/*
 * Localized organization-type and industry labels for display, each resolved once through
 * ResourceUtils.getString when the class is first initialized. Because all fields are static
 * final, the strings keep whatever the resources returned at that moment and do not follow a later
 * language change. ResourceUtils must be able to resolve strings before any field here is first
 * read.
 */
package com.melvenix.android.config;

import com.melvenix.android.util.ResourceUtils;
import com.mlfjnp.yzj.R;

/**
 * 组织类型标签
 */
public class OrgTypeLabels {

    /**
     * Labels for the three top-level organization categories, matching the three label arrays
     * below.
     */
    public static final String enterpriseImLabel = ResourceUtils.getString(R.string.enterprise_im);
    public static final String institutionsLabel = ResourceUtils.getString(R.string.institutions_ext);
    public static final String otherOrgLabel = ResourceUtils.getString(R.string.other_org_ext);

    /**
     * Ten industry labels in a fixed order; code that picks an entry by index depends on this
     * order.
     */
    public static final String[] industryLabels = new String[]{ResourceUtils.getString(R.string.it_industry_ext), ResourceUtils.getString(R.string.financial_industry_ext),
            ResourceUtils.getString(R.string.pro_industry_ext), ResourceUtils.getString(R.string.industry_1), ResourceUtils.getString(R.string.industry_2),
            ResourceUtils.getString(R.string.industry_3), ResourceUtils.getString(R.string.industry_4), ResourceUtils.getString(R.string.industry_5),
            ResourceUtils.getString(R.string.industry_6), ResourceUtils.getString(R.string.industry_7)};

    /**
     * Eleven public-institution labels, sydw_1 through sydw_11, in a fixed order.
     */
    public static final String[] publicInstitutionLabels = new String[]{ResourceUtils.getString(R.string.sydw_1), ResourceUtils.getString(R.string.sydw_2),
            ResourceUtils.getString(R.string.sydw_3), ResourceUtils.getString(R.string.sydw_4), ResourceUtils.getString(R.string.sydw_5),
            ResourceUtils.getString(R.string.sydw_6), ResourceUtils.getString(R.string.sydw_7), ResourceUtils.getString(R.string.sydw_8),
            ResourceUtils.getString(R.string.sydw_9), ResourceUtils.getString(R.string.sydw_10), ResourceUtils.getString(R.string.sydw_11)};

    /**
     * Ten labels for the other category, else_1 through else_10, in a fixed order.
     */
    public static final String[] otherLabels = new String[]{ResourceUtils.getString(R.string.else_1), ResourceUtils.getString(R.string.else_2),
            ResourceUtils.getString(R.string.else_3), ResourceUtils.getString(R.string.else_4), ResourceUtils.getString(R.string.else_5),
            ResourceUtils.getString(R.string.else_6), ResourceUtils.getString(R.string.else_7), ResourceUtils.getString(R.string.else_8),
            ResourceUtils.getString(R.string.else_9), ResourceUtils.getString(R.string.else_10)};

}
