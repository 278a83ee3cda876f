package com.galvonex.newappcenter.ui.edit

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * 编辑页的分类列表，纵向排列各分类
 */
class AppCenterEditLayoutManager(context: Context) : LinearLayoutManager(context)
