package com.galvonex.domain;

/**
 * Head case of the workbench: the background image and the greeting shown above the apps.
 */
public class HeadCaseBean {

    /** Background image set by the server; empty means the time-of-day background. */
    public String bgUrl;
    /** Link opened when the greeting is tapped. */
    public String soulUrl;
    /** Words of the greeting drawn highlighted. */
    public String highlightKey;
    /** Whether the background is an image the company uploaded itself. */
    public boolean customImg;
    /** Whether the greeting runs over midnight. */
    public boolean crossDay;
    public Content content;

    public boolean isCustomImg() {
        return customImg;
    }

    public boolean isCrossDay() {
        return crossDay;
    }

    /**
     * The background image to load, or null when the time-of-day background is used.
     */
    public String getTargetBgImg() {
        return bgUrl;
    }

    public static class Content {
        /** Greeting text; "XX" or "xx" stands for the user's name, lines are split by "\n". */
        public String content;
        /** Dates of a cross-day greeting, yyyyMMdd. */
        public String startDate;
        public String endDate;
        /** Daily window of the greeting, HHmm. */
        public String startTime;
        public String endTime;
    }
}
