/*
 * Nullable watermark settings: a flag, two type codes, a short name and two texts.
 */
package com.galvonex.domain

data class WaterMarkInfo(
    val flag: Boolean?,
    val companyNameType: Int?,
    val numberType: Int?,
    val companyShortName: String?,
    val firstWatermark: String?,
    val secondWatermark: String?,
)
