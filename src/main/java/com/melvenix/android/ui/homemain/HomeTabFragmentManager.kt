/*
 * Switches the home screen's tab fragments inside one container, adding each fragment once and
 * afterwards only hiding and showing it. Preload and show calls all go through loadFragment. It
 * looks a fragment up by tag in the FragmentManager first, then in a short-lived cache, and only
 * then creates it. The shown fragment is tracked by a weak reference so activity results can be
 * forwarded to it. Call destroy when the owner goes away.
 */
package com.melvenix.android.ui.homemain

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.melvenix.android.ui.homemain.menu.MenuType
import com.melvenix.android.ui.homemain.menu.data.TabMenuItem
import com.galvonex.log.Logger
import com.galvonex.module.sdk.YzjModuleManager
import com.galvonex.ui.fragment.app.WorkBenchFragment
import java.lang.ref.WeakReference

class HomeTabFragmentManager(
    private val fragmentActivity: FragmentActivity,
    private val containerId: Int
) {

    companion object {
        private val tag = HomeTabFragmentManager::class.java.simpleName
    }

    /**
     * The reference can clear once the fragment is collected, after which the getters and
     * onActivityResult see null.
     */
    data class CurrentFragmentInfo(
        val fragmentTag: String,
        val referenceFragment: WeakReference<Fragment>
    )

    data class FragmentInfo(
        //是否为第一次添加此fragment
        val isFirstAdded: Boolean,
        val fragment: Fragment
    )

    //代理ViewModel
    private val viewModelLazy: Lazy<HomeFragmentDelegateViewModel> = lazy {
        HomeFragmentDelegateViewModel.obtain(fragmentActivity)
    }

    private val viewModel: HomeFragmentDelegateViewModel
        get() = viewModelLazy.value

    private var currentFragmentInfo: CurrentFragmentInfo? = null
        private set

    /**
     * Holds fragments whose add transaction may not have run yet. A second load with the same tag
     * in that window finds them here instead of adding a duplicate.
     */
    private val fragmentCache: MutableMap<String, Fragment> = mutableMapOf()

    /**
     * Message 1 drops the cache entry for the tag in obj. It is queued on the main looper after
     * the commit is scheduled, so by the time it is handled, the lookup by tag normally covers the
     * fragment. Other what values are left unconsumed.
     */
    private val handler = Handler(Looper.getMainLooper(), Handler.Callback { msg ->
        when (msg.what) {
            1 -> {
                val fragmentTag = msg.obj as? String
                fragmentTag?.let { tag ->
                    Logger.d(
                        Companion.tag,
                        "Handler : remove $tag and fragment is ${fragmentActivity.supportFragmentManager.findFragmentByTag(tag)}"
                    )
                    fragmentCache.remove(tag)
                }
            }
            else -> return@Callback false
        }
        return@Callback true
    })


    /**
     * Removes only pending cache cleanups. Added fragments and any remaining cache entries stay as
     * they are.
     */
    fun destroy() {
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Only the fragment currently shown receives the result. With none shown, or with its
     * reference cleared, the result is dropped.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        currentFragmentInfo?.referenceFragment?.get()?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * 更新TAB消息存在状态
     */
    fun updateTabPresence(tabMenuItems: List<TabMenuItem>) {
        // A flag is only written when a MESSAGE or WORKBENCH item exists. For example, items
        // MESSAGE and ME set contacts presence to false and leave workbench presence untouched.
        tabMenuItems.forEach { tabMenuItem ->
            if (tabMenuItem.menuType == MenuType.MESSAGE) {
                viewModel.getContactsPresent().setValueIfChanged(tabMenuItems.firstOrNull { it.menuType == MenuType.CONTACTS } != null)
            }
            if (tabMenuItem.menuType == MenuType.WORKBENCH) {
                viewModel.getWorkbenchPresent().setValueIfChanged(tabMenuItems.firstOrNull { it.menuType == MenuType.APPLICATION } != null)
            }
        }
    }

    fun getCurrentFragment(): Fragment? {
        return currentFragmentInfo?.referenceFragment?.get()
    }

    fun getCurrentFragmentTag(): String? {
        return currentFragmentInfo?.fragmentTag
    }

    /**
     * Adds the module fragment hidden, without changing the current fragment. It is tagged by the
     * static key, so a later showTabFragment for a tab of the same plain type reuses it.
     */
    fun preloadFragment(
        menuType: MenuType
    ): FragmentInfo {
        val menuTag = menuType.getStaticKey()
        return loadFragment(
            fragmentTag = menuTag,
            isPreLoad = true,
            fragmentFactory = { createFragment(menuType) }
        )
    }

    fun preloadTabFragment(
        tabMenuItem: TabMenuItem,
        position: Int
    ): FragmentInfo {
        // Light-app and module tabs are tagged by app id or key, and other tabs by menu type.
        val fragmentTag = getTabFragmentTag(tabMenuItem)
        return loadFragment(
            fragmentTag = fragmentTag,
            isPreLoad = true,
            fragmentFactory = { createTabFragment(tabMenuItem, position) }
        )
    }

    /**
     * Displays the tab's fragment, hides the one shown before it, and makes it current.
     */
    fun showTabFragment(
        tabMenuItem: TabMenuItem,
        position: Int
    ): FragmentInfo {
        val menuTag = getTabFragmentTag(tabMenuItem)
        return loadFragment(
            fragmentTag = menuTag,
            isPreLoad = false,
            fragmentFactory = { createTabFragment(tabMenuItem, position) }
        )
    }

    /**
     * The factory runs only when neither the FragmentManager nor the cache knows the tag. The
     * returns inside the inline run blocks exit loadFragment itself, not just the lambda.
     */
    private fun loadFragment(
        fragmentTag: String,
        isPreLoad: Boolean,
        fragmentFactory: (Unit) -> Fragment,
    ): FragmentInfo {
        var fragmentInfo: FragmentInfo
        fragmentInfo = fragmentActivity.supportFragmentManager.findFragmentByTag(fragmentTag)
            ?.run {
                Logger.d(Companion.tag, "showFragment $fragmentTag: done,isPreLoad=$isPreLoad")
                if (!isPreLoad) {
                    Logger.d(Companion.tag, "showFragment $fragmentTag: done,ready hide and show fragment")
                    hideAndShowFragment(fragmentTag, this)
                }
                return FragmentInfo(
                    isFirstAdded = false,
                    fragment = this
                )
            } ?: run {
            // Cache hit: the fragment was added, but its transaction had not executed yet, so
            // findFragmentByTag missed it.
            fragmentCache[fragmentTag]?.run {
                Logger.d(Companion.tag, "showFragment $fragmentTag: in map")
                if (!isPreLoad) {
                    hideAndShowFragment(fragmentTag, this)
                }
                return FragmentInfo(
                    isFirstAdded = false,
                    fragment = this
                )
            }
            Logger.d(tag, "showFragment $fragmentTag: no")

            fragmentFactory.invoke(Unit).let { fragment ->
                val fragmentTransaction = fragmentActivity.supportFragmentManager.beginTransaction()
                    .add(containerId, fragment, fragmentTag)
                //如果是预加载,则把新增的Fragment进行隐藏
                if (isPreLoad) {
                    fragmentTransaction.hide(fragment).commitAllowingStateLoss()
                } else {
                    // Hides the previous fragment in the same transaction as the add, so both
                    // change together.
                    currentFragmentInfo?.referenceFragment?.get()?.let { fragmentTransaction.hide(it) }
                    fragmentTransaction.show(fragment).commitAllowingStateLoss()
                    //只有显示了,才会设置当前的Fragment
                    setCurrentFragment(fragmentTag, fragment)
                }
                // Cached on both paths until the queued message 1 removes it.
                fragmentCache[fragmentTag] = fragment
                handler.obtainMessage(1, fragmentTag).sendToTarget()
                Logger.d(tag, "showFragment $fragmentTag: no then commitAllowingStateLoss")
                FragmentInfo(
                    isFirstAdded = true,
                    fragment = fragment
                )
            }
        }
        return fragmentInfo
    }

    /**
     * Hides the current fragment only when it is a different one, and in every branch shows the
     * target and records it as current.
     */
    private fun hideAndShowFragment(fragmentTag: String, fragment: Fragment) {
        fragmentActivity.supportFragmentManager.beginTransaction().apply {
            currentFragmentInfo?.referenceFragment?.get()
                ?.let { currentFragment ->
                    if (currentFragment != fragment) {
                        Logger.d(tag, "hideAndShowFragment : hide $currentFragment show $fragment")
                        hide(currentFragment).show(fragment).commitAllowingStateLoss()
                    } else {
                        Logger.d(tag, "hideAndShowFragment : show $fragment but is")
                        show(fragment).commitAllowingStateLoss()
                    }
                } ?: run {
                Logger.d(tag, "hideAndShowFragment : show $fragment")
                show(fragment).commitAllowingStateLoss()
            }
        }
        //只有显示了,才会设置当前的Fragment
        setCurrentFragment(fragmentTag, fragment)
    }

    private fun setCurrentFragment(fragmentTag: String, fragment: Fragment) {
        currentFragmentInfo = CurrentFragmentInfo(fragmentTag, WeakReference(fragment))
    }

    /**
     * For example, a CUSTOM item with app id 101 yields the static key, an underscore and 101, so
     * two custom light apps never share a fragment.
     */
    fun getTabFragmentTag(item: TabMenuItem): String {
        return when (item.menuType) {
            MenuType.WORKFLOW,
            MenuType.SCHEDULE,
            MenuType.KNOWLEDGE,
            MenuType.ECOSYSTEM,
            MenuType.CLOUDDISK,
            MenuType.CUSTOM -> "${item.menuType.getStaticKey()}_${item.getAppId()}"
            MenuType.MODULE -> "${item.menuType.getStaticKey()}_${item.getKey()}"
            else -> item.menuType.getStaticKey()
        }
    }

    /**
     * Must agree with getTabFragmentTag. The types that get a suffixed tag create a
     * CustomLightAppFragment or a module foreground, and unlisted types fall back to
     * WorkBenchFragment under their static key.
     */
    private fun createTabFragment(
        item: TabMenuItem,
        position: Int
    ): Fragment {
        return when (item.menuType) {
            MenuType.MESSAGE,
            MenuType.CONTACTS,
            MenuType.WORKBENCH,
            MenuType.APPLICATION,
            MenuType.FEED,
            MenuType.ME -> createFragment(item.menuType)
            MenuType.WORKFLOW,
            MenuType.SCHEDULE,
            MenuType.KNOWLEDGE,
            MenuType.ECOSYSTEM,
            MenuType.CLOUDDISK,
            MenuType.CUSTOM -> CustomLightAppFragment.newInstance(item.getAppId(), position)
            MenuType.MODULE -> YzjModuleManager.getInstance().getModule(item.getKey()).newForeground()
            else -> WorkBenchFragment()
        }
    }

    /**
     * Plain tab types map to the module registered under their static key, the same key used as
     * their tag.
     */
    private fun createFragment(type: MenuType): Fragment {
        return YzjModuleManager.getInstance().getModule(type.getStaticKey()).newForeground()
    }

}
