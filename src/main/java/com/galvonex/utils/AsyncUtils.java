package com.galvonex.utils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs work on an IO thread and hands what it emits to the main thread.
 */
public class AsyncUtils {

    public static <T> Disposable runAsync(ObservableOnSubscribe<T> source) {
        return runAsync(source, Functions.emptyConsumer());
    }

    /**
     * source runs on an IO thread; each item it emits reaches onNext on the main thread. Errors are
     * only printed.
     */
    public static <T> Disposable runAsync(ObservableOnSubscribe<T> source, Consumer<T> onNext) {
        return Observable.create(source)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    public static <T> Disposable execute(ObservableOnSubscribe<T> source, Consumer<T> onNext) {
        return runAsync(source, onNext);
    }
}
