// Stand-in for the skin-support night-skin library, which no registry serves: loads the skin
// named by the callers ("night") or restores the default; SkinCompatResources answers by it.
// The choice is kept in a preference, so init() brings it back on the next start.
package skin.support;

import android.content.Context;
import android.content.SharedPreferences;

public class SkinCompatManager {

    private static final String PREFS = "skin_support";
    private static final String KEY_SKIN = "skin_name";

    private static volatile SkinCompatManager sInstance;

    private Context mContext;
    private String mSkinName = "";

    public static SkinCompatManager init(Context context) {
        SkinCompatManager manager = getInstance();
        manager.mContext = context.getApplicationContext();
        manager.mSkinName = manager.prefs().getString(KEY_SKIN, "");
        return manager;
    }

    public static SkinCompatManager getInstance() {
        if (sInstance == null) {
            synchronized (SkinCompatManager.class) {
                if (sInstance == null) {
                    sInstance = new SkinCompatManager();
                }
            }
        }
        return sInstance;
    }

    public Context getContext() {
        return mContext;
    }

    /** Remembers the application context when init() was never called. */
    public void attachContext(Context context) {
        if (mContext == null && context != null) {
            mContext = context.getApplicationContext();
        }
    }

    /** Loads the skin of this name; its resources are those named with the suffix "_name". */
    public void loadSkin(String skinName, int strategy) {
        // The strategy argument is ignored and no view is re-skinned: the name only changes what
        // SkinCompatResources looks up, whereas the library loads the skin asynchronously and then
        // updates its observers.
        mSkinName = skinName == null ? "" : skinName;
        save();
    }

    public void restoreDefaultTheme() {
        mSkinName = "";
        save();
    }

    /** The suffix of the loaded skin's resources ("_night"), or "" for the default theme. */
    public String getSkinSuffix() {
        return mSkinName.isEmpty() ? "" : "_" + mSkinName;
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private void save() {
        if (mContext != null) {
            prefs().edit().putString(KEY_SKIN, mSkinName).apply();
        }
    }
}
