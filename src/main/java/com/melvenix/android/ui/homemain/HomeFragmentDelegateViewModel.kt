/*
 * Holds two Boolean LiveData flags that HomeTabFragmentManager writes: whether a contacts tab
 * accompanies messages, and whether an application tab accompanies the workbench. Factory.obtain
 * scopes the ViewModel to the FragmentActivity through ViewModelProvider, so every caller with the
 * same activity shares one instance and the same flags.
 */
package com.melvenix.android.ui.homemain

import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModelProvider
import com.galvonex.livedata.ThreadMutableLiveData

/**
 * Describe:主页Fragment代理ViewModel
 */
class HomeFragmentDelegateViewModel(application: Application) : AndroidViewModel(application) {

    //消息和联系人是否都存在
    private val contactsPresent = ThreadMutableLiveData<Boolean>()
    //工作台和应用是否都存在
    private val workbenchPresent = ThreadMutableLiveData<Boolean>()

    fun getContactsPresent(): ThreadMutableLiveData<Boolean> {
        return contactsPresent
    }

    fun getWorkbenchPresent(): ThreadMutableLiveData<Boolean> {
        return workbenchPresent
    }

    companion object Factory {

        fun obtain(fragmentActivity: FragmentActivity): HomeFragmentDelegateViewModel {
            return ViewModelProvider(fragmentActivity).get(HomeFragmentDelegateViewModel::class.java)
        }

    }

    /**
     * Reads false while the flag has never been set.
     */
    fun isContactsPresent() = contactsPresent.value ?: false

}
