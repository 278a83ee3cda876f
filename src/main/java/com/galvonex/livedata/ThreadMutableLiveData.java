/*
 * Extends MutableLiveData so that setValue can be called from any thread: on the main looper it
 * sets the value directly, and elsewhere it posts it. It also keeps the last non-null value in a
 * field and offers clear-then-observe helpers. Its observer wrappers never deliver null, which
 * serves here as the cleared state.
 */
package com.galvonex.livedata;

import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

public class ThreadMutableLiveData<T> extends MutableLiveData<T> {

    private T value;

    /**
     * Compares by reference, so an equal but distinct object still counts as a change and is set.
     * Returns whether setValue was called.
     */
    public boolean setValueIfChanged(T value) {
        if (getValue() != value) {
            setValue(value);
            return true;
        }
        return false;
    }

    /**
     * 空值不会覆盖缓存的 value 字段，但仍会设置到 LiveData 中
     */
    @Override
    public void setValue(T value) {
        if (null != value) {
            this.value = value;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.setValue(value);
        } else {
            super.postValue(value);
        }
    }

    @Deprecated
    @Override
    public void postValue(T value) {
        super.postValue(value);
    }

    public void clearValue() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.setValue(null);
        } else {
            super.postValue(null);
        }
    }

    public void observeAndClear(@NonNull LifecycleOwner owner, @NonNull final EntityObserver<T> observer) {
        // Clearing first sets the stored value to null, which the null-skipping observer ignores,
        // so only values set after subscribing reach it.
        clearValue();
        observe(owner, observer);
    }

    public void observeForeverAndClear(@NonNull final EntityObserver<T> observer) {
        clearValue();
        observeForever(observer);
    }

    public void observeAndClearCallback(@NonNull LifecycleOwner owner, @NonNull final ChangeCallback<T> callback) {
        clearValue();
        observeCallback(owner, callback);
    }

    public void observeCallback(@NonNull LifecycleOwner owner, @NonNull final ChangeCallback<T> callback) {
        super.observe(owner, new Observer<T>() {
            @Override
            public void onChanged(T t) {
                if (t != null) {
                    callback.onChanged(t);
                }
            }
        });
    }

    /**
     * Observer that drops null and passes every other value to onEntityChanged. onChanged is
     * final, so subclasses cannot bypass the null check.
     */
    public static abstract class EntityObserver<T> implements Observer<T> {

        @Override
        public final void onChanged(T t) {
            if (t != null) {
                onEntityChanged(t);
            }
        }

        protected abstract void onEntityChanged(@NonNull T t);
    }

    public interface ChangeCallback<T> {
        void onChanged(@NonNull T t);
    }


}
