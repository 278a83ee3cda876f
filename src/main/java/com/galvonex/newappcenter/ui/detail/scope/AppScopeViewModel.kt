/*
 * Loads and saves an app's visibility scope through network requests and publishes the loaded
 * permission entity through LiveData. loadPermission fetches the entity; for open types 2 to 6 it
 * then chains the person, org and role lookups in turn before publishing, while any other type is
 * published as received. saveScope rejects an empty custom scope, sends the ids as comma-joined
 * strings, and its callback can chain openApp so that the caller receives one combined result. The
 * org and role listeners report an empty list on failure, so a failed lookup still lets the chain
 * reach the publish step.
 */
package com.galvonex.newappcenter.ui.detail.scope

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.melvenix.android.util.ResourceUtils
import com.melvenix.android.util.ToastUtils
import com.dornemex.eas.eclite.model.Me
import com.dornemex.eas.eclite.model.PersonDetail
import com.galvonex.appcenter.AppCenterResources
import com.galvonex.context.AppContextProvider
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.network.NetworkClient
import com.galvonex.networksdk.network.Response
import com.galvonex.newappcenter.data.AppPermissionEntity
import com.galvonex.newappcenter.data.CompanyRoleTagInfo
import com.galvonex.newappcenter.request.GetCompanyRoleTagByTokenReq
import com.galvonex.newappcenter.request.GetOpenAppAuthRequest
import com.galvonex.newappcenter.request.GetOrgDetailRequest
import com.galvonex.newappcenter.request.OpenAppRequest
import com.galvonex.newappcenter.request.SetOpenAppAuthRequest
import com.galvonex.router.protocol.OrgDetail
import com.galvonex.service.appcenter.AppCenterHelper
import com.galvonex.utils.AsyncUtils

class AppScopeViewModel : ViewModel() {

    /**
     * Only this class writes the backing field; observers get the read-only view below.
     */
    private val permissionLiveData = MutableLiveData<AppPermissionEntity>()
    val permission: LiveData<AppPermissionEntity> = permissionLiveData

    //获取授权信息
    fun loadPermission(appId: String) {
        val request = GetOpenAppAuthRequest(object : Response.Listener<AppPermissionEntity>() {
            override fun onFail(exception: NetworkException) {
                ToastUtils.show(AppContextProvider.getContext(), exception.errorMessage)
            }

            override fun onSuccess(entity: AppPermissionEntity) {
                handleAuth(entity)
            }

            // Open type 1, or any value outside 2..6, is published unchanged. For 2..6, each
            // lookup starts only inside the previous one's callback, so the requests run one after
            // another rather than together. For example, with openType 3 the order is persons,
            // then orgs, then roles, then the three assignments.
            private fun handleAuth(appRangeEntity: AppPermissionEntity) {
                when (appRangeEntity.openType) {
                    1 -> {
                        permissionLiveData.value = appRangeEntity
                    }
                    in 2..6 -> {
                        //获取人员信息
                        loadPersons(appRangeEntity.personIds) { personList ->
                            //获取部门信息
                            loadOrgs(appRangeEntity.orgIds) { orgList ->
                                //获取角色信息
                                loadRoleTags(appRangeEntity.roleIds) { roleList ->
                                    appRangeEntity.personList = personList
                                    // All three lists are attached before the single publish, so
                                    // observers never see a half-filled entity.
                                    appRangeEntity.orgList = orgList
                                    appRangeEntity.roleList = roleList
                                    // LiveData.setValue must run on the main thread, so this
                                    // depends on the thread the role listener is called on.
                                    permissionLiveData.value = appRangeEntity
                                }
                            }
                        }
                    }
                    else -> {
                        permissionLiveData.value = appRangeEntity
                    }
                }
            }
        })
        // The app id is set after the listener is built but before execute, because the request
        // reads it when it is sent.
        request.appId = appId
        NetworkClient.getInstance().execute(request)
    }

    //获取指定人信息
    fun loadPersons(
        personIds: List<String>,
        onSuccessListener: (List<PersonDetail>) -> Unit
    ) {
        // The first lambda emits the whole queried list as one item and then completes; the second
        // lambda receives that list and hands it to the caller.
        AsyncUtils.runAsync(
            { emitter ->
                emitter.onNext(AppCenterHelper.queryPersonDetails(personIds))
                emitter.onComplete()
            },
            { list ->
                onSuccessListener(list)
            }
        )
    }

    //获取指定组织信息
    fun loadOrgs(orgIds: List<String>, onSuccessListener: (List<OrgDetail>) -> Unit) {
        val request =
            GetOrgDetailRequest(
                OrgDetailCallback(onSuccessListener)
            )
        request.setOrgIds(orgIds)
        NetworkClient.getInstance().execute(request)
    }

    /**
     * Wraps a plain lambda as the network listener for the org detail request.
     */
    class OrgDetailCallback(private val callback: (List<OrgDetail>) -> Unit) :
        Response.Listener<List<OrgDetail>>() {
        override fun onSuccess(result: List<OrgDetail>) {
            deliver(result)
        }

        private fun deliver(orgDetailList: List<OrgDetail>) {
            callback(orgDetailList)
        }

        override fun onFail(exception: NetworkException) {
            // The empty list is delivered before the toast so that a waiting chain, such as the
            // one in loadPermission, continues.
            callback(emptyList())
            ToastUtils.show(AppContextProvider.getContext(), exception.errorMessage)
        }
    }

