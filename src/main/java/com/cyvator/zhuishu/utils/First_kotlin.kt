/*
 * Supplies a new random integer from 0 to 9 on each read of number.
 */
package com.cyvator.zhuishu.utils

object First_kotlin {
    val number: Int
        get() = (Math.random() * 10).toInt()
}
