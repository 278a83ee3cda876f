/*
 * Adds per-item flags for selectability, checked state and divider visibility.
 */
package com.galvonex.contact.item

open class SelectableItem<T>(value: T) : BaseItem<T>(value) {
    var isSelectable: Boolean = true
    var isChecked: Boolean = false
    var isShowDivider: Boolean = true
}
