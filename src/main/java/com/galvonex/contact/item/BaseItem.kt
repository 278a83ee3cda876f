/*
 * Wraps a value; items are equal when their non-null values match, whatever the subclass.
 */
package com.galvonex.contact.item

open class BaseItem<T>(val value: T) {
    override fun equals(other: Any?): Boolean =
            other is BaseItem<*> && value != null && value == other.value

    override fun hashCode(): Int = value?.hashCode() ?: 0
}
