/*
 * Search filter conditions, each drawn as one tappable item. On tap it opens a picker, stores the
 * choice, and reports it through its own typed callback and the shared onChanged hook. Every
 * subclass follows the same cycle: bind inflates the item view and wires the click; a pick updates
 * the stored value, label and highlight through updateState; isSelected tests the stored value;
 * reset clears it. reset touches the binding that bind creates, so bind must run first. reset
 * restores the title and highlight but calls neither callback nor onChanged.
 */
package com.galvonex.search.widget

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.melvenix.android.util.DateFormatUtils
import com.galvonex.account.AccountConstants
import com.galvonex.android.service.base.YzjServices
import com.galvonex.biz.search.R
import com.galvonex.biz.search.databinding.ViewConditionItemBinding
import com.galvonex.common.util.KeyboardUtils
import com.galvonex.func.calendar.RangeCalendarBottomSheet
import com.galvonex.router.RouteLauncher
import com.galvonex.router.RouteLauncher.startRouteWithAdapter
import com.galvonex.search.file.SearchFilterDialog
import com.galvonex.service.ISelectorService
import com.galvonex.ui.action.ActionItem
import com.galvonex.ui.action.CommActionBottomDialog

/**
 * Sealed, so the subclasses below are the complete set of filter kinds. Owners can switch over
 * them exhaustively.
 */
sealed class FilterType {
    /**
     * Shared hook that the owner sets after construction. The no-op default makes calls harmless
     * when it is unset. Picks pass true from FileExtFilter and the AtMeFilter family, and false
     * from every other filter.
     */
    var onChanged: (reset: Boolean) -> Unit = { /*no-op*/ }

    /**
     * Open so MemberFilter can reuse the whole picker flow with other labels. bind reads titleRes
     * and countRes only after construction, so the overridden values are the ones used.
     */
    open class PersonFilter(val callback: (persons: List<String>) -> Unit) : FilterType() {
        open val titleRes: Int = R.string.search_filter_sender
        open val countRes: Int = R.string.search_filter_sender_num

        /**
         * Ids sent to the callback. An internal person can contribute two entries here, an
         * external person only one.
         */
        val personIds = mutableListOf<String>()
        /**
         * Kept apart from personIds so it can be fed back to the selector as the preselected set
         * on the next open.
         */
        val wbUserIds = mutableListOf<String>()
        /**
         * Assigned only in bind. Calling reset before bind throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var binding: ViewConditionItemBinding

        override fun bind(activity: FragmentActivity, parent: ViewGroup) {
            binding = ViewConditionItemBinding.inflate(LayoutInflater.from(activity), parent, true)
            binding.filterText.setText(titleRes)
            binding.filterContainer.setOnClickListener {
                // Same list object as wbUserIds, not a copy. The selector sees the current picks
                // as its preselection.
                val wbIds = wbUserIds
                (YzjServices.getInstance().getService(ISelectorService.NAME) as ISelectorService)
                        .selectPerson(activity, null, null, wbIds, 5, true) { list ->
                            if (!list.isNullOrEmpty()) {
                                // Runs only for a non-empty result, so cancelling or returning
                                // nothing keeps the previous selection. A new result replaces the
                                // old one instead of merging with it.
                                wbUserIds.clear()
                                personIds.clear()
                                // Null entries are skipped here but still count in list.size for
                                // the label below.
                                list.filterNotNull().forEach { person ->
                                    if (!TextUtils.isEmpty(person.wbUserId)) {
                                        wbUserIds.add(person.wbUserId)
                                    }
                                    // For example, an internal person with id "a" and a non-empty
                                    // wbUserId "w" adds "a" and then "w" plus PERSON_ID_SUFFIX. An
                                    // external person adds only "a".
                                    if (person.isExtPerson) {
                                        personIds.add(person.id)
                                    } else {
                                        personIds.add(person.id)
                                        if (!TextUtils.isEmpty(person.wbUserId)) {
                                            personIds.add(person.wbUserId + AccountConstants.PERSON_ID_SUFFIX)
                                        }
                                    }

                                }

                                // One pick shows the person's name. Three picks show countRes
                                // formatted with 3.
                                if (list.size == 1) {
                                    binding.filterText.text = list[0]!!.name
                                } else {
                                    binding.filterText.text = activity.getString(countRes, list.size)
                                }
                                updateState(binding, true)
                                // Passes the live personIds list, which the next pick and reset
                                // clear in place.
                                callback(personIds)
                                onChanged(false)
                            }
                        }
            }
        }

        override fun isSelected(): Boolean {
            return personIds.isNotEmpty()
        }

        override fun reset() {
            personIds.clear()
            wbUserIds.clear()
            binding.filterText.setText(titleRes)
            updateState(binding, false)
        }
    }

    /**
     * Differs from PersonFilter only in its title and count strings.
     */
    class MemberFilter(callback: (persons: List<String>) -> Unit) : PersonFilter(callback) {
        override val titleRes: Int = R.string.search_filter_member
        override val countRes: Int  = R.string.search_filter_member_num
    }

