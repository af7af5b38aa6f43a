/*
 * Shows one advisory result (title, category path, location path, local message, a background
 * image and an audio clip) from the SearchAdvisoryModel passed in its arguments under "data".
 * Playback is paused when the page stops being visible to the user or when instance state is
 * saved.
 */
package com.LanlaRel.advisory.fragments;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.LanlaRel.R;
import com.LanlaRel.customviews.AudioPlayer;
import com.LanlaRel.managers.serverobjects.SearchAdvisoryModel;
import com.LanlaRel.utils.UtilsMethods;
import com.bumptech.glide.Glide;

public class SearchAdvisoryModelFragment extends Fragment {
    private AudioPlayer audioPlayer;
    private SearchAdvisoryModel data;
    private AudioManager audioManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreateView reads data with no null check, so arguments carrying "data" are a
        // precondition.
        if (getArguments().containsKey("data"))
            data = getArguments().getParcelable("data");

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_advi_details, container, false);
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        TextView header= (TextView) view.findViewById(R.id.textViewHeader);
        header.setTypeface(UtilsMethods.getTypefaceBold(getContext()));
        header.setText(UtilsMethods.toTitleCase(data.getTitle()));
        TextView textViewDate= (TextView) view.findViewById(R.id.textViewDate);
        // This view receives the category path, title-cased.
        textViewDate.setText(UtilsMethods.toTitleCase(data.getCatPath()));

        TextView textViewLocationPath= (TextView) view.findViewById(R.id.textViewLocationPath);
        textViewLocationPath.setText(UtilsMethods.toTitleCase(data.getLocationPath()));
        TextView textViewDetails= (TextView) view.findViewById(R.id.textViewDetails);
        // The local message is shown unchanged, without title-casing.
        textViewDetails.setText(data.getMsgLocal());

        audioPlayer= (AudioPlayer) view.findViewById(R.id.audioPlayer);

        // Only the first image is used, so at least one entry is required. Spaces become %20 and
        // "&amp;" becomes %26 before loading.
        String imageUrl=data.getImage()[0].replace(" ","%20").replace("&amp;","%26");
        if (!imageUrl.startsWith("http://") && !imageUrl.startsWith("https://")) {
            imageUrl = "http://" + imageUrl;
        }
        Glide.with(getContext())
                .load(imageUrl)
                .skipMemoryCache(true)
                .placeholder(R.drawable.loading_icon)
                .error(R.drawable.no_image)
                .into(audioPlayer.getBgImageView());

        // The player is given the sound file name from the model.
        audioPlayer.setSoundFile(data.getSoundfilename());

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only pauses when the page becomes hidden; it never resumes on becoming visible.
        // audioPlayer is null until onCreateView has run.
        if ( !isVisibleToUser && audioPlayer!=null){
            audioPlayer.PauseMediaPlayer();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Pauses playback when state is saved, for example when the app goes to the background.
        if (audioPlayer!=null){
            audioPlayer.PauseMediaPlayer();
        }

    }

}
