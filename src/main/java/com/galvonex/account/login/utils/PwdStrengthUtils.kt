/*
 * Rates a password as 0, 1 or 2 by how many character classes it mixes.
 */
package com.galvonex.account.login.utils

/**
 * 密码复杂度: 0 弱, 1 中, 2 强
 */
object PwdStrengthUtils {

    /**
     * 按含有的字符种类(小写、大写、数字、符号)计: 不足 8 位或只有一种为弱, 两种为中, 三种及以上为强
     */
    @JvmStatic
    fun getPwdStrength(pwd: String): Int {
        var kinds = 0
        if (pwd.any { it in 'a'..'z' }) kinds++
        if (pwd.any { it in 'A'..'Z' }) kinds++
        if (pwd.any { it in '0'..'9' }) kinds++
        if (pwd.any { !it.isLetterOrDigit() }) kinds++
        return when {
            // Length is checked first. "abc12345" has 8 characters and two kinds, so it scores 1.
            // "Ab1!" has four kinds but only 4 characters, so it scores 0.
            pwd.length < 8 || kinds <= 1 -> 0
            kinds == 2 -> 1
            else -> 2
        }
    }
}
