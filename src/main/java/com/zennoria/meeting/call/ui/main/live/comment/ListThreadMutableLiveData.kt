/*
 * Generic ThreadMutableLiveData subclass that only adds two private mutable lists, list and
 * pendingList.
 */
package com.zennoria.meeting.call.ui.main.live.comment

import com.galvonex.livedata.ThreadMutableLiveData

class ListThreadMutableLiveData<T> : ThreadMutableLiveData<T>(){
    private val list : MutableList<T> = arrayListOf()
    private val pendingList  :MutableList<T> = arrayListOf()


}
