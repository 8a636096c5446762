/*
 * Base class for the account tests, built on AppTest's tap, typing and idle helpers. Before each
 * test it resets the login state that the app keeps in static fields, and it offers a delayed
 * second tap.
 */
package com.cyvator.zhuishu.account;

import android.app.Activity;

import com.cyvator.zhuishu.AppTest;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.publics.PublicApiUtils;

import org.junit.Before;

/** Steps the account tests share: each test starts logged out, and a second tap waits for the app's double-tap guard. */
abstract class AccountSteps extends AppTest {

    @Before
    public void loggedOut() {
        Constants.init();
        Constants.UserInfo.setResult(null);
        // Static fields carry over between tests in one JVM, so every field these tests depend on
        // is reset here.
        Constants.sex = "1";
        PublicApiUtils.isOnBackPressed = PublicApiUtils.isSkipToMainActivity = false;
    }

    /** A second tap on the same view, after the app's double-tap guard has let go of it. */
    protected void clickAgain(Activity a, String text) {
        // 600 ms of looper time is enough for the guard to let go of the view.
        idle(600);
        click(a, text);
    }
}
