/*
 * Carries a subtitle switch value, which defaults to zero.
 */
package com.zennoria.meeting.call.request

data class SubtitleSwitchCtoModel(val subtitleSwitch: Int = 0) {
    override fun toString(): String {
        return "LittleHeartBeatCtoModel(subtitleSwitch=$subtitleSwitch)"
    }
}
