/*
 * Wraps each observer so it sees only non-null values, and resets the stored value to null right
 * after delivering one. A value is thus consumed once, so a later observer or a re-activated
 * lifecycle owner does not get it replayed.
 */
package com.galvonex.livedata;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.galvonex.log.Logger;

public class FilterLiveData<T> extends ThreadMutableLiveData<T> {
    private static final String TAG = "FilterLiveData";

    @Override
    public void observe(LifecycleOwner owner, final Observer<? super T> observer) {
        super.observe(owner, new Observer<T>() {
            @Override
            public void onChanged(T t) {
                if (t != null) {
                    observer.onChanged(t);
                    // Goes through the parent's setValue, so off the main thread the reset to null
                    // is posted rather than set directly.
                    FilterLiveData.super.setValue(null);
                }
            }
        });
    }

    @Override
    public void observeForever(final Observer<? super T> observer) {
        super.observeForever(new Observer<T>() {
            @Override
            public void onChanged(T t) {
                Logger.debug(TAG, "onChanged: inner forever = " + t);
                if (t != null) {
                    observer.onChanged(t);
                    FilterLiveData.super.setValue(null);
                }
            }
        });
    }
}
