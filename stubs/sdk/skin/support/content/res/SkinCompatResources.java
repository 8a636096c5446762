// Stand-in for the skin-support night-skin library, which no registry serves: with a skin loaded
// ("night") a resource answers as the one of the same type named with the suffix "_night" where
// one exists, else as itself.
package skin.support.content.res;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import skin.support.SkinCompatManager;

public class SkinCompatResources {

    private static final SkinCompatResources sInstance = new SkinCompatResources();

    public static SkinCompatResources getInstance() {
        return sInstance;
    }

    public static int getColor(Context context, int resId) {
        return ContextCompat.getColor(context, skinResId(context, resId));
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, skinResId(context, resId));
    }

    public Drawable getDrawable(int resId) {
        return getDrawable(SkinCompatManager.getInstance().getContext(), resId);
    }

    /** The id of the loaded skin's variant of resId, or resId itself. */
    private static int skinResId(Context context, int resId) {
        SkinCompatManager manager = SkinCompatManager.getInstance();
        manager.attachContext(context);
        String suffix = manager.getSkinSuffix();
        if (suffix.isEmpty()) return resId;
        Resources res = context.getResources();
        // Only variants inside the app's own resources are found; the library can also read them
        // from a separate skin package.
        int skinId = res.getIdentifier(res.getResourceEntryName(resId) + suffix,
                res.getResourceTypeName(resId), res.getResourcePackageName(resId));
        return skinId != 0 ? skinId : resId;
    }
}
