/*
 * Extends text watching with keyword search, a local-search flag and type selection.
 */
package com.galvonex.search.base;

import android.text.TextWatcher;

/**
 * 输入文字变化的监听
 */

public interface SearchTextWatcher extends TextWatcher {

    boolean isLocalSearch();

    void search(String keyword);

    void onTypeSelected(int type);
}
