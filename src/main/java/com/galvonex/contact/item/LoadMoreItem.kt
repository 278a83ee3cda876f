/*
 * Placeholder node for the next page of a list; its value is the button text, which by default
 * comes from a string resource.
 */
package com.galvonex.contact.item

import com.melvenix.android.util.ResourceUtils
import com.galvonex.biz.contact.R

class LoadMoreItem(
        val page: Int = 1,
        val loadMoreText: String = ResourceUtils.s(R.string.contact_list_load_more),
        parent: ContactItem<*>? = null
) : ContactItem<String>(loadMoreText, parent) {

    override val id: String
        get() = ""

    var isLoading = false
}
