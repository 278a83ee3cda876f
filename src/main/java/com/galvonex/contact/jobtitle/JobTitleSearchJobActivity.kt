/*
 * A search screen for job titles: each trimmed edit of the search field goes to the view model's
 * debounced search, and results arriving on resultLiveData are shown through one of four
 * visibility states. The multi-choice and maximum-selection options are read from the launching
 * Intent. Tapping a title forwards them unchanged, with that JobTitleItem's value, to the
 * person-selection route. An Intent that route returns with RESULT_OK is kept and handed back in
 * finish, which sets RESULT_OK even when none was stored.
 */
package com.galvonex.contact.jobtitle

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.melvenix.android.ui.SwipeBackActivity
import com.galvonex.biz.contact.R
import com.galvonex.biz.contact.databinding.ActJobtitleSearchBinding
import com.galvonex.common.util.AppHandlers
import com.galvonex.common.util.KeyboardUtils
import com.galvonex.contact.item.JobTitleItem
import com.galvonex.contact.item.JobTitleViewDelegate
import com.galvonex.router.RouteLauncher
import yzj.multitype.MultiTypeAdapter

class JobTitleSearchJobActivity : SwipeBackActivity() {
    private lateinit var binding: ActJobtitleSearchBinding
    private val viewModel by lazy {
        ViewModelProvider(this).get(JobTitleSearchJobViewModel::class.java)
    }

    private var resultIntent: Intent? = null
    private var isMulti = true
    private var maxSelectCount = -1
    /**
     * Holds the last trimmed search text; the results observer reads it to ignore results once the
     * field has been cleared.
     */
    private var keyWord = ""

    private val items = mutableListOf<Any>()
    /**
     * The adapter wraps this same list, so results are shown by mutating the list in place and
     * then notifying the adapter.
     */
    private val adapter = MultiTypeAdapter(items)
    private lateinit var searchEditText: EditText
    private val viewDelegate = JobTitleViewDelegate()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActJobtitleSearchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initActionBar()
        readIntentExtras()
        initView()
        initListener()
        // Posted to the main handler, so the keyboard is hidden 300 ms after creation rather than
        // during onCreate.
        AppHandlers.getMainHandler().postDelayed({ KeyboardUtils.hideKeyboard(this) }, 300L)
    }

    override fun onPause() {
        super.onPause()
        if (KeyboardUtils.isSoftInputShown(this)) {
            KeyboardUtils.hideSoftInput(this)
        }
    }

    private fun readIntentExtras() {
        intent.run {
            isMulti = getBooleanExtra("is_multiple_choice", true)
            // Defaults to -1 when the extra is absent; this screen does not interpret the value
            // and only passes it on.
            maxSelectCount =
                getIntExtra("intent_maxselect_person_count", -1)
        }
    }

    private fun initView() {
        searchEditText = binding.root.findViewById(R.id.yzj_search_editext)!!
        adapter.register(JobTitleItem::class.java, viewDelegate)
        binding.searchRecycler.adapter = adapter
    }

    private fun initListener() {
        // For example, typing "dev" and then clearing the field leaves keyWord empty, so a late
        // result for "dev" keeps the NORMAL state instead of showing a list.
        viewModel.resultLiveData.observe(this) {
            if (keyWord.isEmpty()) {
                switchState(State.NORMAL)
                return@observe
            }
            if (it.isNotEmpty()) {
                items.clear()
                items.addAll(it)
                adapter.notifyDataSetChanged()
                switchState(State.SUCCESS)
            } else {
                // The previous items stay in the list here, but the recycler is hidden, so they
                // are not seen.
                switchState(State.EMPTY)
            }
        }
        // A key-down of Enter only closes the soft keyboard; returning false lets the field still
        // handle the key as usual.
        searchEditText.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN) {
                if (KeyboardUtils.isSoftInputShown(this)) {
                    KeyboardUtils.hideSoftInput(this)
                }
            }
            false
        }
        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                // Because of the trim, whitespace-only input such as "  " counts as empty and
                // returns to NORMAL without searching.
                keyWord = s.toString().trim()
                if (keyWord.length > 0) {
                    search()
                } else {
                    switchState(State.NORMAL)
                }
            }
        })
        viewDelegate.setListener(object : JobTitleViewDelegate.Listener {
            override fun onItemClick(holder: RecyclerView.ViewHolder, item: JobTitleItem) {
                val bundle = Bundle().also {
                    it.putBoolean("is_multiple_choice", isMulti)
                    it.putInt("intent_maxselect_person_count", maxSelectCount)
                    // The tapped item's value travels under extra_protocol, together with the two
                    // options this screen was started with.
                    it.putSerializable("extra_protocol", item.value)
                }
                RouteLauncher.startRouteWithAdapter(
                    this@JobTitleSearchJobActivity, "cloudhub://person/select/jobtitle/allPerson",
                    bundle,
                    ResultCallback(this@JobTitleSearchJobActivity)
                )
            }

            override fun onCheckClick(holder: RecyclerView.ViewHolder, item: JobTitleItem) {

            }
        })
        switchState(State.NORMAL)
    }

    private fun search() {
        // The delegate receives the keyword before the search starts; LOADING shows at once and
        // changes only when the observer receives a result.
        viewDelegate.keyword = keyWord
        viewModel.searchDebounced(keyWord)
        switchState(State.LOADING)
    }

    fun setResultIntent(intent: Intent?) {
        resultIntent = intent
    }

    override fun finish() {
        // The result code is RESULT_OK even when resultIntent is still null, which happens if the
        // selection route never returned RESULT_OK.
        setResult(RESULT_OK, resultIntent)
        super.finish()
    }

    class ResultCallback(private val activity: JobTitleSearchJobActivity) :
        RouteLauncher.RouteCallbackAdapter() {
        override fun onActivityResult(resultCode: Int, intent: Intent?) {
            // Other result codes are ignored, so a cancelled selection keeps any Intent stored
            // from an earlier successful one.
            if (resultCode == Activity.RESULT_OK) {
                activity.setResultIntent(intent)
            }
        }
    }

    /**
     * NORMAL hides all three views; every other state shows exactly one of them: the recycler, the
     * searching text or the no-result text.
     */
    private fun switchState(state: State) {
        when (state) {
            State.NORMAL -> {
                binding.searchRecycler.visibility = View.GONE
                binding.tvNoResult.visibility = View.GONE
                binding.tvSearching.visibility = View.GONE
            }

            State.LOADING -> {
                binding.searchRecycler.visibility = View.GONE
                binding.tvNoResult.visibility = View.GONE
                binding.tvSearching.visibility = View.VISIBLE
            }

            State.SUCCESS -> {
                binding.searchRecycler.visibility = View.VISIBLE
                binding.tvNoResult.visibility = View.GONE
                binding.tvSearching.visibility = View.GONE
            }

            State.EMPTY -> {
                binding.searchRecycler.visibility = View.GONE
                binding.tvNoResult.visibility = View.VISIBLE
                binding.tvSearching.visibility = View.GONE
            }
        }
    }

    enum class State {
        NORMAL, LOADING, SUCCESS, EMPTY
    }
}
