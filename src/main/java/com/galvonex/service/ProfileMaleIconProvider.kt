/*
 * IconProvider whose getIconRes always returns R.drawable.profile_tabbar_male_normal.
 */
package com.galvonex.service

import com.mlfjnp.yzj.R

class ProfileMaleIconProvider : IconProvider{
    override fun getIconRes(): Int {
        return R.drawable.profile_tabbar_male_normal
    }
}
