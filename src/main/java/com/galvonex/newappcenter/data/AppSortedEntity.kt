/*
 * Holds one category of app entities with a sort sequence, builds it from JSON, and orders
 * categories by seq. fromJson sets the scalar fields, then parses each element of the apps array
 * through AppEntity.parse; a missing apps key throws JSONException, which is printed and leaves
 * apps empty.
 */
package com.galvonex.newappcenter.data

import com.melvenix.android.util.ResourceUtils
import com.galvonex.appcenter.AppCenterResources
import com.galvonex.room.appcenter.AppEntity
import java.io.Serializable
import org.json.JSONException
import org.json.JSONObject

/**
 * app排序
 * **/
data class AppSortedEntity(
        var apps: ArrayList<AppEntity> = arrayListOf(),
        var categoryName: String? = ResourceUtils.getString(AppCenterResources.string.app_sort),
        var categoryId: Long? = null,
        var seq: Int = 0,
        var size: Int = 0
) : Serializable, Comparable<AppSortedEntity> {

    override fun compareTo(other: AppSortedEntity): Int {
        // Only seq is compared, so two categories with equal seq sort as equal whatever their
        // names or apps.
        return seq.compareTo(other.seq)
    }

    companion object {
        fun fromJson(json: JSONObject): AppSortedEntity {
            val appSortedEntity = AppSortedEntity()
            appSortedEntity.categoryName = json.optString("categoryName")
            // optLong returns 0 for an absent key, so categoryId ends up 0 rather than null.
            appSortedEntity.categoryId = json.optLong("categoryId")
            appSortedEntity.seq = json.optInt("seq")
            appSortedEntity.size = json.optInt("size")
            appSortedEntity.apps = arrayListOf()
            try {
                val apps = json.getJSONArray("apps")
                apps.let {
                    val len = it.length()
                    var index = 0
                    if (len > 0) {
                        do {
                            val themeObj = it.optJSONObject(index)
                            appSortedEntity.apps.add(AppEntity.parse(themeObj))
                            index++
                        } while (index < len)
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return appSortedEntity
        }
    }
}
