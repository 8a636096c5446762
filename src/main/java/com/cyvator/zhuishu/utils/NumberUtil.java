package com.cyvator.zhuishu.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 数字工具
 */
public class NumberUtil {

    /**
     * 四舍五入保留 digits 位小数
     */
    public static float keepFloat5Up(float value, int digits) {
        // Float.toString gives the shortest decimal form, so 2.675f rounds to 2.68 rather than
        // rounding its binary expansion.
        return new BigDecimal(Float.toString(value)).setScale(digits, RoundingMode.HALF_UP).floatValue();
    }
}
