/*
 * Opens person, group and document pickers by filling a Bundle with picker options and routing to
 * a URL, then turns the picker's result into the caller's callback. The person and group pickers
 * read their selection from the shared SelectedPersonCache. routeTo clears that cache before
 * launching and SelectedPersonsCallback clears it after reading, so leftovers from an earlier pick
 * are not delivered. The group-member picker gets its list directly through RouterResultAdapter,
 * and document selection reads a file id and name from the result Intent.
 */
package com.galvonex.service.provider

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.melvenix.android.util.SelectedPersonCache
import com.dornemex.eas.eclite.model.PersonDetail
import com.galvonex.android.service.base.IYzjProvider
import com.galvonex.contact.domain.PersonContactUIInfo
import com.galvonex.framework.router.RouterBuilder
import com.galvonex.framework.router.RouterResultAdapter
import com.galvonex.router.RouteLauncher
import com.galvonex.service.ISelectorService
import java.util.ArrayList

class SelectorProvider : IYzjProvider<ISelectorService>, ISelectorService {

    override fun getServiceName(): String {
        return "selector"
    }

    override fun newService(context: Context?): ISelectorService {
        return this
    }

    override fun applyOptions(context: Context?) {
    }

    override fun selectGroupPerson(
        activity: Activity,
        groupId: String,
        max: Int,
        showParticipantEntrance: Boolean,
        callback: (List<PersonDetail?>?) -> Unit
    ) {
        val mBundle = Bundle()
        mBundle.putString("groupId", groupId)
        mBundle.putInt("maxSelectCount", max)
        mBundle.putBoolean(
            "showSelectAll",
            showParticipantEntrance
        )
        // This picker skips routeTo, so SelectedPersonCache is not cleared and the result arrives
        // through PersonSelectCallback instead.
        RouterBuilder.open(
            activity,
            "cloudhub://group_person/select/data/back"
        ).withBundle(mBundle).callback(PersonSelectCallback(callback))
    }

    override fun selectPerson(
        activity: Activity,
        whiteList: List<String>,
        callback: (List<PersonDetail?>?) -> Unit
    ) {
        // Delegates to the full overload with no ID whitelists, Integer.MAX_VALUE as the limit,
        // and the current user hidden.
        selectPerson(activity, whiteList, null, null, Integer.MAX_VALUE, false, callback)
    }

    override fun selectPerson(
        activity: Activity,
        whiteList: List<String>,
        maxSelect: Int,
        callback: (List<PersonDetail?>?) -> Unit
    ) {
        // Same as the overload above, but with the caller's maxSelect.
        selectPerson(activity, whiteList, null, null, maxSelect, false, callback)
    }

    /**
     * whiteList goes under the chosen-wbUserIds key, while whitePersonIds and whiteWbUserIds go
     * into the UI info object. A null isShowMe is treated as false.
     */
    override fun selectPerson(
        activity: Activity,
        whiteList: List<String>?,
        whitePersonIds: List<String>?,
        whiteWbUserIds: List<String>?,
        maxSelect: Int,
        isShowMe: Boolean?,
        callback: (List<PersonDetail?>?) -> Unit
    ) {
        //创建选人界面参数
        val personContactUIInfo = PersonContactUIInfo()
        personContactUIInfo.isShowHeaderCompanyRoleTags = false
        personContactUIInfo.isShowOrganizationView = true
        personContactUIInfo.isShowGroupView = true
        personContactUIInfo.isShowExtraFriendView = true
        personContactUIInfo.isFilterEmptyHeaderView = true
        personContactUIInfo.isShowSelectAll = true
        personContactUIInfo.maxSelect = maxSelect
        personContactUIInfo.whitePersonIds = whitePersonIds
        personContactUIInfo.whiteWbUserId = whiteWbUserIds
        personContactUIInfo.isShowMe = isShowMe ?: false

        val bundle = Bundle()
        bundle.run {
            putSerializable(
                "intent_personcontact_select_personcontactuiinfo",
                personContactUIInfo
            )
            putBoolean("intent_extra_extfriend", true)
            // whiteList is copied into an ArrayList; a null whiteList is passed as null.
            putStringArrayList(
                "intent_extra_chosen_wbUserIds",
                whiteList?.let { ArrayList<String>(it) }
            )
            putBoolean("intent_is_org_hidden_mode", true)
        }
        // The caller's callback accepts a nullable list of nullable details, so it fits routeTo's
        // stricter parameter type. It is only ever invoked with a non-null list.
        routeTo(activity, "cloudhub://person/select/data/back", bundle, callback)
    }

