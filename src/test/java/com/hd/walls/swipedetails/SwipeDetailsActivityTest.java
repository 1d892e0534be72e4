/*
 * Exercises the full-screen detail pager under Robolectric: opening at a tapped position, zoom
 * locking the pager, a tap hiding the bars, likes, downloads, wallpaper setting and sharing, all
 * against the StandInServer rule. setUp places four WallImage items in the ContentHolder
 * singleton, which the activity reads when it is not opened from a notification, and grants
 * storage permissions so saves reach external storage. Helpers start the activity through
 * SwipeDetailsActivityStarter and move the main looper clock forward, so animations and delayed
 * handlers run, while waitUntil covers network replies. Two tests call WallpaperExtKt directly,
 * and one hosts DummySectionFragment in a plain FragmentActivity.
 */
package com.hd.walls.swipedetails;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.hd.walls.R;
import com.hd.walls.events.WallImagesWrapper;
import com.hd.walls.ext.WallpaperExtKt;
import com.hd.walls.module.components.PreferenceModule;
import com.hd.walls.objects.WallImage;
import com.hd.walls.slidingtabscolors.utils.ContentHolder;
import com.hd.walls.testing.StandInServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import androidx.fragment.app.FragmentActivity;
import kotlin.Unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SwipeDetailsActivityTest {

    @Rule
    public StandInServer server = new StandInServer();

    /**
     * The same WallImage objects go into ContentHolder, so the like test can read the changed
     * views count from here.
     */
    private final List<WallImage> images = new ArrayList<>();

    @Before
    public void setUp() {
        // Ids run from 1 to 4, each with its own preview and main path. Every item starts at 10
        // views, which the like test raises to 11.
        for (int id = 1; id <= 4; id++) {
            WallImage image = new WallImage();
            image.id = String.valueOf(id);
            image._preview = "images/" + id + "_preview.jpg";
            image.set_main("images/" + id + "_main.jpg");
            image.views = "10";
            images.add(image);
        }
        // Index 3, id 4, starts already voted, so its like icon differs from the others.
        images.get(3).setVoted(1);
        ContentHolder.INSTANCE.setItemsList(images);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private SwipeDetailsActivity open(Intent intent) {
        SwipeDetailsActivity activity = Robolectric.buildActivity(SwipeDetailsActivity.class, intent).setup().get();
        // Idling after setup lets the posted pager and page work run before assertions.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private SwipeDetailsActivity openAt(int position) {
        // With false the activity takes its items from ContentHolder;
        // fromNotificationShowsThePushedImages passes true instead.
        return open(SwipeDetailsActivityStarter.getIntent(RuntimeEnvironment.getApplication(), false, position));
    }

    private static int icon(ImageView view) {
        // Compares icons by the drawable resource they were created from, so the assertions can
        // name R.drawable ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static void click(View view) {
        view.performClick();
        // Moves the clock on by 500 ms after the click, so delayed handlers tied to it also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void tap(View view, long at) {
        // A down and an up at the same point 20 ms apart, sharing one downTime, make a single tap.
        view.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 50, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(at, at + 20, MotionEvent.ACTION_UP, 50, 50, 0));
    }

    /** Zoom animations run frame by frame, so the clock is moved on while waiting. */
    private static void untilFrames(BooleanSupplier condition) {
        StandInServer.waitUntil(() -> {
            // Each poll moves the clock on by 16 ms, about one frame, before checking.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            return condition.getAsBoolean();
        });
    }

    @Test
    public void opensAtTappedItemZoomLocksPagerTapTogglesBarsSwipesAndRetryKeepsPage() {
        SwipeDetailsActivity activity = openAt(2);

        assertEquals(2, activity.viewPager.getCurrentItem());
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", which
        // finds the page at index 2.
        DetailImageSwipeFragment page = (DetailImageSwipeFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":2");
        // Index 2 holds id "3" because the ids start at 1.
        assertEquals("3", page.wallImage.getId());
        StandInServer.waitUntil(() -> page.imageView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.progressBar.getVisibility());

        // Zooming to 3x turns the pager's swiping off; going back to 1x turns it on again.
        page.attacher.setScale(3f, true);
        untilFrames(() -> !activity.viewPager.isActivate());
        page.attacher.setScale(1f, true);
        untilFrames(() -> activity.viewPager.isActivate());

        long now = SystemClock.uptimeMillis();
        page.imageView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        page.imageView.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 50, 50, 0));
        // 600 ms passes the platform's double-tap timeout, so the touch counts as a single tap,
        // which hides the action bar and the button panel.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(activity.getSupportActionBar().isShowing());
        assertEquals(View.INVISIBLE, activity.btnsPanel.getVisibility());

        // Item 2 is not voted and shows ic_dislike; item 3, voted in setUp, shows ic_like once the
        // pager moves there.
        assertEquals(R.drawable.ic_dislike, icon(activity.likeImageView));
        activity.viewPager.setCurrentItem(3);
        assertEquals(R.drawable.ic_like, icon(activity.likeImageView));

        activity.onRetryRequest();
        assertTrue(activity.isFinishing());
        // Replaying the restart intent opens at 3, the page current when retry was requested, not
        // the 2 it first opened at.
        assertEquals(3, open(shadowOf(activity).getNextStartedActivity()).viewPager.getCurrentItem());
    }

    @Test
    public void doubleTapOnAWideImageZoomsToTheLimitAndTheNextOneBack() {
        DetailImageSwipeFragment page = (DetailImageSwipeFragment) openAt(0).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":0");
        StandInServer.waitUntil(() -> page.imageView.getVisibility() == View.VISIBLE);
        // A 1000x20 bitmap replaces the loaded image, and update() makes the attacher measure it
        // again.
        page.imageView.setImageDrawable(new BitmapDrawable(page.getResources(), Bitmap.createBitmap(1000, 20, Bitmap.Config.ARGB_8888)));
        page.attacher.update();

        long now = SystemClock.uptimeMillis();
        // Two taps 100 ms apart make one double tap, which zooms all the way to 5x.
        tap(page.imageView, now);
        tap(page.imageView, now + 100);
        untilFrames(() -> Math.abs(page.attacher.getScale() - 5f) < 0.001f);
        // The next pair comes 2 s later, so it is a new double tap, and it brings the scale back
        // to 1x.
        tap(page.imageView, now + 2000);
        tap(page.imageView, now + 2100);
        untilFrames(() -> Math.abs(page.attacher.getScale() - 1f) < 0.001f);
    }

    @Test
    public void fromNotificationShowsThePushedImages() {
        WallImagesWrapper pushed = new WallImagesWrapper();
        // Items with ids 3 and 4 are stored as the pushed images, and ContentHolder is emptied so
        // the activity can only show them from the preference.
        pushed.setImages(images.subList(2, 4));
        PreferenceModule.getWallImagesPreference().setValue(pushed);
        ContentHolder.INSTANCE.setItemsList(new ArrayList<>());

        SwipeDetailsActivity activity = open(SwipeDetailsActivityStarter.getIntent(RuntimeEnvironment.getApplication(), true, 0));
        assertEquals(2, activity.adapter.getCount());
        assertEquals("3", activity.adapter.getImage(0).id);
    }

    @Test
    public void likeTogglesTheVoteOnTheServer() {
        SwipeDetailsActivity activity = openAt(0);

        click(activity.likeImageView);
        StandInServer.waitUntil(() -> icon(activity.likeImageView) == R.drawable.ic_like);
        // The first click votes: the icon turns to ic_like, views go from 10 to 11 and a vote
        // request for id 1 is sent.
        assertEquals("11", images.get(0).views);
        assertTrue(server.requests().stream().anyMatch(q -> q.contains("block=vote") && q.contains("image_id=1")));

        // A second click takes the vote back, and views return to 10.
        click(activity.likeImageView);
        StandInServer.waitUntil(() -> icon(activity.likeImageView) == R.drawable.ic_dislike);
        assertEquals("10", images.get(0).views);
    }

    @Test
    public void downloadSavesTheImageOnce() {
        SwipeDetailsActivity activity = openAt(1);
        // The saved file is named after the item id, 2 here, inside HDWalls on external storage.
        File saved = new File(Environment.getExternalStorageDirectory(), "HDWalls/2.jpg");

        click(activity.downloadButton);
        StandInServer.waitUntil(() -> "Saved to the HDWalls folder".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(saved.length() > 0);
        // Exactly one download request for image 2 goes out for the first save.
        long downloads = server.requests().stream().filter(q -> q.contains("block=download&image_id=2")).count();
        assertEquals(1, downloads);

        click(activity.downloadButton);
        // With the file already present, the second click shows a different toast and sends no
        // further download request.
        StandInServer.waitUntil(() -> "Already saved in the HDWalls folder".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(downloads, server.requests().stream().filter(q -> q.contains("block=download")).count());
    }

    @Test
    public void failedDownloadLeavesNoFile() throws Exception {
        server.stop();
        // A raw HttpServer takes the same port once the rule's server is stopped, and answers
        // every request with 500 and no body.
        HttpServer failing = HttpServer.create(new InetSocketAddress(Integer.getInteger("standin.port")), 0);
        failing.createContext("/", ex -> {
            ex.getResponseHeaders().set("Content-Disposition", "attachment; full_block=0");
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        failing.start();
        try {
            click(openAt(1).downloadButton);
            // Waits until a progress dialog has been shown and closed again. The finally block
            // frees the port even if this wait fails.
            StandInServer.waitUntil(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            failing.stop(0);
        }
        // After the failed download no file is left behind.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "HDWalls/2.jpg").exists());
    }

    @Test
    public void wallpaperOffersUseAsThroughTheFileProvider() {
        SwipeDetailsActivity activity = openAt(0);

        click(activity.wallpaperButton);
        StandInServer.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps an ATTACH_DATA intent, the system's "use as" action.
        Intent useAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, useAs.getAction());
        // The image is offered as a content URI from the com.hd.walls.provider FileProvider, not
        // as a file path.
        assertEquals("content://com.hd.walls.provider/external_files/HDWalls/1.jpg", useAs.getDataString());
    }

    @Test
    public void fullWallpaperIsSetWithWallpaperManager() {
        // Index 3 is id 4, which the request check below looks for.
        SwipeDetailsActivity activity = openAt(3);

        click(activity.fullWallpaperButton);
        StandInServer.waitUntil(() -> "The wallpaper is set".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
        // The server must see the image id together with auto_crop=true.
        assertTrue(server.requests().stream().anyMatch(q -> q.contains("image_id=4") && q.contains("auto_crop=true")));
    }

    @Test
    public void fullWallpaperFromALargeFileIsSampledDown() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File big = new File(app.getCacheDir(), "big.jpg");
        // ImageIO writes a real 4000x3000 JPEG on the JVM; the wallpaper must come out narrower,
        // which shows the decoding sampled it down.
        ImageIO.write(new BufferedImage(4000, 3000, BufferedImage.TYPE_INT_RGB), "jpg", big);
        WallpaperExtKt.setFullWallpaper(app, big, () -> Unit.INSTANCE);
        assertTrue(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth() < 4000);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void wallpaperFromAnUndecodableFileShowsTheError() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File broken = new File(app.getCacheDir(), "broken.jpg");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write("not an image".getBytes());
        }
        // The file holds plain text, so decoding fails and the error toast is expected.
        WallpaperExtKt.setAsWallpaper(app, broken, () -> Unit.INSTANCE);
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void oldPageIsBuiltAgainWhenRecreatedAndSharesThroughTheFileProvider() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        // DummySectionFragment is added under a tag so it can be found again after the activity is
        // recreated.
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, DummySectionFragment.newInstance(null), "page").commitNow();
        controller.recreate();
        DummySectionFragment page = (DummySectionFragment) controller.get().getSupportFragmentManager().findFragmentByTag("page");
        // The recreated fragment must have built its view again.
        assertNotNull(page.getView());

        page.shareBitmap(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        Intent share = shadowOf(controller.get()).getNextStartedActivity();
        // The shared bitmap must travel as a content URI.
        assertEquals("content", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
    }
}
