/*
 * Builds an audio control bar (play/pause button, position seek bar, elapsed-time label and mute
 * toggle) plus a vertical volume slider, and drives a MediaPlayer and the music-stream volume from
 * them. initialize lays out the views, reads the current volume and registers a system-settings
 * observer; setMusicFile then prepares a player asynchronously, and play only starts once
 * onPrepared has set isPrepared. While playing, a Runnable re-posts itself every second to move
 * the seek bar and update the time label. musicStream and oldStream are shared by the slider, mute
 * toggle and observer to remember which level to restore. onDestroy releases the player, stops the
 * updates and unregisters the observer.
 */
package com.LanlaRel.customviews;

import android.content.Context;
import android.database.ContentObserver;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.LanlaRel.R;
import com.LanlaRel.utils.UtilsMethods;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBarWrapper;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class MediaControlView extends RelativeLayout {

    public static final String MUSIC_FILE = "MUSIC_FILE.WAV";
    private MediaPlayer mediaPlayer;
    private TextView textViewDuration;
    private SeekBar seekBar;
    private VerticalSeekBar verticalSeekBar;
    private ImageView imageViewVol, imageViewPlayPause;
    private LinearLayout linearLayout;
    private VerticalSeekBarWrapper barWrapper;
    private Handler handler;
    private AudioManager audioManager;
    private SettingsContentObserver observer;
    private int musicStream;
    private String soundFile;
    private int MAX_STREAM_VOL;
    private int oldStream;
    private boolean isFileDownloaded;
    private boolean isPrepared;

    public MediaControlView(Context context) {
        super(context);
        initialize();
    }

    public MediaControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public MediaControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }
    /**
     * Only acts while playing: pauses, stops the once-a-second progress updates and shows the play
     * icon; with no player or an already paused one it does nothing.
     */
    public void PauseMedia(){
        if (mediaPlayer != null){
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                handler.removeCallbacks(runnable);
                imageViewPlayPause.setImageResource(R.drawable.ic_play_arrow_white_24dp);
            }
        }

    }


    /**
     * Looks up the file by exact name in the app's internal files directory; the file must already
     * exist there, since the first match is read directly.
     */
    public static File getMusicFile(Context context) {
        return context.getFilesDir().listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.equals(MUSIC_FILE);
            }
        })[0];
    }


    /**
     * Only user drags seek the player; the programmatic setProgress calls from the progress
     * Runnable arrive with fromUser false, so they don't cause a seek back to the same spot.
     * Progress is in milliseconds because the bar's max is the track duration.
     */
    SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (mediaPlayer != null && fromUser) {
                mediaPlayer.seekTo(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    /**
     * Reposts itself every time it runs, so it keeps ticking until removeCallbacks is called;
     * pausing, completion and onDestroy remove it.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                int duration = mediaPlayer.getCurrentPosition();
                seekBar.setProgress(duration);
                // The label shows minutes and seconds of the current position, e.g. 75000 ms is
                // shown as 01:15.
                textViewDuration.setText(getTime(duration));
            }
            handler.postDelayed(this, 1000);
        }
    };
    /**
     * Toggles playback; a start tap is ignored until the async prepare has finished, so taps made
     * while loading are simply lost.
     */
    private View.OnClickListener playPauseListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    handler.removeCallbacks(runnable);
                    imageViewPlayPause.setImageResource(R.drawable.ic_play_arrow_white_24dp);
                } else if (isPrepared) {
                    mediaPlayer.start();
                    handler.post(runnable);
                    imageViewPlayPause.setImageResource(R.drawable.ic_pause_white_24dp);
                }
            }
        }
    };

    /**
     * A user move on the volume slider sets the system music volume and stores it in both
     * musicStream and oldStream, so a later mute/unmute returns to this level; flag 0 shows no
     * system volume UI.
     */
    SeekBar.OnSeekBarChangeListener volBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                musicStream = oldStream = progress;
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };
    /**
     * Muting saves the current level in oldStream before setting 0; unmuting restores it, or half
     * the maximum when the saved level is 0, e.g. max 15 gives 7 by integer division.
     */
    private View.OnClickListener volOffOnListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (musicStream != 0) {
                imageViewVol.setImageResource(R.drawable.ic_volume_off_white_24dp);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                oldStream = musicStream;
                musicStream = 0;
            } else {
                if (oldStream == 0) {
                    oldStream = MAX_STREAM_VOL / 2;
                }
                musicStream = oldStream;

                imageViewVol.setImageResource(R.drawable.ic_volume_up_white_24dp);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, musicStream, 0);
            }
        }
    };

    void initialize() {
        // Registered with descendants included, so any change under the system settings URI,
        // including volume changes made elsewhere, reaches onChange on the main thread; onDestroy
        // must unregister it.
        observer = new SettingsContentObserver(getContext(), new Handler(Looper.getMainLooper()));
        getContext().getContentResolver().registerContentObserver(
                android.provider.Settings.System.CONTENT_URI, true, observer);

        int toolbarHeight = UtilsMethods.dpToPx(getContext(), 50);
        int padding = UtilsMethods.dpToPx(getContext(), 5);

        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // Used both as the volume slider's maximum and to compute the default unmute level.
        MAX_STREAM_VOL = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // Creating seekbar

        handler = new Handler();
        linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(RelativeLayout.CENTER_VERTICAL);
        linearLayout.setBackgroundColor(Color.parseColor("#50000000"));

        imageViewPlayPause = new ImageView(getContext());
        imageViewPlayPause.setPadding(padding, padding, padding, padding);
        imageViewPlayPause.setOnClickListener(playPauseListener);
        imageViewPlayPause.setImageResource(R.drawable.ic_play_arrow_white_24dp);
        // Play/pause button is a square of the 50 dp toolbar height.
        linearLayout.addView(imageViewPlayPause, toolbarHeight, toolbarHeight);

        seekBar = new SeekBar(getContext());
        seekBar.setOnSeekBarChangeListener(seekBarChangeListener);
        LinearLayout.LayoutParams seekParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        seekParam.gravity = Gravity.CENTER_VERTICAL;
        // Weight 1 lets the seek bar take whatever width the fixed-size buttons and label leave
        // over.
        seekParam.weight = 1;
        linearLayout.addView(seekBar, seekParam);

        textViewDuration = new TextView(getContext());
        textViewDuration.setText("00:00");
        textViewDuration.setTextColor(Color.WHITE);
        textViewDuration.setGravity(Gravity.CENTER);
        linearLayout.addView(textViewDuration, LinearLayout.LayoutParams.WRAP_CONTENT, toolbarHeight);

// add volume image
        imageViewVol = new ImageView(getContext());
        imageViewVol.setOnClickListener(volOffOnListener);
        imageViewVol.setPadding(padding, padding, padding, padding);
        // Seeds both volume fields and the icon from the current system volume, so a first unmute
        // from 0 falls back to half the maximum.
        musicStream = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        oldStream = musicStream;
        if (musicStream != 0) {
            imageViewVol.setImageResource(R.drawable.ic_volume_up_white_24dp);
        } else {
            imageViewVol.setImageResource(R.drawable.ic_volume_off_white_24dp);
        }
        linearLayout.addView(imageViewVol, toolbarHeight, toolbarHeight);

        barWrapper = new VerticalSeekBarWrapper(getContext());
        // The id is needed so the control row below can be placed LEFT_OF this wrapper.
        barWrapper.setId(R.id.barWrapper);
        barWrapper.setBackgroundColor(Color.parseColor("#50000000"));
        // The volume slider sits in a square at the bottom-right corner, the same size as the
        // toolbar buttons.
        LayoutParams parentParam = new LayoutParams(toolbarHeight, toolbarHeight);
        parentParam.addRule(ALIGN_PARENT_BOTTOM);
        parentParam.addRule(ALIGN_PARENT_RIGHT);

        verticalSeekBar = new VerticalSeekBar(getContext());
        verticalSeekBar.setRotationAngle(270);
        verticalSeekBar.setOnSeekBarChangeListener(volBarChangeListener);
        verticalSeekBar.setMax(MAX_STREAM_VOL);
        FrameLayout.LayoutParams verticalParam = new FrameLayout.LayoutParams(0, 0);
        barWrapper.addView(verticalSeekBar, verticalParam);

        addView(barWrapper, parentParam);

        LayoutParams linearParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        linearParam.addRule(ALIGN_PARENT_BOTTOM);
        linearParam.addRule(ALIGN_PARENT_LEFT);

        // ALIGN_PARENT_START exists only from API 17, so older devices keep just the left
        // alignment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            linearParam.addRule(ALIGN_PARENT_START);
        }

        // Ends the control row where the volume wrapper begins, keeping the two side by side at
        // the bottom.
        linearParam.addRule(LEFT_OF, barWrapper.getId());

        addView(linearLayout, linearParam);
    }


    public void setMusicFile(final String url) throws IOException {


        // A null or empty URL is ignored and leaves the current player untouched.
        if (!TextUtils.isEmpty(url)) {
            // Spaces are encoded as %20 before parsing the URL as a Uri.
            soundFile = url.replace(" ", "%20");

            // Reset before the new player exists so play taps stay disabled until this player
            // reports prepared.
            isPrepared = false;
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(getContext(), Uri.parse(soundFile));
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Seek bar max is the duration in milliseconds, matching the positions written
                    // by the progress Runnable.
                    seekBar.setMax(mediaPlayer.getDuration());
                    isPrepared = true;
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The handler is null after onDestroy, hence the check before removing the
                    // progress updates.
                    if (handler != null) {
                        handler.removeCallbacks(runnable);
                    }
                    imageViewPlayPause.setImageResource(R.drawable.ic_play_arrow_white_24dp);
                }
            });
            // Returns at once; playback becomes possible only when onPrepared runs.
            mediaPlayer.prepareAsync();
        }

    }

    /**
     * Re-syncs the volume fields and the vertical slider whenever a system setting changes;
     * self-notifications are turned off, and only non-self changes are handled.
     */
    public class SettingsContentObserver extends ContentObserver {

        public SettingsContentObserver(Context c, Handler handler) {
            super(handler);
        }

        @Override
        public boolean deliverSelfNotifications() {
            return false;
        }

        @Override
        public void onChange(boolean selfChange) {
            if (!selfChange) {
                musicStream = oldStream = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                verticalSeekBar.setProgress(musicStream);
            }
        }
    }

    /**
     * Stops and releases the player and nulls it, so later calls to PauseMedia or the play button
     * do nothing; then stops the progress updates and unregisters the settings observer.
     */
    public void onDestroy() {

        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (handler != null) {
            handler.removeCallbacks(runnable);
            handler = null;
            runnable = null;
        }

        getContext().getContentResolver().unregisterContentObserver(observer);
    }

    /**
     * Pausing the host only pauses playback; the player stays prepared so play can resume.
     */
    public void onPause() {
        PauseMedia();
    }

    /**
     * Minutes are not wrapped at an hour, e.g. 3665000 ms gives 61:05.
     */
    String getTime(int duration) {
        long minutes = TimeUnit.MILLISECONDS.toMinutes(duration);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(duration) % 60;

        String time = String.format(Locale.getDefault(), "%02d", minutes) + ":" +
                String.format(Locale.getDefault(), "%02d", seconds);
        return time;
    }
}
