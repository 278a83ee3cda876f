/*
 * Declares a move hook that reports whether a reordering was accepted.
 */
package com.galvonex.newappcenter.adapter

interface ItemMoveCallback {
    fun onItemMove(fromPosition: Int, toPosition: Int): Boolean
}
