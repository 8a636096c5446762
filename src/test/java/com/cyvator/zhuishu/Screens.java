/*
 * Stateless static helpers. One walks a view tree depth-first to collect the texts on screen.
 * Another renders an activity's decor view into a Bitmap, and another writes a Bitmap to disk as a
 * PNG. distinctColors lets a test tell a blank render from a drawn one.
 */
package com.cyvator.zhuishu;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Helpers shared by the tests and the launcher: view-tree texts and PNG screenshots. */
final class Screens {
    private Screens() {}

    /** Texts of every TextView (and Button, EditText...) that is shown on screen, in tree order. */
    static List<String> visibleTexts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // isShown requires the view and all its ancestors to be visible, and getGlobalVisibleRect
        // is false when no part of the view lies on screen. Returning here skips the whole subtree
        // as well.
        if (!v.isShown() || !v.getGlobalVisibleRect(new android.graphics.Rect())) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // Empty texts, such as blank input fields, are left out.
            if (t != null && t.length() > 0) out.add(t.toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** Draws the activity's decor view into a bitmap (needs @GraphicsMode(NATIVE) for real pixels). */
    static Bitmap capture(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        int w = decor.getWidth(), h = decor.getHeight();
        // A decor view that was never laid out has zero size. It is then measured and laid out at
        // the display's pixel size, because createBitmap rejects a zero width or height.
        if (w == 0 || h == 0) {
            android.util.DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            w = dm.widthPixels;
            h = dm.heightPixels;
            decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, w, h);
        }
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        return bmp;
    }

    static File writePng(Bitmap bmp, String path) throws IOException {
        File f = new File(path);
        // getAbsoluteFile comes first because a bare file name has no parent, and getParentFile
        // would then return null. If mkdirs fails, opening the stream below throws.
        f.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(f)) {
            // The quality value is ignored for lossless PNG. A false return becomes an exception,
            // so callers never get back a file whose write failed.
            if (!bmp.compress(Bitmap.CompressFormat.PNG, 100, os)) throw new IOException("compress failed");
        }
        return f;
    }

    /** Number of distinct colours on a coarse grid: 1 means a blank picture. */
    static int distinctColors(Bitmap bmp) {
        Set<Integer> colors = new HashSet<>();
        // Samples every fourth pixel in each direction, one sixteenth of the picture; a 360x640
        // bitmap gives 90 x 160 = 14400 samples.
        for (int y = 0; y < bmp.getHeight(); y += 4)
            for (int x = 0; x < bmp.getWidth(); x += 4) colors.add(bmp.getPixel(x, y));
        return colors.size();
    }
}
