/*
 * Keeps the online attendee list in the order host, mike applicants, other mike users, then
 * remaining online users, and after each change republishes it to the callback as a fresh
 * ArrayList copy. Every operation runs inside the base class's execute. updateAllLists rebuilds
 * the list and records its non-online part in totalList. Online pages merged later skip any user
 * already in that part.
 */
package com.zennoria.meeting.call.ui.attendee.online

import com.zennoria.meeting.call.request.MeetingCtoModel
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.attendee.AttendeeDataSource
import com.zennoria.meeting.call.ui.attendee.AttendeePageData

internal class OnlineAttendeeData(
    meetingCtoModel: MeetingCtoModel,
    type: Int
) :
    AttendeeDataSource(meetingCtoModel, type, "onlineData") {

    private val totalList = mutableListOf<MeetingUserStatusModel>()

    fun updateAllLists(
        applyList: List<MeetingUserStatusModel>,
        conMikeList: MutableList<MeetingUserStatusModel>,
        onlineList: MutableList<MeetingUserStatusModel>,
        hostUserStatusModel: MeetingUserStatusModel
    ) {
        execute("") {
            totalList.clear()

            // Example: applyList [A] and conMikeList [H, B] with H as host give [H, A, B], and
            // totalList becomes [H, A, B]; onlineList [A, C, H] then appends only [C]. If no mike
            // user is the host, hostUserStatusModel goes first instead. The caller's conMikeList
            // and onlineList are changed in place.
            userList.apply {
                clear()
                addAll(applyList)
                val hostItem = conMikeList.firstOrNull { meetingCto.isHost(it.userId) }
                hostItem?.let {
                    add(0, it)
                    conMikeList.remove(hostItem)
                } ?: add(0, hostUserStatusModel)

                addAll(conMikeList)
                totalList.addAll(this)

                mergeOnlineList(onlineList)
            }
        }
    }

    fun updateOnlineList(onlineList: MutableList<MeetingUserStatusModel>) {
        execute("") { mergeOnlineList(list = onlineList) }
    }

    fun updateStatusFields(userId: String, mike: Int, camera: Int, status: Int) {
        execute("") {
            val index = userList.indexOfFirst { it.userId == userId }
            if (index >= 0) {
                userList[index] = userList[index].copy(status, camera, mike)
                callback?.onDataReady(AttendeePageData(ArrayList(userList), isHadMore))
            }
        }

    }

    fun setApplyMike(userId: String, applyMike: Boolean) {
        execute("") {
            val index = userList.indexOfFirst { it.userId == userId }
            if (index >= 0) {
                // A clone is changed and stored, because earlier published copies are shallow and
                // still reference the old instance.
                userList[index] = userList[index].clone().apply { isApplyMike = applyMike }
                callback?.onDataReady(AttendeePageData(ArrayList(userList), isHadMore))
            }
        }
    }

    fun updateUser(user: MeetingUserStatusModel) {
        execute("") {
            // Matched by equals, not by userId as in the methods above.
            val index = userList.indexOf(user)
            if (index >= 0) {
                userList[index] = user
                callback?.onDataReady(AttendeePageData(ArrayList(userList), isHadMore))
            }
        }
    }

    fun removeUser(user: MeetingUserStatusModel) {
        execute("") {
            if (userList.remove(user)) {
                callback?.onDataReady(AttendeePageData(ArrayList(userList), isHadMore))
            }
        }
    }

    private fun mergeOnlineList(list: MutableList<MeetingUserStatusModel>) {
        // updateHasMore sees the whole page before duplicates are removed.
        updateHasMore(list)
        list.removeAll(totalList)
        userList.addAll(list)

        callback?.onDataReady(AttendeePageData(ArrayList(userList), isHadMore))
    }

}
