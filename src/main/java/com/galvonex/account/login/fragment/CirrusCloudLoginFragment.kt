/*
 * Supplies its base class the title, the "ErrorMsg_CirrusCloud" error key, the account type
 * "cloud" and the account hint.
 */
package com.galvonex.account.login.fragment

import com.mlfjnp.yzj.R

class CirrusCloudLoginFragment : PasswordLoginFragment() {

    override fun getTitleRes() = R.string.login_type_jing_dou_yun

    override fun getErrorKey() = "ErrorMsg_CirrusCloud"

    override fun getAccountType() = "cloud"

    override fun getAccountHintRes() = R.string.login_cloud_account_hint
}
