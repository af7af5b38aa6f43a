/*
 * Reads the app's windows through WindowManagerGlobal, the platform's registry of root views, so a
 * test can check what is on screen without knowing which activity or dialog owns a view.
 * visibleText walks each root depth-first and keeps the text of shown TextViews. screenshot paints
 * the same roots, in the same order, onto one bitmap the size of the activity's decor view, so a
 * dialog painted later covers what lies under it.
 */
package com.LanlaRel;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** What a person would see: the visible text of every window, and a PNG of the activity window. */
public final class Screen {
    private Screen() {}

    /** Root views of all windows (activity, dialogs, popups), bottom to top. */
    public static List<View> windows() {
        List<View> roots = new ArrayList<>();
        WindowManagerGlobal wmg = WindowManagerGlobal.getInstance();
        for (String name : wmg.getViewRootNames()) {
            roots.add(wmg.getRootView(name));
        }
        return roots;
    }

    public static List<String> visibleText() {
        List<String> out = new ArrayList<>();
        for (View root : windows()) {
            collect(root, out);
        }
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A view that is not shown hides its whole subtree, so the walk stops here instead of
        // checking each child.
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // Text made only of spaces is skipped, but kept text goes into the list untrimmed.
            if (t != null && t.toString().trim().length() > 0) out.add(t.toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /**
     * Draws every window (activity, then dialogs on top, placed by their gravity and dimmed
     * like on a device) into a PNG. Real pixels need GraphicsMode NATIVE.
     */
    public static File screenshot(Activity activity, File file) throws IOException {
        View decor = activity.getWindow().getDecorView();
        int w = decor.getWidth(), h = decor.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View root : windows()) {
            Rect where = new Rect(0, 0, root.getWidth(), root.getHeight());
            // The decor view keeps the rectangle at the origin. Other windows are placed inside
            // the w×h screen by their gravity and x/y offsets; for example, a centred 400×300
            // dialog on a 1080×1920 screen lands at (340, 810).
            if (root != decor && root.getLayoutParams() instanceof WindowManager.LayoutParams) {
                WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
                if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                    // The dim is painted before the dialog and over everything already drawn; a
                    // dimAmount of 0.6 gives alpha 153.
                    canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
                }
                Gravity.apply(lp.gravity, root.getWidth(), root.getHeight(), new Rect(0, 0, w, h), lp.x, lp.y, where);
            }
            canvas.save();
            canvas.translate(where.left, where.top);
            root.draw(canvas);
            canvas.restore();
        }
        // getAbsoluteFile gives a bare file name a parent directory, so mkdirs always has a folder
        // to create.
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
