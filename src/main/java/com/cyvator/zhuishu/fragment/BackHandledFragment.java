/*
 * Base fragment that, on start, reports itself to its host activity as the top fragment, so the
 * host can ask it to handle back presses through onBackPressed.
 */
package com.cyvator.zhuishu.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public abstract class BackHandledFragment extends Fragment {

    protected BackHandledInterface mBackHandledInterface;

    /** 判断是否可以处理Back事件(如遇需要判断在ViewPage中子Fragment情况)*/
    protected abstract boolean onBackPressed();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fails fast in onCreate when the host does not implement BackHandledInterface, so onStart
        // can call the interface without a null check.
        if (!(getActivity() instanceof BackHandledInterface)) {
            throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
        } else {
            mBackHandledInterface = (BackHandledInterface)this.getActivity();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        //告诉FragmentActivity，当前Fragment在栈顶
        mBackHandledInterface.setSelectedFragment(this);
    }
}
