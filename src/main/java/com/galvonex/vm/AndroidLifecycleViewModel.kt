/*
 * Base ViewModel that forwards its owner's pause and resume lifecycle events to two overridable
 * hooks. The companion factories get the model from a ViewModelProvider scoped to a fragment or an
 * activity and register it as an observer of that owner's lifecycle. Subclasses override onPause
 * and onResume to react to those events.
 */
package com.galvonex.vm

import android.app.Application
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import com.galvonex.log.Logger

abstract class AndroidLifecycleViewModel(application: Application) : AndroidViewModel(application),
    LifecycleEventObserver {

    private val tag = AndroidLifecycleViewModel::class.java.simpleName

    init {
        Logger.d(tag, "init : ")
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        Logger.d(tag, "onStateChanged : ${event.name}")
        // Only ON_PAUSE and ON_RESUME reach the hooks; every other event is logged and ignored.
        when (event) {
            Lifecycle.Event.ON_PAUSE -> {
                Logger.d(tag, "onStateChanged : onLifecyclePause")
                onPause()
            }
            Lifecycle.Event.ON_RESUME -> {
                Logger.d(tag, "onStateChanged : onLifecycleResume")
                onResume()
            }
            else -> {
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        Logger.d(tag, "onCleared : ")
    }

    open fun onPause() {}

    open fun onResume() {}


    companion object {
        /**
         * ViewModelProvider returns the same instance for the same owner and class. addObserver
         * replays events up to the owner's current state, so obtaining the model while the
         * fragment is resumed calls onResume at once.
         */
        fun <T : AndroidLifecycleViewModel> obtainForFragment(fragment: Fragment, modelClass: Class<T>): T {
            return ViewModelProvider(fragment).get(modelClass).apply {
                fragment.lifecycle.addObserver(this)
            }
        }

        fun <T : AndroidLifecycleViewModel> obtainForActivity(activity: FragmentActivity, modelClass: Class<T>): T {
            return ViewModelProvider(activity).get(modelClass).apply {
                activity.lifecycle.addObserver(this)
            }
        }
    }
}
