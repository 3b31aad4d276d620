package com.example.tvdemo;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import com.example.tvdemo.models.Channel;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen player for a channel list. The list is read from playListStatic, and only the start
 * index comes from the intent.
 */
public class Player extends AppCompatActivity {


    /**
     * Shared list the caller sets before starting this activity. handleIntent casts it to
     * ArrayList, so any other List type fails that cast and the activity finishes.
     */
    public static List<Channel> playListStatic = null;

    ExoPlayer player;
    PlayerView playerView;
    boolean isFullscreen = false;
    View fullscreenButton;

    int currentIndex;

    ProgressBar progressBar;


    AudioManager audioManager;

    ArrayList<Channel> channelList;

    androidx.media3.common.Player.Listener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);

        progressBar=findViewById(R.id.progressBar);
        playerView=findViewById(R.id.exo_play);

        // Initialize the player ONLY ONCE, not per channel (onRestart rebuilds it after onStop)
        try {
            player = new ExoPlayer.Builder(this).build();
            playerView.setPlayer(player);
        } catch (Exception e) {
            Log.e("PlayerError", "Player init error: " + e.getMessage());
            Toast.makeText(this, "Failed to initialize player", Toast.LENGTH_SHORT).show();
            finish(); // Exit if player can't be initialized
            return;
        }

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        // Read the channel list and start index
        handleIntent(getIntent());

        // Fullscreen button listener (fullscreen button of the player controls, if available)
        playerView.post(() -> {
            fullscreenButton = playerView.findViewById(R.id.exo_fullscreen_button);
            if (fullscreenButton != null) {
                fullscreenButton.setOnClickListener(v -> toggleFullscreen());
            }
        });

    }



    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (intent == null) return;

        try {
            // This reads the shared static list rather than the intent, so a new intent only
            // changes the index.
            channelList = (ArrayList<Channel>) Player.playListStatic;
            // Defaults to the first channel when no index extra is present.
            currentIndex = intent.getIntExtra("current_index", 0);

            if (channelList == null || channelList.isEmpty()) {
                Toast.makeText(this, "Channel list is empty", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                setupPlayer(); // Setup player with new data
            }
        } catch (Exception e) {
            Log.e("PlayerError", "Data parsing error: " + e.getMessage());
            Toast.makeText(this, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void setupPlayer() {
        // An out-of-range index does nothing and leaves the screen without playback, instead of
        // clamping.
        if (currentIndex < 0 || currentIndex >= channelList.size()) return;

        Channel channel = channelList.get(currentIndex);
        String videoUrl = channel.getChannelUrl();

        // Reached when both channel_url and m3u_url are null or empty. The previous stream keeps
        // playing.
        if (videoUrl == null || videoUrl.isEmpty()) {
            Toast.makeText(this, "Invalid Video URL", Toast.LENGTH_SHORT).show();
            return;
        }

        // Stop previous playback and clear media items
        if (player != null) {
            player.stop();
            player.clearMediaItems();
        }

        // Set the player again to the PlayerView (important for switching)
        playerView.setPlayer(player);

        // Create and set new media item
        MediaItem mediaItem = MediaItem.fromUri(videoUrl);
        player.setMediaItem(mediaItem);
        player.prepare();
        player.setPlayWhenReady(true);

        // Add listener for progress bar updates, replacing the one of the previous setup
        if (listener != null) player.removeListener(listener);
        listener = new androidx.media3.common.Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                if (playbackState == androidx.media3.common.Player.STATE_READY) {
                    progressBar.setVisibility(View.GONE);
                } else if (playbackState == androidx.media3.common.Player.STATE_BUFFERING) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                Toast.makeText(Player.this, "Playback Error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            }
        };
        player.addListener(listener);
    }

    // Toggle fullscreen by showing or hiding the system bars
    private void toggleFullscreen() {
        if (isFullscreen) {
            // API 30 and up use WindowInsetsController. Older versions use the deprecated system
            // UI flags.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowInsetsController controller = getWindow().getInsetsController();
                if (controller != null) {
                    controller.show(WindowInsets.Type.systemBars());
                }
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
            isFullscreen = false;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowInsetsController controller = getWindow().getInsetsController();
                if (controller != null) {
                    controller.hide(WindowInsets.Type.systemBars());
                }
            } else {
                // IMMERSIVE_STICKY brings the bars back only briefly on swipe, then hides them
                // again.
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
            isFullscreen = true;
        }
    }


    // Switch to the previous or next channel, wrapping around the list
    private void switchChannel(boolean next) {
        // The player is null after onStop releases it, until onRestart rebuilds it. Key presses
        // then do nothing here.
        if (player != null) {
            if (next) {
                // Wraps forward, for example index 4 of 5 becomes (4+1)%5 = 0.
                currentIndex = (currentIndex + 1) % channelList.size();
            } else {
                // Adding the size keeps the operand non-negative, because Java's % keeps the sign
                // of the dividend. For example index 0 of 5 becomes (0-1+5)%5 = 4.
                currentIndex = (currentIndex - 1 + channelList.size()) % channelList.size();
            }
            // The toast below reports the new index even when setupPlayer returns early for an
            // empty URL.
            setupPlayer();
            Toast.makeText(this,
                    "Channel: " + channelList.get(currentIndex).getChannelName(),
                    Toast.LENGTH_SHORT
            ).show();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_MEDIA_NEXT:
            // The D-pad left and right keys are taken for channel switching, so they never reach
            // the player controls for seeking.
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                switchChannel(true); // Next channel
                return true;

            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
            case KeyEvent.KEYCODE_DPAD_LEFT:
                switchChannel(false); // Prev channel
                return true;

            case KeyEvent.KEYCODE_VOLUME_UP:
                audioManager.adjustVolume(AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                return true;

            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustVolume(AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                return true;

            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE: // Play/Pause for Bluetooth
                // This uses player without a null check, unlike the other player paths: after
                // onStop releases it, onRestart rebuilds it before the activity shows again.
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.play();
                }
                return true;

            // Back closes the activity directly instead of using the default back handling.
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;

            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            player.pause(); // Pause playback when activity is not in focus
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Rebuild the player that onStop released and play the current channel again
        player = new ExoPlayer.Builder(this).build();
        playerView.setPlayer(player);
        setupPlayer();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Release player when activity is no longer visible
        releasePlayer();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        releasePlayer(); // Ensure player is released when activity is destroyed
    }

    /**
     * Safe to call twice, since player is set to null and the second call skips the release.
     */
    private void releasePlayer() {
        if (player != null) {
            player.setPlayWhenReady(false); // Stop playback immediately
            player.stop();
            // Detaching before release keeps the view from holding a released player.
            playerView.setPlayer(null); // Detach player from PlayerView
            player.release();
            player = null;
        }
        if (audioManager != null) {
            audioManager.abandonAudioFocus(null);
        }
    }
}
