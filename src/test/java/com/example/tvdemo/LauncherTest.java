/*
 * Robolectric tests that make real HTTP calls through ApiClient. One drives LauncherActivity until
 * it starts Player, then checks the extra and the list handed over. The other calls getAppData
 * synchronously. Both need the API at R.string.base_url to answer, and the first expects a
 * two-channel list whose second channel is Sports.
 */
package com.example.tvdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.example.tvdemo.api.ApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Runs against the stand-in API server (stubs/ApiServer.java), which .ci/run starts. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherLoadsTheChannelsAndOpensPlayerOnTheFirst() throws Exception {
        // Cleared first so a list left by another test cannot make the size checks pass.
        Player.playListStatic = null;
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The callback is posted to the main looper from a network thread. The loop sleeps and
        // idles up to 100 times at 50 ms each, about five seconds, until an activity is started.
        for (int i = 0; i < 100 && shadowOf(launcher).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // get consumes the intent that peek only looked at. If nothing started, started is null
        // and the next line throws.
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Player.class.getName(), started.getComponent().getClassName());
        assertEquals(0, started.getIntExtra("current_index", -1));
        assertEquals(2, Player.playListStatic.size());
        assertEquals("Sports", Player.playListStatic.get(1).getChannelName());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void getAppDataPostsAndReturnsAppData() throws Exception {
        // execute blocks on the test thread, so no looper idling is needed here.
        assertNotNull(ApiClient.create(RuntimeEnvironment.getApplication()).getAppData().execute().body());
    }
}
