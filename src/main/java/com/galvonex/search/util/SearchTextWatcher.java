package com.galvonex.search.util;

import android.os.Handler;
import android.os.Looper;
import android.text.Editable;

import com.galvonex.widget.TextWatcherAdapter;

/**
 * TextWatcher for search boxes: every change is reported at once, and the text is reported again
 * for searching once it has stayed unchanged for the delay.
 */
public class SearchTextWatcher extends TextWatcherAdapter {

    private static final long DEFAULT_DELAY = 300L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long delay;
    private SearchTextCallback callback;
    private String text = "";

    private final Runnable delayedSearch = new Runnable() {
        @Override
        public void run() {
            if (callback != null) {
                callback.onSearchText(text);
                callback.onDelayTextChanged(text);
            }
        }
    };

    public SearchTextWatcher() {
        this(DEFAULT_DELAY, null);
    }

    public SearchTextWatcher(long delay, SearchTextCallback callback) {
        this.delay = delay;
        this.callback = callback;
    }

    public void setCallback(SearchTextCallback callback) {
        this.callback = callback;
    }

    @Override
    public void afterTextChanged(Editable s) {
        text = s.toString();
        if (callback != null) {
            callback.onTextChange(text);
            callback.onTextChanged(text);
        }
        handler.removeCallbacks(delayedSearch);
        handler.postDelayed(delayedSearch, delay);
    }

    /**
     * The two immediate methods and the two delayed ones are called alike; implement the pair that
     * fits.
     */
    public interface SearchTextCallback {
        /** Right after each change. */
        default void onTextChange(String newText) {
        }

        /** Right after each change. */
        default void onTextChanged(String s) {
        }

        /** Once the text has stayed unchanged for the delay. */
        default void onSearchText(String newText) {
        }

        /** Once the text has stayed unchanged for the delay. */
        default void onDelayTextChanged(String s) {
        }
    }
}
