/*
 * Builds PersonDetail objects from a JSON search reply at construction, reading hasMore and the
 * id, userId, name, photoUrl, status and jobTitle of each list entry. The searchKey travels with
 * the results so the view model can drop stale replies.
 */
package com.galvonex.contact.navorg.model

import com.dornemex.eas.eclite.model.PersonDetail
import java.util.ArrayList
import org.json.JSONObject

data class OrganSearchPersonsResult(private val result:JSONObject,val searchKey:String){

    val allPersons = ArrayList<PersonDetail>()
    val hasMore :Boolean

    init {
       hasMore = result.get("hasMore")as Boolean
        val list = result.getJSONArray("list")?:null
        list?.let {
            for (i in 0 until it.length()){
                val personDetail = PersonDetail().apply {
                    id =it.getJSONObject(i).get("id").toString()
                    userId =it.getJSONObject(i).get("userId").toString()
                    name =it.getJSONObject(i).get("name").toString()
                    photoUrl =it.getJSONObject(i).get("photoUrl").toString()
                    // status must be a JSON integer, or the cast throws.
                    status =it.getJSONObject(i).get("status") as Int
                    // optString gives an empty string for a missing jobTitle, while the get calls
                    // above throw on missing keys.
                    jobTitle =it.getJSONObject(i).optString("jobTitle")
                }
                allPersons.add(personDetail)
            }
        }
    }
}
