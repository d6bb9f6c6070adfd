/*
 * Builds MainActivity under Robolectric with native graphics, makes it visible and lets the app's
 * first requests to the test server settle. It then walks the window's view tree to print every
 * visible, non-empty text. Finally it draws the same root view into a bitmap and saves it as a PNG
 * under target.
 */
package com.ralnenor.assistchat;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (README): launches MainActivity against the API stand-in, prints the texts the first
 * screen shows and saves a picture of it to target/start-screen.png. Not part of the test run;
 * run it with -Dtest=AppStart.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends ApiTestBase {

    @Test
    public void start() throws Exception {
        // setup() runs the create, start and resume steps. visible() attaches the window, so the
        // decor view gets a measured width and height, which the bitmap below needs.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        View root = controller.get().getWindow().getDecorView();
        // The condition never holds, so this only lets the given time pass for asynchronous
        // replies to reach the screen.
        waitFor(() -> false, 3000);
        System.out.println("== MainActivity shows:");
        printTexts(root);
        // The bitmap takes the root's laid-out size; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory. Quality 100 does not matter for PNG,
        // which is lossless.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== saved target/start-screen.png");
    }

    /**
     * Visits views depth-first in child order. A view that is not VISIBLE is skipped together with
     * all its children.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
