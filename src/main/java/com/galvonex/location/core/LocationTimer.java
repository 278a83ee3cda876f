package com.galvonex.location.core;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Watches the continuous listeners: a key that gets no delivery for one interval is reported to
 * the listener as timed out, and deliveries closer together than the safe interval are flagged.
 */
public class LocationTimer {

    public interface TimerListener {
        void onContinuousTimeout(String key);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Long> lastDelivery = new ConcurrentHashMap<>();
    private final TimerListener listener;
    private int interval;
    private long lastDispatch;

    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.elapsedRealtime();
            for (Map.Entry<String, Long> entry : lastDelivery.entrySet()) {
                if (now - entry.getValue() >= interval) {
                    // The provider restarts the request, which updates the key again.
                    entry.setValue(now);
                    listener.onContinuousTimeout(entry.getKey());
                }
            }
            handler.postDelayed(this, interval);
        }
    };

    public LocationTimer(int interval, TimerListener listener) {
        this.interval = interval;
        this.listener = listener;
        handler.postDelayed(check, interval);
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    /**
     * Called on each delivery with the keys that received it.
     */
    public void updateKeys(Set<String> keys) {
        long now = SystemClock.elapsedRealtime();
        for (String key : keys) {
            lastDelivery.put(key, now);
        }
    }

    public void removeKey(String key) {
        lastDelivery.remove(key);
    }

    /**
     * A new request: every key starts its interval again.
     */
    public void reset() {
        lastDispatch = 0;
        updateKeys(lastDelivery.keySet());
        handler.removeCallbacks(check);
        handler.postDelayed(check, interval);
    }

    /**
     * True when the previous delivery was less than half the safe interval ago; otherwise this
     * delivery is recorded.
     */
    public boolean checkTooFrequent(int safeInterval) {
        long now = SystemClock.elapsedRealtime();
        if (lastDispatch > 0 && now - lastDispatch < safeInterval / 2) {
            return true;
        }
        lastDispatch = now;
        return false;
    }

    public void onRelease() {
        handler.removeCallbacks(check);
        lastDelivery.clear();
        lastDispatch = 0;
    }
}
