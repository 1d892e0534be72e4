package com.hd.walls.settings;

import android.app.WallpaperManager;
import android.app.job.JobParameters;
import android.content.Context;

import com.google.gson.Gson;
import com.hd.walls.models.FileSize;
import com.hd.walls.models.ImagesRequest;
import com.hd.walls.models.UserSettings;
import com.hd.walls.models.WallColorsRequest;
import com.hd.walls.module.components.PreferenceModule;
import com.hd.walls.objects.WallImage;
import com.hd.walls.service.ApiServiceImpl;
import com.hd.walls.service.JSONManager;
import com.hd.walls.service.backgroundchanger.SchedulerWallChangeService;
import com.hd.walls.service.backgroundchanger.WallpaperBackgroundService;
import com.hd.walls.testing.StandInServer;
import com.hd.walls.utils.AppConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowJobService;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.observers.TestSubscriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SchedulerWallChangeServiceTest {

    @Rule
    public StandInServer server = new StandInServer();

    @Test
    public void runTrimsCacheAndSetsNewestFavouriteAsWallpaper() throws IOException {
        SettingsActivityTest.like("3");
        SettingsActivityTest.like("7");
        SchedulerWallChangeService service = Robolectric.buildService(SchedulerWallChangeService.class).create().get();
        File cache = AppConfig.getCacheFolder(service);
        // Twenty filler files that the run is expected to trim.
        for (int i = 0; i < 20; i++) assertTrue(new File(cache, "old" + i + ".jpg").createNewFile());

        // The parameters are built directly, with job id 10001 and the other fields empty.
        JobParameters params = new JobParameters(null, null, 10001, null, null, null, 0,
                false, false, false, null, null, null);
        // true means the job keeps running after onStartJob returns, so its end is awaited through
        // ShadowJobService.
        assertTrue(service.onStartJob(params));
        ShadowJobService job = Shadow.extract(service);
        StandInServer.waitUntil(job::getIsJobFinished);

        assertNotNull(shadowOf(WallpaperManager.getInstance(service)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // 20 cached files are cut to 15 before the newest favourite (7) is downloaded.
        List<String> files = Arrays.asList(cache.list());
        // The 20 fillers are cut to 15, and adding the downloaded 7.jpg gives 16 files.
        assertEquals(16, files.size());
        assertTrue(files.contains("7.jpg"));
        assertTrue(server.requests().stream().anyMatch(q -> q.contains("image_id=7") && q.contains("block=download")));
        // After one run, PREV is expected to hold 1.
        assertEquals(1, service.getSharedPreferences("SchedulerWallChangeService", Context.MODE_PRIVATE)
                .getInt(SchedulerWallChangeService.PREV, 0));
    }

    @Test
    public void offlineRequestsEndWithTheErrorAlone() {
        // The second argument answers false, and every request below must fail without reaching
        // the server.
        ApiServiceImpl api = new ApiServiceImpl(RuntimeEnvironment.getApplication(), () -> false, new Gson());
        WallImage image = new WallImage();
        image.setId("7");
        image.setViews("0");
        ImagesRequest images = new ImagesRequest();
        images.setBlock("images");
        WallColorsRequest colors = new WallColorsRequest();
        colors.setBlock("images");
        for (Observable<?> request : Arrays.asList(api.uploadImage(AppConfig.getCacheFolder(RuntimeEnvironment.getApplication()), image),
                api.updateImage(image), api.fetchImages(images), api.fetchWallColors(colors))) {
            TestSubscriber<Object> subscriber = new TestSubscriber<>();
            // unsafeSubscribe skips RxJava's SafeSubscriber wrapper, so the error reaches the
            // TestSubscriber exactly as emitted.
            request.unsafeSubscribe(subscriber);
            subscriber.assertError(UnknownHostException.class);
            subscriber.assertNoValues();
            // Each observable must end with the error alone, with no value and no completion
            // alongside it.
            subscriber.assertNotCompleted();
        }
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void downloadCutOffPartwayLeavesNoFile() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below for the base URL.
        try (ServerSocket socket = new ServerSocket(0)) {
            new Thread(() -> {
                try (Socket client = socket.accept()) {
                    // One read takes in the request, and the reply does not depend on its content.
                    client.getInputStream().read(new byte[8192]);
                    // The chunk header 1000 is hexadecimal for 4096 bytes, but only 2000 bytes
                    // follow before the socket closes, so the body ends partway.
                    client.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Disposition: attachment; full_block=0\r\n"
                            + "Transfer-Encoding: chunked\r\n\r\n1000\r\n" + "x".repeat(2000)).getBytes());
                } catch (IOException ignored) {
                }
            }).start();
            ApiServiceImpl api = new ApiServiceImpl(RuntimeEnvironment.getApplication(), () -> true, new Gson());
            // baseUrl is private, so reflection points this instance at the local socket.
            Field baseUrl = ApiServiceImpl.class.getDeclaredField("baseUrl");
            baseUrl.setAccessible(true);
            baseUrl.set(api, "http://127.0.0.1:" + socket.getLocalPort() + "/");
            File cache = AppConfig.getCacheFolder(RuntimeEnvironment.getApplication());
            WallImage image = new WallImage();
            image.setId("7");
            TestSubscriber<FileSize> subscriber = new TestSubscriber<>();
            api.uploadImage(cache, image).subscribe(subscriber);
            // The cut-off download is expected to be reported as UnknownHostException, like the
            // offline case, and no partial 7.jpg may remain.
            subscriber.assertError(UnknownHostException.class);
            assertFalse(new File(cache, "7.jpg").exists());
        }
    }

    @Test
    public void backgroundServiceKeepsToWifiOnlyAndStopsChangingOnceDestroyed() throws InterruptedException {
        UserSettings settings = PreferenceModule.getUserSettingsPreference().getValue();
        settings.setActivateWiFiLoading(true);
        settings.setActivateBackgroudChange(true);
        PreferenceModule.getUserSettingsPreference().setValue(settings);
        ServiceController<WallpaperBackgroundService> controller = Robolectric.buildService(WallpaperBackgroundService.class).create();
        // Robolectric's device is on mobile data.
        assertFalse(controller.get().isNetworkConnected());
        controller.destroy();
        // The changer's first tick would come one second after the start.
        Thread.sleep(2500);
        // Nothing may reach the server after destroy, not even the changer's first tick.
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void voteAfterTheServerStopsCountsAsNoVote() {
        JSONManager manager = new JSONManager(RuntimeEnvironment.getApplication());
        // sendVote returns 1 while the server answers and 0 once it has stopped, without throwing.
        assertEquals(1, manager.sendVote("vote", "3", "0"));
        server.stop();
        assertEquals(0, manager.sendVote("vote", "3", "0"));
    }
}
