/*
 * Groups clicks per view. Each call counts a click, reports the running count, and reschedules the
 * end of the group interval ms later on the view. With interval 300, clicks at 0, 200 and 400 ms
 * give onClickCount 1, 2 and 3, then onClickEnd(3) at 700 ms.
 */
package com.melvenix.android.util;

import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 连击检测：间隔不超过 interval 毫秒的点击算作一组，每次点击报 onClickCount，一组结束时报 onClickEnd
 */
public class MultiClickDetector {

    public interface Callback {
        void onClickEnd(View v, int repeatCount);

        void onClickCount(View v, int repeatCount);
    }

    /**
     * Weak keys let a view's state go once the view is collected.
     */
    private static final Map<View, State> STATES = new WeakHashMap<>();

    public static void detect(View v, long interval, Callback callback) {
        State state = STATES.get(v);
        if (state == null) {
            state = new State();
            STATES.put(v, state);
        }
        final State s = state;
        s.count++;
        callback.onClickCount(v, s.count);
        v.removeCallbacks(s.end);
        s.end = () -> {
            int count = s.count;
            s.count = 0;
            s.end = null;
            callback.onClickEnd(v, count);
        };
        v.postDelayed(s.end, interval);
    }

    private static class State {
        int count;
        Runnable end;
    }
}