    /**
     * Multi-group picker. It has the same shape as PersonFilter, but each group contributes only
     * its id.
     */
    class GroupFilter(val callback: (groups: List<String>) -> Unit) : FilterType() {
        val groupIds = mutableListOf<String>()
        private lateinit var binding: ViewConditionItemBinding
        val titleRes = R.string.search_filter_group
        val countRes = R.string.search_filter_group_num

        override fun bind(activity: FragmentActivity, parent: ViewGroup) {
            binding = ViewConditionItemBinding.inflate(LayoutInflater.from(activity), parent, true)
            binding.filterText.setText(titleRes)
            binding.filterContainer.setOnClickListener {
                (YzjServices.getInstance().getService(ISelectorService.NAME) as ISelectorService)
                        .selectGroup(activity, 5, true, { list ->
                            if (!list.isNullOrEmpty()) {
                                groupIds.clear()
                                // Every returned entry must be non-null, because the !! throws
                                // otherwise.
                                groupIds.addAll(list.map { it!!.id })

                                if (list.size == 1) {
                                    binding.filterText.text = list[0]!!.name
                                } else {
                                    binding.filterText.text = activity.getString(countRes, list.size)
                                }

                                // Here the callback and onChanged run before the highlight
                                // updates. PersonFilter uses the reverse order.
                                callback(groupIds)
                                onChanged(false)
                                updateState(binding, true)
                            }
                        })
            }
        }

        override fun isSelected(): Boolean {
            return groupIds.isNotEmpty()
        }

        override fun reset() {
            groupIds.clear()
            binding.filterText.setText(titleRes)
            updateState(binding, false)
        }
    }

    /**
     * Single choice among three group types, shown in a bottom action dialog. The choice is stored
     * as the item's String payload.
     */
    class GroupTypeFilter(val callback: (groupType: String) -> Unit) : FilterType() {
        val titleRes = R.string.search_filter_group_type
        private var groupType: String? = null
        private lateinit var binding: ViewConditionItemBinding

        override fun bind(activity: FragmentActivity, parent: ViewGroup) {
            // Payloads are "", "def" and "ext". Picking the "all" entry stores "" rather than
            // null, so isSelected still reports true.
            val items = listOf(
                    ActionItem(activity.getString(R.string.search_filter_group_type_all), ""),
                    ActionItem(activity.getString(R.string.search_filter_group_type_inner), "def"),
                    ActionItem(activity.getString(R.string.search_filter_group_type_ext), "ext")
            )

            binding = ViewConditionItemBinding.inflate(LayoutInflater.from(activity), parent, true)
            binding.filterText.setText(titleRes)
            binding.filterContainer.setOnClickListener {
                CommActionBottomDialog.newInstance()
                        .setOnItemClickListener { index, payload ->
                            if (payload is String) {
                                // Only String payloads are accepted. The index is used to copy the
                                // matching item's text into the label.
                                this.groupType = payload

                                binding.filterText.text = items[index].text

                                updateState(binding, true)
                                callback(groupType!!)
                                onChanged(false)
                            }
                        }
                        .setTitle(activity.getString(titleRes))
                        .setItems(items)
                        .show(activity.supportFragmentManager, CommActionBottomDialog::class.java.simpleName)
                // Runs after the dialog is shown, so an open keyboard does not stay on screen over
                // it.
                if (KeyboardUtils.isSoftInputVisible(activity)) {
                    KeyboardUtils.hideSoftInput(activity)
                }
            }
        }

        override fun isSelected(): Boolean {
            // null means untouched. The empty payload from the "all" item still counts as
            // selected.
            return groupType != null
        }

        override fun reset() {
            groupType = null
            binding.filterText.setText(titleRes)
            updateState(binding, false)
        }
    }

    /**
     * Single department picked through a routed screen. The result comes back as Intent extras.
     */
    class DepartmentFilter(val callback: (departmentId: String) -> Unit) : FilterType() {
        val titleRes = R.string.search_filter_department
        /**
         * An empty string means no department. Both isSelected and the preselection check rely on
         * this.
         */
        private var departmentId: String = ""
        private lateinit var binding: ViewConditionItemBinding

