/*
 * Holds one page's list items with its page number, starting at one.
 */
package com.galvonex.contact.item

class PagedItems(
        val items: List<Any> = ArrayList<Any>(),
        val page: Int = 1
)