    //获取角色列表
    fun loadRoleTags(roleIds: List<String>, onSuccessListener: (List<CompanyRoleTagInfo>) -> Unit) {
        // No ids are set on this request; roleIds go only to the callback, which filters the
        // response on the client.
        val req = GetCompanyRoleTagByTokenReq(
            RoleTagCallback(
                onSuccessListener,
                roleIds
            )
        )
        NetworkClient.getInstance().execute(req)
    }

    /**
     * The callback keeps only the returned tags whose id appears in roleIds, in the server's
     * order. For example, a response of tags a, b and c with roleIds [c, a] gives [a, c]. A null
     * or empty response gives an empty list.
     */
    class RoleTagCallback(
        private val callback: (List<CompanyRoleTagInfo>) -> Unit,
        private val roleIds: List<String>
    ) : Response.Listener<List<CompanyRoleTagInfo>?>() {
        override fun onSuccess(result: List<CompanyRoleTagInfo>?) {
            deliver(result)
        }

        private fun deliver(list: List<CompanyRoleTagInfo>?) {
            if (list.isNullOrEmpty()) {
                callback(emptyList())
            } else {
                val roleList = mutableListOf<CompanyRoleTagInfo>()
                list.forEach {
                    if (roleIds.contains(it.id)) {
                        roleList.add(it)
                    }
                }
                callback(roleList)
            }
        }

        override fun onFail(exception: NetworkException) {
            callback(emptyList())
            ToastUtils.show(AppContextProvider.getContext(), exception.errorMessage)
        }

    }

    //保存授权范围
    fun saveScope(
        appId: String,
        appScopeEntity: AppPermissionEntity,
        openAfterSave: Boolean,
        callBack: (isSuccess: Boolean, msg: String) -> Unit
    ) {
        //自定义范围不能为空
        if (
            appScopeEntity.openType == 6
            && appScopeEntity.personList.isEmpty()
            && appScopeEntity.orgList.isEmpty()
            && appScopeEntity.roleList.isEmpty()
        ) {
            // The custom type 6 needs at least one person, org or role; the caller gets the hint
            // text, and no request is sent.
            callBack(
                false,
                ResourceUtils.getString(AppCenterResources.string.m_appcenter_manage_scope_custom_empty_hint)
            )
            return
        }
        // The callback holds this ViewModel so that a successful save can go on to call openApp.
        val request =
            SetOpenAppAuthRequest(SetAuthCallback(openAfterSave, this, appId, callBack))
        request.setEId(Me.get().open_eid)
        request.setAppId(appId)

        // Open type is sent as text, and each id list is joined with commas, so ["p1", "p2"]
        // becomes "p1,p2"; an empty list is sent as an empty string.
        request.setOpenType(appScopeEntity.openType.toString())
        if (appScopeEntity.personIds.isNotEmpty()) {
            request.setPersonIds(appScopeEntity.personIds.joinToString(
                ","
            ))
        } else {
            request.setPersonIds("")
        }
        if (appScopeEntity.orgIds.isNotEmpty()) {
            request.setOrgIds(appScopeEntity.orgIds.joinToString(","))
        } else {
            request.setOrgIds("")
        }
        if (appScopeEntity.roleIds.isNotEmpty()) {
            request.setRoleIds(appScopeEntity.roleIds.joinToString(","))
        } else {
            request.setRoleIds("")
        }
        // Every save sends these two fields with the same fixed values.
        request.setState(0)
        request.setAuto(1)
        NetworkClient.getInstance().execute(request)
    }

    class SetAuthCallback(
        private val openAfterSave: Boolean,
        private val model: AppScopeViewModel,
        private val appId: String,
        private val callback: (isSuccess: Boolean, msg: String) -> Unit
    ) :
        Response.Listener<Void>() {
        override fun onSuccess(v: Void?) {
            // The caller's callback is passed on, so with openAfterSave the caller sees only the
            // outcome of the open request, reported once. A failed save never attempts the open.
            if (openAfterSave) {
                model.openApp(appId, callback)
            } else {
                callback(true, "")
            }
        }

        override fun onFail(exception: NetworkException) {
            callback(false, exception.errorMessage)
        }
    }

    //开启应用
    fun openApp(appId: String, callBack: (isSuccess: Boolean, msg: String) -> Unit) {
        val request = OpenAppRequest(OpenAppCallback(callBack))
        request.appId = appId
        NetworkClient.getInstance().execute(request)
    }

    /**
     * Turns the open request's result into the (isSuccess, msg) shape; success always gives an
     * empty message.
     */
    class OpenAppCallback(private val callback: (isSuccess: Boolean, msg: String) -> Unit) :
        Response.Listener<Void>() {
        override fun onSuccess(v: Void?) {
            callback(true, "")
        }

        override fun onFail(exception: NetworkException) {
            callback(false, exception.errorMessage)
        }
    }
}
