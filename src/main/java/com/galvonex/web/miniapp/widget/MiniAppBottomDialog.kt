/*
 * Shows a mini-app's name and icon above two menus read from the JSON in Params, and reports taps
 * back through MiniAppWidgetCallback. onViewCreated binds the header and then calls setupItemMenu
 * and setupOptionMenu. Each of those parses one JSON array into entities, gives the list an
 * adapter and a layout manager, and hides the list when it comes out empty. Both setup methods
 * unwrap params with !!, which relies on onViewCreated returning early when params is null.
 */
package com.galvonex.web.miniapp.widget

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.melvenix.android.image.ImageLoader
import com.mlfjnp.yzj.R
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import com.galvonex.common.ui.adapter.recyclerview.MultiItemTypeAdapter
import org.json.JSONArray
import org.json.JSONObject

/**
 * Bottom sheet built from bottomSheetJson: a vertical item list and a horizontal option row. Every
 * click reports its callbackId to optionClick and dismisses the sheet. A sheet the fragment manager
 * rebuilds (rotation, process restore) gets no params or callback and dismisses itself unbound.
 */
class MiniAppBottomDialog(
    private val params: Params?,
    val optionClick: MiniAppWidgetCallback?
) : BottomSheetDialogFragment() {

    /**
     * The fragment framework recreates fragments through a no-argument constructor, and this is
     * the one it reaches.
     */
    constructor() : this(null, null)

    companion object {
        private val TAG: String = MiniAppBottomDialog::class.java.simpleName
        fun tagName() = TAG
        fun create(
            params: Params,
            bottomOptionClickListener: MiniAppWidgetCallback
        ): MiniAppBottomDialog {
            return MiniAppBottomDialog(
                params,
                bottomOptionClickListener
            )
        }
    }

    data class Params(
        val appName: String?,
        val bitmapLogo: Bitmap?,
        val bottomSheetJson: JSONObject?,
        val showHelp: Boolean
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val contentView = inflater.inflate(R.layout.dialog_miniapp_bottom, container, false)
        /**
         * The bottom sheet adds the content view to its container only after inflation, so the
         * parent is looked up after a post rather than right here.
         */
        contentView.post {
            makeParentTransparent(contentView)
        }
        return contentView
    }

    /**
     * Clears the background of the container that hosts the content view, so only the layout's own
     * background shows.
     */
    private fun makeParentTransparent(contentView: View) {
        (contentView.parent as View).setBackgroundColor(Color.TRANSPARENT)
    }

    private lateinit var ivMiniAppIcon: ImageView
    private lateinit var tvMiniAppName: TextView
    private lateinit var rvItemMenu: RecyclerView
    private lateinit var rvOptionMenu: RecyclerView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // dismissAllowingStateLoss does not throw if the state has already been saved, which can
        // be the case for a recreated sheet.
        if (params == null) {
            dismissAllowingStateLoss()
            return
        }

        ivMiniAppIcon = view.findViewById(R.id.iv_mini_app_icon)
        tvMiniAppName = view.findViewById(R.id.tv_mini_app_name)
        tvMiniAppName.text = params.appName
        //根据 bitmapLogo 设置图标
        params.bitmapLogo?.also {
            ImageLoader.loadBitmap(
                context, it, ivMiniAppIcon, R.drawable.mini_app_appicon_more, false
            )
        }
        view.findViewById<View>(R.id.iv_mini_app_close).setOnClickListener {
            dismissAllowingStateLoss()
        }
        rvItemMenu = view.findViewById(R.id.rv_mini_app_item_menu)
        rvOptionMenu = view.findViewById(R.id.rv_mini_app_option_menu)

        setupItemMenu()
        setupOptionMenu()
    }

    private fun setupItemMenu() {
        val items = parseItemMenu(params!!.bottomSheetJson?.optJSONArray("itemList"))
        if (items.isEmpty()) {
            rvItemMenu.visibility = View.GONE
            return
        }

        val adapter =
            MiniAppBottomItemdapter(
                context!!,
                items
            )
        // At most five rows show before the list scrolls; the divider height matches the
        // decoration size below, so the cap counts the four gaps between those rows.
        rvItemMenu.layoutManager =
            MaxCountLayoutManager(context!!).apply {
                setMaxCount(5)
                dividerHeight =
                    context!!.resources.getDimensionPixelSize(R.dimen.common_dp_divider)
            }
        rvItemMenu.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(
                view!!.context
            )
                .colorResId(R.color.dividing_line)
                .sizeResId(R.dimen.common_dp_divider)
                .build()
        )
        adapter.setOnItemClickListener(object :
            MultiItemTypeAdapter.SimpleOnItemClickListener() {
            override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                // create always supplies the callback, and the no-argument path dismisses the
                // sheet before any listener is set.
                optionClick!!.onNotice(items[position].callbackId)
                dismissAllowingStateLoss()
            }
        })
        rvItemMenu.adapter = adapter
    }

    private fun setupOptionMenu() {
        val options = parseOptionMenu(params!!.bottomSheetJson?.optJSONArray("optionList"))
        if (options.isEmpty()) {
            rvOptionMenu.visibility = View.GONE
            return
        }

        val adapter = MiniAppBottomOptionAdapter(context!!, options)
        rvOptionMenu.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        adapter.setOnItemClickListener(object :
            MultiItemTypeAdapter.SimpleOnItemClickListener() {
            override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                // Option taps pass the key as well as the callbackId, so the receiver can tell
                // help, about, setting and reload apart even when callbackId is empty.
                optionClick!!.onEvent(options[position].key, options[position].callbackId)
                dismissAllowingStateLoss()
            }
        })
        rvOptionMenu.adapter = adapter
    }

    private fun parseItemMenu(json: JSONArray?): MutableList<ItemEntity> {
        val result = mutableListOf<ItemEntity>()
        // A missing itemList gives an empty list, which hides the item menu.
        json ?: return result
        json.let { array ->
            var index = 0
            val count = array.length()
            if (count > 0) {
                do {
                    // Entries that are not JSON objects are skipped, and a missing text or
                    // callbackId becomes an empty string.
                    array.optJSONObject(index)?.let {
                        val text = it.optString("text", "")
                        val callbackId = it.optString("callbackId", "")
                        result.add(ItemEntity(text, callbackId))
                    }
                } while (++index < count)
            }
        }

        return result
    }

    private fun parseOptionMenu(json: JSONArray?): MutableList<OptionEntity> {
        val result = mutableListOf<OptionEntity>()
        // helpItem is a single shared instance, so a help entry later in the JSON can still set
        // its callbackId after the item has been added.
        val helpItem =
            OptionEntity(
                "help",
                "",
                R.string.mini_app_bottom_operation_help,
                R.drawable.vector_mini_app_help
            )
        // With showHelp set, the help option always comes first; otherwise it appears only if the
        // JSON lists it, and then at that entry's position.
        if (params!!.showHelp) result.add(
            helpItem
        )

        json?.let { array ->
            var index = 0
            val count = array.length()
            if (count > 0) {
                do {
                    array.optJSONObject(index)?.let { obj ->
                        val key = obj.optString("key", "")
                        val callbackId = obj.optString("callbackId", "")
                        // Keys other than help, about and setting are ignored, so the option row
                        // offers only those entries plus reload.
                        when (key) {
                            "help" -> {
                                //帮助
                                helpItem.callbackId = callbackId
                                if (!params.showHelp) result.add(
                                    helpItem
                                )
                            }
                            "about" -> {
                                //关于
                                result.add(
                                    OptionEntity(
                                        key,
                                        callbackId,
                                        R.string.mini_app_bottom_operation_about,
                                        R.drawable.vector_mini_app_about
                                    )
                                )
                            }
                            "setting" -> {
                                //设置
                                result.add(
                                    OptionEntity(
                                        key,
                                        callbackId,
                                        R.string.mini_app_bottom_operation_settings,
                                        R.drawable.vector_mini_app_settings
                                    )
                                )
                            }
                        }
                    }
                } while (++index < count)
            }
        }

        //默认添加刷新菜单
        result.add(
            OptionEntity(
                "reload",
                "",
                R.string.mini_app_bottom_operation_reload,
                R.drawable.vector_mini_app_refresh
            )
        )

        // The list always ends with reload, whose callbackId is empty; for example, showHelp with
        // an optionList holding only about gives help, about, reload.
        return result
    }
}
