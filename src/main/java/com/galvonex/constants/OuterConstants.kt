package com.galvonex.constants

/**
 * 外部人员
 */
object OuterConstants {
    /**
     * 外部人员 id（wbUserId）的后缀
     */
    const val outerEnding = "_ext"
}
