/*
 * Implemented by host activities to receive whichever BackHandledFragment started most recently.
 */
package com.cyvator.zhuishu.fragment;

public interface BackHandledInterface {

    /** 设置当前栈顶Fragment(离手机屏幕最近的Fragment)*/
    void setSelectedFragment(BackHandledFragment backHandledFragment);

}