    /**
     * isShowGroup is stored under the external-friend key, not under a group key. The classify id
     * is a fixed value, and group_select_enalbe_classify is false.
     */
    override fun selectGroup(
        activity: Activity,
        maxSelect: Int,
        isShowGroup: Boolean,
        callback: (List<PersonDetail?>?) -> Unit
    ) {
        val bundle = Bundle()
        bundle.run {
            putInt("intent_maxselect_person_count", maxSelect)
            putBoolean("forward_multi_mode", true)
            putBoolean("from_select_groups_bridge", true)
            putString(
                "group_select_chosen_classify_id",
                "5"
            )
            putBoolean("group_select_enalbe_classify", false)
            putBoolean("intent_extra_extfriend", isShowGroup)
        }
        routeTo(activity, "cloudhub://group/select/data/back", bundle, callback)
    }

    override fun selectDocumentation(
        activity: Activity,
        titleName: String,
        callback: (String, String?) -> Unit
    ) {
        val bundle = Bundle()
        bundle.run {
            putString("titleName", titleName)
            putBoolean("pptShare", true)
            putBoolean("result_file_id", true)
        }
        RouteLauncher.startRouteWithAdapter(
            activity,
            "cloud://file/select/documentation/data/back",
            bundle,
            ShareFileCallback(callback)
        )
    }

    private fun routeTo(
        activity: Activity,
        actionUrl: String,
        bundle: Bundle,
        callback: (List<PersonDetail>) -> Unit
    ) {
        // Clearing before launch keeps a selection left over from an earlier picker from being
        // reported for this one.
        SelectedPersonCache.instance().clear()
        RouteLauncher.startRouteWithAdapter(
            activity,
            actionUrl,
            bundle,
            SelectedPersonsCallback(callback)
        )
    }

    class SelectedPersonsCallback(private val callback: (List<PersonDetail>) -> Unit) :
        RouteLauncher.RouteCallbackAdapter() {
        /**
         * Reads the selection from the cache, not from data, so requestCode and data are ignored.
         * If selectedList is null the callback is not called, and the cache is cleared in either
         * case.
         */
        override fun onActivityResult(requestCode: Int, data: Intent?) {
            SelectedPersonCache.instance().selectedList?.run {
                // toMutableList gives the caller a new list, so the clear() below does not empty
                // the list it received.
                toMutableList().run {
                    callback.invoke(this)
                }
            }
            SelectedPersonCache.instance().clear()
        }
    }

    class PersonSelectCallback(private val callback: (List<PersonDetail>) -> Unit) :
        RouterResultAdapter() {
        override fun onResult(display: Boolean, result: List<PersonDetail>?) {
            // A hidden result or a null list is dropped without calling back, so the caller gets
            // no notification in those cases.
            if (!display || result == null) {
                return
            }
            callback.invoke(result.toMutableList())
        }

        /**
         * Raw results are ignored; only onResult reaches the callback.
         */
        override fun onRawResult(result: Any) {
        }
    }

    class ShareFileCallback(private val callback: (String, String?) -> Unit) :
        RouteLauncher.RouteCallbackAdapter() {
        override fun onActivityResult(requestCode: Int, data: Intent?) {
            // A null Intent skips the callback. Otherwise the file id must be present, because !!
            // throws when it is absent, while the file name may be null.
            if (data == null) {
                return
            }
            callback(
                data.getStringExtra("extra_share_file_id")!!,
                data.getStringExtra("extra_share_file_name")
            )
        }
    }
}
