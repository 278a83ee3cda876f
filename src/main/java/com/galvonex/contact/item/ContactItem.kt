package com.galvonex.contact.item

abstract class ContactItem<T>(
        value: T,
        var parent: ContactItem<*>?
) : SelectableItem<T>(value) {
    abstract val id: String

    var children: List<ContactItem<*>>? = null

    /**
     * Children are checked first, so the parent's all-children test sees this branch as checked.
     */
    fun select() {
        selectDescendants()
        selectAncestors()
    }

    fun deselect() {
        deselectAncestors()
        deselectDescendants()
    }

    private fun selectDescendants() {
        isChecked = true
        // Each child's select also re-checks the ancestor chain.
        children?.forEach { it.select() }
    }

    private fun selectAncestors() {
        val p = parent
        // This stops at a parent that is already checked. Null children count as all selected.
        if (p != null && !p.isChecked) {
            val children = p.children
            // A pending "load more" entry keeps the parent unchecked; title entries are ignored
            val allSelected = children?.all {
                it !is LoadMoreItem && (it is ExpandableTitleItem || it.isChecked)
            } ?: true

            if (allSelected) {
                p.isChecked = true
                p.selectAncestors()
            }
        }
    }

    /**
     * This unchecks this item and every ancestor, whatever their siblings' state.
     */
    private fun deselectAncestors() {
        isChecked = false
        parent?.deselectAncestors()
    }

    private fun deselectDescendants() {
        isChecked = false
        children?.forEach { it.deselectDescendants() }
    }
}
