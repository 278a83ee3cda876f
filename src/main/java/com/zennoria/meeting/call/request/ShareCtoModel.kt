/*
 * Carries one optional share URL, which is null when absent.
 */
package com.zennoria.meeting.call.request

import com.galvonex.request.IProguardKeeper

data class ShareCtoModel(val shareUrl: String? = null) : IProguardKeeper
