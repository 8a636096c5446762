/*
 * Changes only how text is displayed. Each a–z is mapped to the A–Z at the same position in two
 * parallel arrays, and the stored text keeps its original case.
 */
package com.cyvator.zhuishu.utils;

import android.text.method.ReplacementTransformationMethod;

/**
 * 输入框显示时把小写字母显示为大写（不改变输入的内容本身）
 */
public class AllCapTransformationMethod extends ReplacementTransformationMethod {

    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    private final boolean mAllCaps;

    /**
     * @param allCaps true 时显示为大写，false 时原样显示
     */
    public AllCapTransformationMethod(boolean allCaps) {
        mAllCaps = allCaps;
    }

    @Override
    protected char[] getOriginal() {
        // When allCaps is false, both arrays are empty, so no character is replaced and text shows
        // as typed.
        return mAllCaps ? LOWER : new char[0];
    }

    @Override
    protected char[] getReplacement() {
        return mAllCaps ? UPPER : new char[0];
    }
}
