/*
 * Tracks a scan over the portal tree: how many permitted portals have been seen (EMPTY, ONE or
 * MULTI) and the title of the selected portal. Each mutator recomputes success, which is true only
 * when the title is non-empty and the count is MULTI, so the scanner can stop as soon as it turns
 * true.
 */
package com.galvonex.portal;

import android.text.TextUtils;

class CalculateResult {
    private boolean success;
    private ValidCount validCount = ValidCount.EMPTY;
    private String selectedTitle;

    public boolean isSuccess() {
        return success;
    }

    public ValidCount getValidCount() {
        return validCount;
    }

    public String getSelectedTitle() {
        return selectedTitle;
    }

    /**
     * Falls back to defTitle when no title was recorded or it is empty.
     */
    public String getTitleOrDefault(String defTitle) {
        if (TextUtils.isEmpty(selectedTitle)) {
            return defTitle;
        }
        return selectedTitle;
    }

    /**
     * The count saturates at MULTI: three calls go ONE, MULTI, MULTI.
     */
    boolean addValidPortal() {
        if (this.validCount == ValidCount.EMPTY) {
            this.validCount = ValidCount.ONE;
        } else if (this.validCount == ValidCount.ONE) {
            this.validCount = ValidCount.MULTI;
        }
        this.success = !TextUtils.isEmpty(selectedTitle) && this.validCount == ValidCount.MULTI;
        return this.success;
    }

    boolean setSelectedTitle(String selectedTitle) {
        this.selectedTitle = selectedTitle;
        // Success here needs a non-empty title and the count being MULTI.
        this.success = !TextUtils.isEmpty(selectedTitle) && this.validCount == ValidCount.MULTI;
        return this.success;
    }

    /**
     * Jumps straight to MULTI whatever the current count is.
     */
    boolean markMultipleValid() {
        this.validCount = ValidCount.MULTI;
        this.success = !TextUtils.isEmpty(selectedTitle) && this.validCount == ValidCount.MULTI;
        return this.success;
    }

    enum ValidCount {
        EMPTY,
        ONE,
        MULTI
    }
}
