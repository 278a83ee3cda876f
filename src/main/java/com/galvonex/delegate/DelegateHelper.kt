/*
 * Fans each incoming call out to the service implementations that RouteLauncher returns for the
 * matching interface, so callers hold one object instead of many. Each delegate group is looked up
 * lazily in its own field, and every method reads just one of those fields. Boolean queries stop
 * at the first delegate that returns true and report whether any did. Lifecycle notifications go
 * to every delegate in turn, and feature lookups return the first non-null value. The order
 * between delegates is whatever order the router's collection iterates in.
 */
package com.galvonex.delegate

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.melvenix.android.domain.PushMessage
import com.dornemex.eas.eclite.model.Group
import com.galvonex.log.Logger
import com.galvonex.router.RouteLauncher
import org.json.JSONObject

/**
 * Dispatches each call to all delegates registered with the router for the matching interface.
 */
object DelegateHelper : IChatSchemeDelegate, IDirectPushCmdDelegate,
    IExtCmdDelegate, IFullPushCmdDelegate,
    IGrayParamsDelegate, ILocalSchemeDelegate,
    INormalSchemeDelegate, IPushDelegate,
    AccountUnregisterDelegate, ApplicationCreatedDelegate,
    SchemeCallbackDelegate, FeatureValueProvider, HomeCreatedDelegate, HomeResumedDelegate,
    CastDelegate, MediaDelegate, UserLogoutDelegate {

    /**
     * Like every set below, this uses Kotlin's synchronized lazy delegate, so the router lookup
     * runs once, on the first call that needs this group, and its result is reused for the life of
     * the process.
     */
    private val normalSchemeDelegateSet by lazy {
        RouteLauncher.getAllServices(INormalSchemeDelegate::class.java)
    }
    private val chatSchemeDelegateSet by lazy {
        RouteLauncher.getAllServices(IChatSchemeDelegate::class.java)
    }
    private val localSchemeDelegateSet by lazy {
        RouteLauncher.getAllServices(ILocalSchemeDelegate::class.java)
    }
    private val extCmdDelegateSet by lazy {
        RouteLauncher.getAllServices(IExtCmdDelegate::class.java)
    }
    private val directPushCmdDelegateSet by lazy {
        RouteLauncher.getAllServices(IDirectPushCmdDelegate::class.java)
    }
    private val fullPushCmdDelegateSet by lazy {
        RouteLauncher.getAllServices(IFullPushCmdDelegate::class.java)
    }
    private val pushDelegateSet by lazy {
        RouteLauncher.getAllServices(IPushDelegate::class.java)
    }
    private val grayParamsDelegateSet by lazy {
        RouteLauncher.getAllServices(IGrayParamsDelegate::class.java)
    }
    private val homeCreatedDelegateSet by lazy {
        RouteLauncher.getAllServices(HomeCreatedDelegate::class.java)
    }
    private val homeResumedDelegateSet by lazy {
        RouteLauncher.getAllServices(HomeResumedDelegate::class.java)
    }
    private val applicationCreatedDelegateSet by lazy {
        RouteLauncher.getAllServices(ApplicationCreatedDelegate::class.java)
    }
    private val featureValueDelegateSet by lazy {
        RouteLauncher.getAllServices(FeatureValueProvider::class.java)
    }
    private val userInfoActionDelegateSet by lazy {
        RouteLauncher.getAllServices(PersonActionDelegate::class.java)
    }
    private val callbackNormalSchemeDelegateSet by lazy {
        RouteLauncher.getAllServices(SchemeCallbackDelegate::class.java)
    }
    private val accountUnRegisterDelegateSet by lazy {
        RouteLauncher.getAllServices(AccountUnregisterDelegate::class.java)
    }
    private val usingMediaDelegateSet by lazy {
        RouteLauncher.getAllServices(MediaDelegate::class.java)
    }
    private val usingCastDelegateSet by lazy {
        RouteLauncher.getAllServices(CastDelegate::class.java)
    }
    private val userLogoutDelegateSet by lazy {
        RouteLauncher.getAllServices(UserLogoutDelegate::class.java)
    }

    /**
     * Log tag; resolves to "DelegateHelper".
     */
    private val tag = DelegateHelper::class.java.simpleName


    /**
     * any stops at the first delegate returning true, so later delegates never see the URI once
     * one claims it; with an empty set the result is false, meaning nobody handled the scheme.
     */
    override fun parseNormalScheme(fragmentActivity: FragmentActivity, uri: Uri): Boolean {
        return normalSchemeDelegateSet.any { it.parseNormalScheme(fragmentActivity, uri) }
    }

    override fun parseChatScheme(
        fragmentActivity: FragmentActivity,
        uri: Uri,
        group: Group?,
        memberStr: String?
    ): Boolean {
        // The group and member string are passed through unchanged, nulls included; the first
        // delegate to return true ends the search.
        return chatSchemeDelegateSet.any {
            it.parseChatScheme(
                fragmentActivity,
                uri,
                group,
                memberStr
            )
        }
    }

    override fun parseLocalScheme(activity: Activity, host: String, jsonObject: JSONObject): Boolean {
        return localSchemeDelegateSet.any { it.parseLocalScheme(activity, host, jsonObject) }
    }

    /**
     * For example, with three delegates where the second returns true, the third is never asked
     * and the result is true.
     */
    override fun parseExtCmd(cmd: String, sourceTime: Long, jsonObject: JSONObject): Boolean {
        return extCmdDelegateSet.any { it.parseExtCmd(cmd, sourceTime, jsonObject) }
    }

    override fun parseDirectPushCmd(type: String, jsonObject: JSONObject): Boolean {
        return directPushCmdDelegateSet.any { it.parseDirectPushCmd(type, jsonObject) }
    }

    override fun parseFullPushCmd(type: String, jsonObjectStr: String): Boolean {
        return fullPushCmdDelegateSet.any { it.parseFullPushCmd(type, jsonObjectStr) }
    }

    override fun parsePush(pushMessage: PushMessage): Boolean {
        return pushDelegateSet.any { it.parsePush(pushMessage) }
    }

    /**
     * Uses the same delegate set as parsePush, but the two calls are independent searches, so the
     * delegate that parsed a message need not be the one that acts on it.
     */
    override fun actionPush(pushMessage: PushMessage): Boolean {
        return pushDelegateSet.any { it.actionPush(pushMessage) }
    }

    /**
     * Unlike the boolean methods, every delegate receives the same JSONObject instance, so a
     * delegate that mutates it changes what later delegates read.
     */
    override fun parseGrayParams(jsonObject: JSONObject) {
        grayParamsDelegateSet.forEach {
            it.parseGrayParams(jsonObject)
        }
    }

    /**
     * Each delegate is logged before it is called, so the log shows which one was running if a
     * call throws and ends the loop early.
     */
    override fun parseHomeCreated(fragmentActivity: FragmentActivity) {
        homeCreatedDelegateSet.forEach {
            Logger.d(tag, "parseHomeCreated : ${it.javaClass.simpleName}")
            it.parseHomeCreated(fragmentActivity)
        }
    }

    override fun parseHomeResumed(fragmentActivity: FragmentActivity) {
        homeResumedDelegateSet.forEach {
            Logger.d(tag, "parseHomeResumed : ${it.javaClass.simpleName}")
            it.parseHomeResumed(fragmentActivity)
        }
    }

    /**
     * isMainProcess is forwarded as given; whether to skip work in secondary processes is left to
     * each delegate.
     */
    override fun parseApplicationCreated(application: Application, isMainProcess: Boolean) {
        applicationCreatedDelegateSet.forEach {
            Logger.d(tag, "parseApplicationCreated : ${it.javaClass.simpleName}")
            it.parseApplicationCreated(application, isMainProcess)
        }
    }

    /**
     * Returns the first non-null value in iteration order; null comes back both when no delegate
     * knows the key and when the set is empty, so callers cannot tell those cases apart.
     */
    override fun getFeatureValue(key: String): Any? {
        for (it in featureValueDelegateSet) {
            val featureValue = it.getFeatureValue(key)
            if (featureValue != null) {
                return featureValue
            }
        }
        return null
    }

    /**
     * Keeps every delegate whose isActionVisible returns true for these parameters, in iteration
     * order; an empty list means no action applies.
     */
    fun getSupportUserInfoActionDelegate(userInfoActionParams: UserInfoActionParams): List<PersonActionDelegate> {
        return userInfoActionDelegateSet.filter { it.isActionVisible(userInfoActionParams) }.toMutableList()
    }

    /**
     * uri may be null and is passed on as is; the listener reaches only the delegates up to and
     * including the first that returns true.
     */
    override fun parseCallbackNormalScheme(
        fragmentActivity: FragmentActivity,
        uri: Uri?,
        iCallback: SchemeCallbackDelegate.SchemeCallbackListener
    ): Boolean {
        return callbackNormalSchemeDelegateSet.any {
            it.parseCallbackNormalScheme(fragmentActivity, uri, iCallback)
        }
    }

    /**
     * Every registered delegate is notified; unlike the home and logout hooks, no log line is
     * written per delegate.
     */
    override fun parseAccountUnRegister(context: Context) {
        accountUnRegisterDelegateSet.forEach {
            it.parseAccountUnRegister(context)
        }
    }

    /**
     * True if at least one delegate reports media in use; false when none do or none are
     * registered.
     */
    override fun isUsingMedia(): Boolean {
        return usingMediaDelegateSet.any { it.isUsingMedia() }
    }

    /**
     * isEnableCast and isUsingCast read the same delegate set but are asked separately, so one
     * delegate may enable casting while another reports it in use.
     */
    override fun isEnableCast(): Boolean {
        return usingCastDelegateSet.any { it.isEnableCast() }
    }

    override fun isUsingCast(): Boolean {
        return usingCastDelegateSet.any { it.isUsingCast() }
    }

    /**
     * The context is handed to each delegate in turn; a delegate that throws stops the loop, and
     * the later ones are not notified.
     */
    override fun parseUserLogout(context: Context) {
        userLogoutDelegateSet.forEach {
            Logger.d(tag, "parseUserLogout : ${it.javaClass.simpleName}")
            it.parseUserLogout(context)
        }
    }

}
