/*
 * Looks up person details for other modules by reading PersonStore first and, on a miss, syncing
 * IDs through FileOpenUtils.syncPersons and then querying again. Two suffixes are in play.
 * OuterConstants.outerEnding is stripped and re-added for single lookups, and
 * ServerEnvConfig.extSuffix is appended to IDs that are synced or queried as outer contacts. The
 * enqueue methods report through callbacks instead of returning a value.
 */
package com.galvonex.service.provider

import android.content.Context
import com.melvenix.android.config.ServerEnvConfig
import com.melvenix.android.dao.PersonStore
import com.melvenix.android.util.FileOpenUtils
import com.dornemex.eas.eclite.model.PersonDetail
import com.galvonex.android.service.base.IYzjProvider
import com.galvonex.constants.OuterConstants
import com.galvonex.contact.personselected.compensate.OidToPersonsRequest
import com.galvonex.meeting.common.request.ToastResponseListener
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.network.NetworkClient
import com.galvonex.service.IPersonService
import com.galvonex.utils.PersonDetailLoader
import org.apache.commons.collections.CollectionUtils
import java.util.LinkedList

class PersonProvider : IYzjProvider<IPersonService>, IPersonService {

    override fun getServiceName(): String {
        return "person"
    }

    override fun newService(context: Context?): IPersonService {
        return this
    }

    override fun applyOptions(context: Context?) {
    }

    /**
     * With isAccurate the cache answer is final, even when it is null. Otherwise a miss syncs the
     * stripped ID and then re-reads by wbUserId with outerEnding appended.
     */
    override fun executeDetail(userId: String, isAccurate: Boolean): PersonDetail? {
        //优先请求缓存
        if (isAccurate) {
            return getPersonDetailFromCache(userId)
        }
        getPersonDetailFromCache(userId)?.let {
            return it
        }
        val pId = userId.removeSuffix(OuterConstants.outerEnding)
        syncPersonIntoDB(pId)
        return PersonStore.instance().findDetailByWbUserId(pId + OuterConstants.outerEnding)
    }

    /**
     * Works in up to three rounds: basic contacts, then outer contacts for the leftover IDs, then,
     * unless isAccurate, a sync and a second outer query. Results are appended in round order, not
     * in userIds order.
     */
    override fun executeDetails(
        userIds: List<String>,
        isAccurate: Boolean
    ): MutableList<PersonDetail> {
        if (CollectionUtils.isEmpty(userIds)) {
            return mutableListOf()
        }
        //1.获取所有人的基础联系人(如果包含外部联系人将会包含外部联系人)
        val persons =
            PersonStore.instance().queryDetails(userIds, false, true)
                ?: mutableListOf()
        //1.1 如果相等，直接返回
        if (persons.size == userIds.size) {
            // Only the sizes are compared here, not which IDs came back.
            return persons
        }
        //2.获取外部联系人
        val outPersonIds = mutableListOf<String>()
        val remainingIds = userIds.toMutableList()
        // Each found person removes one matching wbUserId from the copy. For example, userIds [a,
        // b, c] with a and c found leaves [b], which is queried next as b + extSuffix.
        persons.forEach { remainingIds.remove(it.wbUserId) }

        remainingIds.forEach { outPersonIds.add(it + ServerEnvConfig.extSuffix) }
        //2.1 如果相等，直接返回
        getOutDetails(outPersonIds)?.let {
            persons.addAll(it)
            if (it.size == outPersonIds.size) {
                return persons
            }
            it.forEach { detail ->
                outPersonIds.remove(detail.id)
            }
        }
        //3.把查询人中最新的人，查询并同步
        if (!isAccurate) {
            syncPersonIntoDB(outPersonIds)
            //4.再次查询
            getOutDetails(outPersonIds)?.let {
                persons.addAll(it)
            }
        }
        return persons
    }

    override fun enqueueDetail(userId: String, callback: ((PersonDetail?) -> Unit)) {
        // The callback is invoked with the loaded person, or with null on a miss.
        PersonDetailLoader.load(userId) { _, person ->
            callback(person)
        }
    }

    /**
     * On failure the callback gets an empty list rather than null, so callers cannot tell a failed
     * request from one with no matches.
     */
    override fun enqueueUserIds(openIds: String, callback: ((List<String>?) -> Unit)) {
        val request =
            OidToPersonsRequest(object : ToastResponseListener<List<PersonDetail>>(true) {
                override fun onSuccess(result: List<PersonDetail>) {
                    super.onSuccess(result)
                    val userIds = mutableListOf<String>()
                    result.forEach {
                        userIds.add(it.wbUserId)
                    }
                    callback.invoke(userIds)
                }

                override fun onFail(exception: NetworkException?) {
                    super.onFail(exception)
                    callback.invoke(mutableListOf())
                }
            })
        request.setParams(openIds)
        NetworkClient.instance().enqueue(request)
    }

    /**
     * Strips outerEnding, tries the bare ID as a userId, then tries the bare ID plus outerEnding
     * as a wbUserId. As a result, 'x' and 'x' + outerEnding run the same two lookups.
     */
    private fun getPersonDetailFromCache(personId: String): PersonDetail? {
        val pId = personId.removeSuffix(OuterConstants.outerEnding)
        PersonStore.instance().findDetailByUserId(pId)?.run {
            return this
        }
        PersonStore.instance().findDetailByWbUserId(pId + OuterConstants.outerEnding)?.run {
            return this
        }
        return null
    }

    private fun getOutDetails(outPersonIds: List<String>): Collection<PersonDetail>? {
        return PersonStore.instance().queryOutDetails(outPersonIds, true)
    }

    /**
     * The single-ID overload appends extSuffix itself, while the list overload passes IDs as
     * given, so executeDetails adds the suffix beforehand.
     */
    private fun syncPersonIntoDB(personId: String) {
        val persons = LinkedList<String>()
        persons.add(personId + ServerEnvConfig.extSuffix)
        syncPersonIntoDB(persons)
    }

    private fun syncPersonIntoDB(persons: List<String>?) {
        FileOpenUtils.syncPersons(persons)
    }

}
