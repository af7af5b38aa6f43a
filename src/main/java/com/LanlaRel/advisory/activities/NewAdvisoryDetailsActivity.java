/*
 * Shows one advisory item passed as a parcelable extra. Both onCreate and onNewIntent read the
 * extra into data and hand it to initialize. initialize fills the header, date, location and
 * message views, loads the item image behind the audio player and gives the player its sound file.
 * The player view is found in initialize and later driven by onPause and onDestroy, so initialize
 * must run before either of them. While this screen has focus, the volume keys are routed to the
 * music stream.
 */
package com.LanlaRel.advisory.activities;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.LanlaRel.R;
import com.LanlaRel.advisory.model.OBDdt1Item;
import com.LanlaRel.customviews.AudioPlayer;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.utils.TrackingApi;
import com.LanlaRel.utils.UtilsMethods;
import com.bumptech.glide.Glide;

public class NewAdvisoryDetailsActivity extends AppCompatActivity {

    /**
     * Key under which callers put the OBDdt1Item parcelable; both onCreate and onNewIntent read
     * it.
     */
    public static final String EXTRA = "com.LanlaRel.advisory.EXTRA_VALUE";

    OBDdt1Item data;

    private AudioPlayer audioPlayer;
    AudioManager audioManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_advisory_details);

        // If the key is present but its value reads back as null, a RuntimeException is thrown
        // instead of showing an empty screen.
        if (getIntent().hasExtra(EXTRA)) {
            data = getIntent().getParcelableExtra(EXTRA);

            if (data == null) {
                throw new RuntimeException("Please provide parcelable NewAdvisObdDataObj");
            }
        }

        // Kept for onKeyDown, which adjusts the music stream directly.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        findViewById(R.id.imageViewCross).setOnClickListener(new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initialize(data);
    }

    private void initialize(OBDdt1Item data) {

        TextView header = findViewById(R.id.textViewHeader);
        header.setTypeface(UtilsMethods.getTypefaceBold(this));
        // The title, date and location path go through toTitleCase; the local message below is
        // shown as it is.
        header.setText(UtilsMethods.toTitleCase(data.getTitle()));

        TextView textViewDate = findViewById(R.id.textViewDate);
        textViewDate.setText(UtilsMethods.toTitleCase(data.getCreatedDate()));

        TextView textViewLocationPath = findViewById(R.id.textViewLocationPath);
        textViewLocationPath.setText(UtilsMethods.toTitleCase(data.getLocationPath()));

        TextView textViewDetails = findViewById(R.id.textViewDetails);
        textViewDetails.setText(data.getMsgLocal());

        audioPlayer = findViewById(R.id.audioPlayer);
        // The memory cache is skipped, so each initialize loads the image again; the loading icon
        // is shown both while loading and if loading fails.
        Glide.with(this)
                .load(data.getImage())
                .skipMemoryCache(true)
                .placeholder(R.drawable.loading_icon)
                .error(R.drawable.loading_icon)
                .into(audioPlayer.getBgImageView());

        audioPlayer.setSoundFile(data.getSoundfilename());

        // Records the view through TrackingApi with the literal "1", the item's category id as a
        // string and the current user token; this runs on every initialize, so a new intent logs
        // again.
        TrackingApi.getInstance().insertPageContentLog("1",
                Integer.toString(data.getCatId()), lanlaRel.getInstance().getUserTokenId());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // When the activity is reused with a new intent, a fresh extra replaces data; without the
        // extra the previous item is shown and logged again.
        if (intent.hasExtra(EXTRA)) {
            data = intent.getParcelableExtra(EXTRA);

            if (data == null) {
                throw new RuntimeException("Please provide parcelable NewAdvisObdDataObj");
            }
        }
        initialize(data);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // audioPlayer is set by initialize during onCreate, so it is present here.
        audioPlayer.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        audioPlayer.onDestroy();
    }

    // Volume Control buttons
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;

        // Both volume keys change STREAM_MUSIC rather than whichever stream the system would pick,
        // and FLAG_REMOVE_SOUND_AND_VIBRATE means no feedback tone plays; returning true consumes
        // the key, while all other keys go to the default handling.
        switch(event.getKeyCode()){
            case KeyEvent.KEYCODE_VOLUME_UP:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }
}