        override fun bind(activity: FragmentActivity, parent: ViewGroup) {
            binding = ViewConditionItemBinding.inflate(LayoutInflater.from(activity), parent, true)
            binding.filterText.setText(titleRes)
            binding.filterContainer.setOnClickListener {
                val bundle = Bundle()
                val list = ArrayList<String>()
                // The current department is sent as a one-item list, or as an empty list when none
                // is chosen.
                if (departmentId.isNotEmpty()) {
                    list.add(departmentId)
                }
                // Extra keys read by the department route. Multiple choice is turned off, so at
                // most one id returns.
                bundle.putStringArrayList("extra_whitelist_lightapp", list)
                bundle.putBoolean("is_multiple_choice", false)
                startRouteWithAdapter(activity, "cloudhub://department/select", bundle, object : RouteLauncher.RouteCallbackAdapter() {
                    override fun onActivityResult(resultCode: Int, data: Intent?) {
                        // Cancelled results, null data and a missing or empty id change nothing. A
                        // null name is still shown as the label once the id is valid.
                        if (resultCode == Activity.RESULT_OK) {
                            if (data != null) {
                                val name = data.getStringExtra("department_name")
                                val id = data.getStringExtra("department_id")
                                if (id.isNullOrEmpty()) {
                                    return
                                }
                                departmentId = id
                                binding.filterText.text = name
                                callback(departmentId)
                                onChanged(false)
                                updateState(binding, true)
                            }
                        }
                    }
                })
            }
        }

        override fun isSelected(): Boolean {
            return departmentId.isNotEmpty()
        }

        override fun reset() {
            departmentId = ""
            binding.filterText.setText(titleRes)
            updateState(binding, false)
        }
    }

    /**
     * File type chosen from a fixed list. Each entry is mapped to a comma-separated extension
     * string that goes to the callback.
     */
    class FileExtFilter(val callback: (fileExt: String) -> Unit) : FilterType() {
        val titleRes = R.string.search_filter_file_ext
        private lateinit var binding: ViewConditionItemBinding
        private var fileExt: String? = null

        override fun bind(activity: FragmentActivity, parent: ViewGroup) {
            binding = ViewConditionItemBinding.inflate(LayoutInflater.from(activity), parent, true)
            binding.filterText.setText(titleRes)
            binding.filterContainer.setOnClickListener {
                // The dialog items are string resource ids. The click listener receives the tapped
                // resource id, which the when below matches.
                val list = mutableListOf(
                        R.string.search_filter_file_type_text0,
                        R.string.search_filter_file_type_text1,
                        R.string.search_filter_file_type_text2,
                        R.string.search_filter_file_type_text3,
                        R.string.search_filter_file_type_text4,
                        R.string.search_filter_file_type_text5)
                SearchFilterDialog.newInstance()
                        .setOnItemClickListener { i ->
                            when (i) {
                                // For example, tapping text2 stores "doc,docx" and text0 stores
                                // "". An id that matches no branch leaves fileExt at its previous
                                // value.
                                R.string.search_filter_file_type_text0 -> fileExt = ""
                                R.string.search_filter_file_type_text1 -> fileExt = "ppt,pptx"
                                R.string.search_filter_file_type_text2 -> fileExt = "doc,docx"
                                R.string.search_filter_file_type_text3 -> fileExt = "xls,xlsx"
                                R.string.search_filter_file_type_text4 -> fileExt = "pdf"
                                R.string.search_filter_file_type_text5 -> fileExt = "OTHER#FILE#TPYE"
                            }

                            // fileExt is null only when no choice was made yet and the id matched
                            // nothing. Otherwise the label is set from the tapped resource and the
                            // value is reported.
                            if (fileExt != null) {
                                binding.filterText.setText(i)
                                callback(fileExt!!)
                                // Passes true to onChanged, unlike the picker filters.
                                onChanged(true)
                                updateState(binding, true)
                            }
                        }
                        .setItems(list)
                        .setTitle(activity.getString(R.string.search_filter_file_type_title_text))
                        .setBottomSheetBehaviorState(com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED)
                        .show(activity.supportFragmentManager, SearchFilterDialog.TAG)
                if (KeyboardUtils.isSoftInputVisible(activity)) {
                    KeyboardUtils.hideSoftInput(activity)
                }
            }
        }

        override fun isSelected(): Boolean {
            return fileExt != null
        }

        override fun reset() {
            fileExt = null
            binding.filterText.setText(titleRes)
            updateState(binding, false)
        }
    }

