/*
 * Defines a person action from UserInfoActionParams: whether it is visible, its title (which may
 * be null), and what running it in an activity does.
 */
package com.galvonex.delegate

import androidx.fragment.app.FragmentActivity

interface PersonActionDelegate {

    fun isActionVisible(actionParams: UserInfoActionParams): Boolean

    fun getActionTitle(actionParams: UserInfoActionParams): String?

    fun performAction(fragmentActivity: FragmentActivity, actionParams: UserInfoActionParams)

}
