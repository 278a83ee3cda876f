/*
 * Keeps a concurrent map from userId to a PersonDetail built from each meeting user model, plus
 * two insertion-ordered userId sets, one for connected-mic members and one for ordinary members.
 * syncUsers caches the profiles and adds their ids to one set, and setMembers clears that set
 * first. getUserIds lists the connected-mic members before the rest.
 */
package com.zennoria.meeting.call.ui.main

import com.dornemex.eas.eclite.model.PersonDetail
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import java.util.concurrent.ConcurrentHashMap

/**
 * 会议成员：连麦和普通成员的 userId，以及由参会人信息缓存的人员资料
 */
class MeetingMemberManager {

    /**
     * 按 userId 缓存的人员资料
     */
    class PersonCache {
        private val persons = ConcurrentHashMap<String, PersonDetail>()

        fun getPerson(userId: String?): PersonDetail? = userId?.let { persons[it] }

        fun put(model: MeetingUserStatusModel) {
            // A later model for the same userId replaces the earlier profile.
            persons[model.userId] = PersonDetail().apply {
                id = model.userId
                userId = model.userId
                wbUserId = model.wbUserId
                name = model.personName
                photoUrl = model.personAvatar
                company_name = model.personCompanyName
            }
        }
    }

    private val personCache = PersonCache()
    private val conMikeMembers = LinkedHashSet<String>()
    private val members = LinkedHashSet<String>()

    fun getPersonCache() = personCache

    fun getPersonDetail(userId: String?) = personCache.getPerson(userId)

    @Synchronized
    fun getUserIds(): List<String> = (conMikeMembers + members).toList()

    /**
     * Not synchronized; it writes only the concurrent map, not the member sets.
     */
    fun cacheUsers(list: List<MeetingUserStatusModel>) {
        list.forEach { personCache.put(it) }
    }

    /**
     * 缓存资料，并记入连麦或普通成员
     */
    @Synchronized
    fun syncUsers(list: List<MeetingUserStatusModel>, conMike: Boolean) {
        cacheUsers(list)
        (if (conMike) conMikeMembers else members).addAll(list.map { it.userId })
    }

    /**
     * 以 list 替换连麦或普通成员
     */
    @Synchronized
    fun setMembers(list: List<MeetingUserStatusModel>, conMike: Boolean) {
        (if (conMike) conMikeMembers else members).clear()
        syncUsers(list, conMike)
    }

    fun addMembers(list: List<MeetingUserStatusModel>) {
        syncUsers(list, false)
    }
}
