/*
 * Base view delegate that limits multitype list item types to BaseItem subclasses.
 */
package com.galvonex.contact.item

import androidx.recyclerview.widget.RecyclerView
import yzj.multitype.ItemViewDelegate

abstract class ItemDelegate<T : BaseItem<*>, VH : RecyclerView.ViewHolder> : ItemViewDelegate<T, VH>()
