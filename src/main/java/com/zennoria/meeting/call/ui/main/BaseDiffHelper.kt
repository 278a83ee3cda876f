/*
 * Runs list-diff work given by subclasses through runDiff or its aliases emitDiff, compute and
 * emit. The work runs on RxJava's single shared background thread, and each emitted value is
 * delivered on the Android main thread to one callback. That callback is set by any of the four
 * setters, and each setter call replaces the previous one.
 */
package com.zennoria.meeting.call.ui.main

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * 在单独的线程上计算列表差异，结果回到主线程交给监听者。
 * 计算按提交顺序逐个执行，每次都以上一次的列表为基准。
 */
abstract class BaseDiffHelper<T> {

    private val disposables = CompositeDisposable()

    private var onResult: ((T) -> Unit)? = null

    fun observe(onResult: (T) -> Unit) {
        this.onResult = onResult
    }

    fun setOnDiffResult(onResult: (T) -> Unit) {
        this.onResult = onResult
    }

    fun setOnResultListener(onResult: (T) -> Unit) {
        this.onResult = onResult
    }

    fun setCallback(onResult: (T) -> Unit) {
        this.onResult = onResult
    }

    protected fun runDiff(block: (ObservableEmitter<T>) -> Unit) {
        // The subscription is kept in disposables so release can cancel work still running; an
        // error ends that stream without calling the callback.
        disposables.add(Observable.create<T> { block(it) }
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onResult?.invoke(it) }, {}))
    }

    protected fun emitDiff(block: (ObservableEmitter<T>) -> Unit) {
        runDiff(block)
    }

    protected fun compute(block: (ObservableEmitter<T>) -> Unit) {
        runDiff(block)
    }

    protected fun emit(block: (ObservableEmitter<T>) -> Unit) {
        runDiff(block)
    }

    /**
     * 取消未完成的计算，之后不再回调
     */
    fun release() {
        disposables.clear()
        onResult = null
    }
}
