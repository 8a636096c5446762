// Stand-in for the Umeng push SDK, which no registry serves: takes the calls and does nothing.
package com.umeng.message;

import android.content.Context;

public class PushAgent {

    private static final PushAgent sInstance = new PushAgent();

    public static PushAgent getInstance(Context context) {
        return sInstance;
    }

    public void onAppStart() {
    }
}
