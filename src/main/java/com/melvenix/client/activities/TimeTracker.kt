/*
 * Measures the milliseconds between start and stop for a key. stop returns -1 for an unknown key
 * and removes a known one, so each start is used up by one stop.
 */
package com.melvenix.client.activities

object TimeTracker {

    @JvmField
    var enabled = true

    private val timestamps = HashMap<String,Long>()

    public fun start(key:String){
        timestamps[key] = System.currentTimeMillis()
    }

    public fun stop(s: String?): Long {
        val now = System.currentTimeMillis()
        val last= timestamps[s]
        if(last == null){
            return -1
        }else{
            timestamps.remove(s)
            return now - last
        }
    }


}
