/*
 * Drives the app screen by screen under Robolectric, with requests answered by StandInServer, in
 * the order a user would go: the launcher activity, then the main activity it starts, then a
 * details activity from the first wallpaper tile, then two drawer entries. Each next activity is
 * built from the intent the previous one started, so the chain breaks if an activity starts
 * nothing. show prints the visible texts of each screen and writes a PNG. At xhdpi one dp is two
 * pixels, so a full 360x640 dp window is 720x1280 pixels.
 */
package com.hd.walls;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.hd.walls.testing.StandInServer;
import com.hd.walls.ui.start.StartActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as a user would, against the stand-in server: the launcher screen, the main screen,
 * a wallpaper's details, Settings and About. Prints what each screen shows and saves a screenshot
 * of it under target/screens/. Started by the README's run command, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProgramRun {

    @Rule
    public StandInServer server = new StandInServer();

    @Test
    public void run() throws IOException {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        show("1-start", start);
        // Waits until the launcher activity is finishing, so the intent it started can be read
        // below.
        StandInServer.waitUntil(start::isFinishing);

        Activity main = open(shadowOf(start).getNextStartedActivity());
        // The main screen reloads its tabs once with the saved categories half a second after start.
        long settled = System.currentTimeMillis() + 2000;
        // Both conditions must hold: at least two seconds have passed and a wallpaper image is
        // visible. The screenshot then shows the tabs after their reload.
        StandInServer.waitUntil(() -> System.currentTimeMillis() > settled
                && firstWallpaper(main.getWindow().getDecorView()) != null);
        show("2-main", main);

        // Clicks the same tile that firstWallpaper finds, so details open for the first wallpaper
        // shown.
        firstWallpaper(main.getWindow().getDecorView()).performClick();
        Activity details = open(shadowOf(main).getNextStartedActivity());
        show("3-details", details);

        ListView drawer = main.findViewById(R.id.left_drawer);
        // Rows 2 and 5 of the drawer are the ones saved as 4-settings and 5-about. The row is
        // passed as both position and id.
        for (int row : new int[]{2, 5}) {
            drawer.performItemClick(drawer, row, row);
            Activity screen = open(shadowOf(main).getNextStartedActivity());
            show(row == 2 ? "4-settings" : "5-about", screen);
        }
    }

    private static Activity open(Intent intent) {
        // The intent must name its component explicitly, because activityClass reads the activity
        // class from it.
        Activity activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
        StandInServer.waitUntil(() -> true);
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The image of the first wallpaper in a grid, once one is shown. */
    private static View firstWallpaper(View view) {
        // Searches depth-first in child order, so the first visible imageView met wins. isShown is
        // false if any ancestor is hidden. Returns null when the tree has none, which the wait in
        // run treats as not ready yet.
        if (view.getId() == R.id.imageView && view.isShown()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = firstWallpaper(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void show(String name, Activity activity) throws IOException {
        View decor = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(decor, texts);
        // Prints a line like "== 2-main (MainActivity): [a] [b]", with one bracket per non-empty
        // text in tree order.
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + "):" + texts);

        // The decor must already be laid out, because createBitmap throws on a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // Skips a hidden view's whole subtree, so only texts the screenshot can show are printed.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