    /**
     * Date range picked from a calendar sheet. allowFuture is forwarded to setRangeLimited.
     */
    class SendTimeFilter(
            private val allowFuture: Boolean,
            val onRangeChanged: (startTime: Long, endTime: Long) -> Unit
    ) : FilterType() {
        val titleRes = R.string.search_filter_send_time
        /**
         * Zero in startTime or endTime means unset. The zeros are also what the calendar receives
         * on first open.
         */
        private var startTime: Long = 0
        private var endTime: Long = 0
        private lateinit var binding: ViewConditionItemBinding

        override fun bind(activity: FragmentActivity, parent: ViewGroup) {
            binding = ViewConditionItemBinding.inflate(LayoutInflater.from(activity), parent, true)
            binding.filterText.setText(titleRes)
            binding.filterContainer.setOnClickListener {
                // Hidden both before and after showing the sheet.
                if (KeyboardUtils.isSoftInputVisible(activity)) {
                    KeyboardUtils.hideSoftInput(activity)
                }
                // Reopening passes the stored range back, so the sheet can start from the previous
                // choice.
                RangeCalendarBottomSheet.newInstance()
                        .setTimeRange(startTime, endTime)
                        .setRangeLimited(allowFuture)
                        .setListener { startDate, endDate ->
                            binding.filterText.text = DateFormatUtils.formatDateRange(startDate, endDate)
                            startTime = startDate
                            endTime = endDate
                            onRangeChanged(startTime, endTime)
                            onChanged(false)
                            updateState(binding, true)

                        }
                        .show(activity.supportFragmentManager, RangeCalendarBottomSheet.TAG)
                if (KeyboardUtils.isSoftInputVisible(activity)) {
                    KeyboardUtils.hideSoftInput(activity)
                }
            }
        }

        override fun isSelected(): Boolean {
            // Both ends must be non-zero. A range with only one stored end would count as
            // unselected.
            return startTime != 0.toLong() && endTime != 0.toLong()
        }

        override fun reset() {
            startTime = 0
            endTime = 0
            binding.filterText.setText(titleRes)
            updateState(binding, false)
        }
    }

    /**
     * Plain on/off toggle with no picker. The arrow is hidden because tapping opens nothing.
     */
    open class AtMeFilter(val callback: (selected: Boolean) -> Unit) : FilterType() {
        open val titleRes = R.string.search_filter_at_me
        private lateinit var binding: ViewConditionItemBinding
        private var selected: Boolean = false

        override fun bind(activity: FragmentActivity, parent: ViewGroup) {
            binding = ViewConditionItemBinding.inflate(LayoutInflater.from(activity), parent, true)
            binding.filterArrow.visibility = View.GONE
            binding.filterText.setText(titleRes)
            binding.filterContainer.setOnClickListener {
                // Re-applies the title on every tap, so the label never changes with the state.
                binding.filterText.setText(titleRes)
                // The first tap turns the toggle on and a second tap turns it off. The callback
                // and updateState both receive the new value.
                selected = !selected
                callback(selected)
                onChanged(true)
                updateState(binding, selected)
            }
        }

        override fun isSelected(): Boolean {
            return selected
        }

        override fun reset() {
            selected = false
            binding.filterText.setText(titleRes)
            updateState(binding, false)
        }
    }

    /**
     * Same toggle as AtMeFilter with a different label.
     */
    class AtAllFilter(callback: (selected: Boolean) -> Unit) : AtMeFilter(callback) {
        override val titleRes: Int = R.string.search_filter_at_all
    }

    /**
     * Same toggle as AtMeFilter with a different label.
     */
    class RobotMsgFilter(callback: (selected: Boolean) -> Unit) : AtMeFilter(callback) {
        override val titleRes: Int = R.string.search_filter_robot_msg
    }

    /**
     * Implementations inflate with attachToParent true. Each call appends another item to parent
     * and repoints binding to the newest one.
     */
    abstract fun bind(activity: FragmentActivity, parent: ViewGroup)

    /**
     * Each subclass decides what counts as chosen: a non-empty list, a non-null or non-empty
     * value, two non-zero times, or the toggle flag.
     */
    abstract fun isSelected(): Boolean

    abstract fun reset()

    /**
     * Swaps the container background and sets the selected state on both the text and the arrow.
     * The arrow state is set even when AtMeFilter has hidden it.
     */
    fun updateState(conditionView: ViewConditionItemBinding, selected: Boolean) {
        if (selected) {
            conditionView.filterContainer.setBackgroundResource(R.drawable.filter_btn_selected_bg)
            conditionView.filterText.isSelected = true
            conditionView.filterArrow.isSelected = true
        } else {
            conditionView.filterContainer.setBackgroundResource(R.drawable.filter_btn_normal_bg)
            conditionView.filterText.isSelected = false
            conditionView.filterArrow.isSelected = false
        }
    }

    /**
     * Gives names such as "FilterType.MemberFilter", built from the runtime class.
     */
    override fun toString(): String {
        return "FilterType." + javaClass.simpleName
    }
}
