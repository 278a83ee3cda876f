/*
 * Loads the user's categorized app list, saves its order over the network and keeps a baseline of
 * app ids for detecting unsaved edits. A successful load records the baseline with snapshotAppIds
 * and then publishes the list, while a failed load publishes null and toasts the error.
 * snapshotAppIds and hasChanges walk the categories the same way, so the baseline and the current
 * state can be compared directly.
 */
package com.galvonex.newappcenter.ui.edit

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.melvenix.android.util.ToastUtils
import com.galvonex.context.AppContextProvider
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.network.NetworkClient
import com.galvonex.networksdk.network.Response
import com.galvonex.newappcenter.data.AppSortedEntity
import com.galvonex.newappcenter.request.SaveUserOrderRequest
import com.galvonex.newappcenter.request.UserSettingAppsRequest
import com.galvonex.room.appcenter.AppEntity

class AppCenterEditViewModel : ViewModel() {

	private val categoriesLiveData = MutableLiveData<List<AppSortedEntity>>()
	/**
	 * Baseline ids in category and list order, split by the hidden flag; each snapshotAppIds call
	 * replaces both lists.
	 */
	private var apps = arrayListOf<String>()
	private var hiddenAppIds = arrayListOf<String>()


	/**
	 * Reduces the save response to a Boolean for the caller; on failure it also toasts the error
	 * message.
	 */
	class SaveOrderCallback(private val onSaveSuccessListener: (Boolean) -> Unit) : Response.Listener<Void>() {

		override fun onSuccess(result: Void?) {
			onSaveSuccessListener(true)
		}

		override fun onFailure(error: NetworkException) {
			onSaveSuccessListener(false)
			ToastUtils.showMessage(AppContextProvider.getAppContext(), error.errorMessage)
		}

	}

	fun getCategories(): LiveData<List<AppSortedEntity>> = categoriesLiveData

	fun loadCategories() {
		val request = UserSettingAppsRequest(object : Response.Listener<List<AppSortedEntity>>() {

			override fun onSuccess(list: List<AppSortedEntity>) {

				// The snapshot is taken before publishing, so the baseline already exists when the
				// adapter receives the list.
				this@AppCenterEditViewModel.snapshotAppIds(list)
				// 获取用户设置的APP排序数据
				categoriesLiveData.value = list
			}

			override fun onFailure(error: NetworkException) {
				categoriesLiveData.value = null
				ToastUtils.showMessage(AppContextProvider.getAppContext(), error.errorMessage)
			}

		})
		NetworkClient.getInstance().enqueue(request)
	}

	/**
	 * 保存APP排序数据
	 **/
	fun saveOrder(appCategoryList: List<AppSortedEntity>, onSaveSuccessListener: (Boolean) -> Unit) {
		var request = SaveUserOrderRequest(SaveOrderCallback(onSaveSuccessListener))
		request.setOrderData(appCategoryList)
		NetworkClient.getInstance().enqueue(request)
	}

	fun snapshotAppIds(appCategoryList: List<AppSortedEntity>) {
		apps = arrayListOf()
		hiddenAppIds = arrayListOf()

		appCategoryList.forEach {
			it.apps.forEach {
				// Every item must be an AppEntity, otherwise the cast throws ClassCastException.
				val app = it as AppEntity
				if (app.hidden) {
					hiddenAppIds.add(app.appId)
				} else {
					apps.add(app.appId)
				}
			}
		}
	}

	fun hasChanges(newAppCategoryList: List<AppSortedEntity>): Boolean {
		val newAppIds = arrayListOf<String>()
		val newHiddenAppIds = arrayListOf<String>()

		newAppCategoryList.forEach {
			it.apps.forEach {
				val app = it as AppEntity
				if (app.hidden) {
					newHiddenAppIds.add(app.appId)
				} else {
					newAppIds.add(app.appId)
				}
			}
		}
		// ArrayList equality is element-wise and ordered: a baseline of [a, b] against a new [b,
		// a] counts as a change. Moving b into another category that keeps the flat order [a, b]
		// does not count as a change.
		return apps != newAppIds || hiddenAppIds != newHiddenAppIds
	}
}
