/*
 * Robolectric tests of the Player activity. Each test seeds Player.playListStatic, builds the
 * activity with a current_index extra, then drives it through key events, lifecycle steps and its
 * player, playerView, progressBar, audioManager and channelList fields. Channels use three kinds
 * of file URI: made-up paths that only need to be queued, a missing file that keeps the player
 * buffering until it fails, and a generated silent WAV that really plays. Playback runs off the
 * main thread, so waitUntil pairs real sleeps with advancing the main looper's clock.
 */
package com.example.tvdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowInsets;

import com.example.tvdemo.models.Channel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The shadow is installed for every test here, so volume keys change the shadowed music stream.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayerTest.VolumeShadow.class)
public class PlayerTest {

    /** Robolectric drops adjustVolume; a device's media session applies it to the music stream. */
    @Implements(AudioManager.class)
    public static class VolumeShadow extends ShadowAudioManager {
        @Implementation
        protected void adjustVolume(int direction, int flags) {
            // Routing to the music stream lets the key handler's effect be read back with
            // getStreamVolume.
            adjustStreamVolume(AudioManager.STREAM_MUSIC, direction, flags);
        }
    }

    // Nothing is there: the player retries and stays in buffering for a while, then fails.
    private static final String MISSING = "file:///nonexistent/none.wav";

    /**
     * Each test gets a fresh folder for the WAV file, and the folder is deleted after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Kept so a test can take the same activity through later lifecycle steps and new intents.
     */
    private ActivityController<Player> controller;

    private Player start(int index, String json) {
        // The TypeToken keeps the ArrayList<Channel> element type, which a plain class literal
        // would lose to erasure.
        Player.playListStatic = new Gson().fromJson(json, new TypeToken<ArrayList<Channel>>() {}.getType());
        // setup runs create, start, postCreate, resume and visible, so the channel is already
        // loaded when this returns.
        controller = Robolectric.buildActivity(Player.class, new Intent().putExtra("current_index", index)).setup();
        return controller.get();
    }

    /**
     * The JSON is built by concatenation, so names and URLs must not contain quotes.
     */
    private static String channel(String name, String url) {
        return "{\"channel_name\":\"" + name + "\",\"channel_url\":\"" + url + "\"}";
    }

    private static String uri(Player activity) {
        // Throws if nothing is queued, because getCurrentMediaItem is then null.
        return activity.player.getCurrentMediaItem().localConfiguration.uri.toString();
    }

    private static void press(Player activity, int keyCode) {
        // Only ACTION_DOWN is sent, so these tests expect the activity to act on key down.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds of a 50 ms sleep plus 200 ms of looper time. That is about 5 s of
        // wall clock and 20 s of simulated time before the final assert fails.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        assertTrue(done.getAsBoolean());
    }

