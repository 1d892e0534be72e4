package com.hd.walls.settings;

import android.app.WallpaperManager;
import android.app.job.JobParameters;
import android.content.Context;

import com.hd.walls.service.backgroundchanger.SchedulerWallChangeService;
import com.hd.walls.testing.StandInServer;
import com.hd.walls.utils.AppConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowJobService;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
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
        for (int i = 0; i < 20; i++) assertTrue(new File(cache, "old" + i + ".jpg").createNewFile());

        JobParameters params = new JobParameters(null, null, 10001, null, null, null, 0,
                false, false, false, null, null, null);
        assertTrue(service.onStartJob(params));
        ShadowJobService job = Shadow.extract(service);
        StandInServer.waitUntil(job::getIsJobFinished);

        assertNotNull(shadowOf(WallpaperManager.getInstance(service)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // 20 cached files are cut to 15 before the newest favourite (7) is downloaded.
        List<String> files = Arrays.asList(cache.list());
        assertEquals(16, files.size());
        assertTrue(files.contains("7.jpg"));
        assertTrue(server.requests().stream().anyMatch(q -> q.contains("image_id=7") && q.contains("block=download")));
        assertEquals(1, service.getSharedPreferences("SchedulerWallChangeService", Context.MODE_PRIVATE)
                .getInt(SchedulerWallChangeService.PREV, 0));
    }
}
