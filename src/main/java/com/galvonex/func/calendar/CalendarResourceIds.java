package com.galvonex.func.calendar;

/**
 * The resource ids that the month views draw with, under names grouped like R's.
 */
public final class CalendarResourceIds {

    public static final class string {
        public static final int calendar_range_today = R.string.calendar_range_today;
    }

    public static final class color {
        public static final int theme_fc18 = R.color.theme_fc18;
        public static final int fc3_30 = R.color.fc3_30;
    }

    public static final class dimen {
        public static final int common_font_fs5 = R.dimen.common_font_fs5;
    }
}