    /** Two seconds of silence as 8 kHz 8-bit PCM, which plays without a codec. */
    private String wav() throws Exception {
        // 16000 one-byte samples at 8000 per second give the two seconds.
        int size = 16000;
        // A 44-byte header precedes the samples, and WAV fields are little-endian.
        ByteBuffer data = ByteBuffer.allocate(44 + size).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size is the file length minus 8, which is 36 + size. The fmt chunk holds 16
        // bytes: PCM format 1, mono, 8000 Hz, byte rate 8000, block align 1 and 8 bits per sample.
        data.put("RIFF".getBytes()).putInt(36 + size).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000)
                .putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(size);
        File file = folder.newFile("silence.wav");
        Files.write(file.toPath(), data.array());
        return Uri.fromFile(file).toString();
    }

    @Test
    public void playsTheChannelAtTheIndexExtraFallingBackToM3uUrl() {
        Player activity = start(1, "[" + channel("A", "file:///a.mp4")
                + ",{\"channel_name\":\"B\",\"channel_url\":\"\",\"m3u_url\":\"file:///b.ts\"}]");
        assertEquals("file:///b.ts", uri(activity));
        assertTrue(activity.player.getPlayWhenReady());

        Player.playListStatic = activity.channelList;
        // With no current_index extra, the activity is expected to start at index 0, which is A.
        controller = Robolectric.buildActivity(Player.class, new Intent()).setup();
        assertEquals("file:///a.mp4", uri(controller.get()));
    }

    @Test
    public void emptyMissingOrWrongTypeListToastsAndCloses() {
        // An empty list and a null list both give the same toast and close the activity.
        assertTrue(start(0, "[]").isFinishing());
        assertEquals("Channel list is empty", ShadowToast.getTextOfLatestToast());

        Player.playListStatic = null;
        assertTrue(Robolectric.buildActivity(Player.class, new Intent()).setup().get().isFinishing());
        assertEquals("Channel list is empty", ShadowToast.getTextOfLatestToast());

        // An immutable List.of stands in for the wrong-type case. The expected toast starts with
        // Error:.
        Player.playListStatic = List.of(new Channel("A", "file:///a.mp4", null, null));
        assertTrue(Robolectric.buildActivity(Player.class, new Intent()).setup().get().isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error: "));
    }

    @Test
    public void channelWithoutUrlOrIndexOutOfRangePlaysNothing() {
        // An empty URL with no m3u_url yields null, so nothing is queued, but the activity stays
        // open.
        Player activity = start(0, "[" + channel("A", "") + "]");
        assertEquals("Invalid Video URL", ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity.player.getMediaItemCount());
        assertFalse(activity.isFinishing());

        // An index past the end should also queue nothing and leave the activity open.
        activity = start(2, "[" + channel("A", "file:///a.mp4") + "]");
        assertEquals(0, activity.player.getMediaItemCount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void channelKeysSwitchAndWrapWithToast() {
        Player activity = start(0, "[" + channel("A", "file:///a.mp4") + "," + channel("B", "file:///b.mp4") + "]");
        // Right and media-next step forward, and left and media-previous step back. Both
        // directions wrap at the ends of the two-item list, and each switch toasts the new name.
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("file:///b.mp4", uri(activity));
        assertEquals("Channel: B", ShadowToast.getTextOfLatestToast());
        press(activity, KeyEvent.KEYCODE_MEDIA_NEXT);
        assertEquals("file:///a.mp4", uri(activity));
        press(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("file:///b.mp4", uri(activity));
        press(activity, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        assertEquals("file:///a.mp4", uri(activity));
        assertEquals("Channel: A", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void volumeKeysAdjustTheVolume() {
        Player activity = start(0, "[" + channel("A", MISSING) + "]");
        // Starting at 5 leaves room both ways: one up then two downs should land on 4, one step
        // per key.
        activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        press(activity, KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals(6, activity.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        press(activity, KeyEvent.KEYCODE_VOLUME_DOWN);
        press(activity, KeyEvent.KEYCODE_VOLUME_DOWN);
        assertEquals(4, activity.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void playPauseKeyTogglesPlayback() throws Exception {
        // The list is mutable here, since an immutable one makes the activity close.
        Player.playListStatic = new ArrayList<>(List.of(new Channel("A", wav(), null, null)));
        // Only create runs, so the listener is attached before start and resume begin playback.
        controller = Robolectric.buildActivity(Player.class, new Intent()).create();
        Player activity = controller.get();
        // The key is pressed while the channel plays.
        activity.player.addListener(new androidx.media3.common.Player.Listener() {
            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                // Pressing from inside the listener guarantees the toggle happens while playing.
                // The wait below ends once that press has paused playback.
                if (isPlaying) press(activity, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
            }
        });
        controller.start().resume();
        waitUntil(() -> !activity.player.getPlayWhenReady());

        // A second press while paused should set playWhenReady back to true.
        press(activity, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertTrue(activity.player.getPlayWhenReady());
    }

    @Test
    public void backKeyClosesThePlayer() {
        Player activity = start(0, "[" + channel("A", MISSING) + "]");
        press(activity, KeyEvent.KEYCODE_BACK);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fullscreenButtonHidesAndShowsTheSystemBars() {
        Player activity = start(0, "[" + channel("A", MISSING) + "]");
        View button = activity.findViewById(R.id.exo_fullscreen_button);
        button.performClick();
        // Masking with systemBars ignores other inset types. Zero means both bars were asked to
        // hide, and the full mask means both were asked to show again.
        assertEquals(0, activity.getWindow().getInsetsController().getRequestedVisibleTypes()
                & WindowInsets.Type.systemBars());
        button.performClick();
        assertEquals(WindowInsets.Type.systemBars(), activity.getWindow().getInsetsController()
                .getRequestedVisibleTypes() & WindowInsets.Type.systemBars());
    }

    @Test
    public void progressBarShowsWhileBufferingAndHidesWhenReadyOrOnError() throws Exception {
        Player activity = start(0, "[" + channel("A", wav()) + "," + channel("B", MISSING) + "]");
        // READY or later counts, because the two-second clip may already have reached ENDED.
        waitUntil(() -> activity.player.getPlaybackState() >= androidx.media3.common.Player.STATE_READY);
        assertEquals(View.GONE, activity.progressBar.getVisibility());

        // Switching to the missing file puts the player back into buffering, so the bar shows
        // after one run of the main looper.
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        // The error only comes after the retries, which is why waitUntil's long simulated time is
        // needed.
        waitUntil(() -> activity.player.getPlayerError() != null);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Playback Error: "));
    }

    @Test
    public void newIntentSwitchesToItsIndex() {
        Player activity = start(0, "[" + channel("A", "file:///a.mp4") + "," + channel("B", "file:///b.mp4") + "]");
        // The same activity instance should switch to index 1 when it gets the new intent.
        controller.newIntent(new Intent().putExtra("current_index", 1));
        assertEquals("file:///b.mp4", uri(activity));
    }

    @Test
    public void leavingPausesThenReleasesThePlayerAndReturningRebuildsIt() {
        Player activity = start(0, "[" + channel("A", MISSING) + "," + channel("B", "file:///b.mp4") + "]");
        // pause only stops playback. stop releases the player and detaches it from the view,
        // leaving both null.
        controller.pause();
        assertFalse(activity.player.getPlayWhenReady());
        controller.stop();
        assertNull(activity.player);
        assertNull(activity.playerView.getPlayer());

        // restart and resume rebuild the player on the channel it was on, A, and play again. The
        // key presses then show that key handling works on the rebuilt player.
        controller.restart().resume();
        assertEquals(MISSING, uri(activity));
        assertTrue(activity.player.getPlayWhenReady());
        press(activity, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("file:///b.mp4", uri(activity));
        // A full teardown after a rebuild must still leave player null.
        controller.pause().stop().destroy();
        assertNull(activity.player);
    }
}
