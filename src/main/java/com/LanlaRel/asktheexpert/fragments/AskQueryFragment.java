/*
 * A form screen where the user enters a subject and a description, can attach a photo from the
 * camera or gallery and a voice recording, and then submits a question. Submitting runs as a chain
 * of callbacks: postDataValidation uploads the recording through AskTheExpertModule.saveAudio,
 * audioResult then uploads the image through uploadImageToServer, and postData finally sends the
 * text with both returned server file names. Upload results are shared through uploadedSoundFile
 * and uploadedFileName, and the image view's tag records whether a photo is attached. Two hidden
 * toggle buttons hold the record and play state. Runtime permission results reach the fragment as
 * EventBus events while it is registered.
 */
package com.LanlaRel.asktheexpert.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.LanlaRel.R;
import com.LanlaRel.asktheexpert.CommonMethods;
import com.LanlaRel.asktheexpert.model.Data;
import com.LanlaRel.core.BaseFragment;
import com.LanlaRel.core.CoreActivity;
import com.LanlaRel.core.Result;
import com.LanlaRel.core.model.PermissionEvent;
import com.LanlaRel.customviews.EditTextBackEvent;
import com.LanlaRel.database.DatabaseHelper;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.interfaces.APICallback;
import com.LanlaRel.interfaces.onDialogCallback;
import com.LanlaRel.managers.APIManager;
import com.LanlaRel.managers.APIRequest;
import com.LanlaRel.net.APICalls;
import com.LanlaRel.net.sdk.AskTheExpertModule;
import com.LanlaRel.utils.TrackingApi;
import com.LanlaRel.utils.UtilsMethods;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnBackPressListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * Lifecycle order matters here: onCreateView builds and wires the views, and onActivityCreated
 * registers with EventBus and restores saved attachments into those views, so the restore step
 * needs the views to exist already.
 */
public class AskQueryFragment extends BaseFragment {

    /**
     * Log tag for the prepare() failures of the MediaPlayer and MediaRecorder.
     */
    private static final String LOG_TAG = "AudioRecording";
    /**
     * Request code passed to requestPermissions and matched in onPermissionsResult.
     */
    public static final int RequestPermissionCode = 1;
    private static final String TAG = AskQueryFragment.class.getSimpleName();

    private Button buttonSave;
    EditTextBackEvent editTextSymptom,editTextDescription;
    ImageView imgCamera;
    RelativeLayout relativeImage;
    RelativeLayout relativeSound;
    private ImageView imageDelete,imageSoundDelete,imageViewMic,imageViewData,imageViewSound;
    /**
     * Request codes for startActivityForResult; onActivityResult uses them to route the result to
     * onCaptureImageResult or setImage.
     */
    private final int ImageViewOne_From_Camera = 11;
    private final int ImageViewOne_From_Gallery = 12;
    private Data data;
    /**
     * imageFile is either a JPEG written by onCaptureImageResult or the existing file picked from
     * the gallery. recordingFile is a fixed name in the audio folder, so each new recording
     * overwrites the last one.
     */
    private File imageFile,recordingFile;
    private Bitmap thumbnail;
    /**
     * True only when imageFile was created here from a camera thumbnail. Both delete paths check
     * it, so a photo picked from the gallery is never deleted by this fragment.
     */
    private boolean imageCaptured = false;
    private boolean isRecording = false;
    /**
     * Server file names returned by the uploads and sent by postData. An empty string means no
     * attachment; they are cleared on refresh and on a failed upload.
     */
    private String uploadedFileName ="";
    private String uploadedSoundFile ="";
    /**
     * Kept as a field so the delayed refresh runnable can find the scroll view later.
     */
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment


        rootView = inflater.inflate(R.layout.fragment_askexpert_query, container, false);

        buttonSave = (Button) rootView.findViewById(R.id.buttonSave);
        buttonSave.setText(UtilsMethods.getTranslate("Save"));
        buttonSave.setTypeface(UtilsMethods.getTypefaceRegular(getActivity()));
        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postDataValidation();
            }
        });

        // Nested scrolling is turned off on the NestedScrollView when the screen is wider than it
        // is tall.
        if (UtilsMethods.getScreenHeight(getActivity())< UtilsMethods.getScreenWidth(getActivity())){
            NestedScrollView nestedScrollView = (NestedScrollView) rootView.findViewById(R.id.nestedScroll);
            nestedScrollView.setNestedScrollingEnabled(false);
        }

        imgCamera = (ImageView) rootView.findViewById(R.id.imgCamera);
        imgCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On Android M and later, the storage and record-audio permissions must both be
                // granted before the picker opens. Otherwise they are requested, and the user has
                // to tap again after granting, because the permission handler does not reopen the
                // picker.
                if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.M) {
                    if (checkPermission()) {
                        // The tag is reset before the options are shown, so only a successful
                        // camera or gallery result sets FilledImage again.
                        imageViewData.setTag("BlankImage");
                        showImageSelectOptions();
                    } else {
                        requestPermission();
                    }
                }else {
                    imageViewData.setTag("BlankImage");
                    showImageSelectOptions();
                }
            }
        });

        // Both attachment previews stay hidden until an image or a recording exists.
        relativeImage = (RelativeLayout) rootView.findViewById(R.id.imageSelected);
        relativeImage.setVisibility(View.GONE);
        relativeSound = (RelativeLayout) rootView.findViewById(R.id.soundSelected);
        relativeSound.setVisibility(View.GONE);


        editTextSymptom = (EditTextBackEvent)rootView.findViewById(R.id.editTextSymptom);
        editTextSymptom.setHint(UtilsMethods.getTranslate(getString(R.string.symptoms2)));

        editTextDescription = (EditTextBackEvent)rootView.findViewById(R.id.editTextDescription);
        editTextDescription.setHint(UtilsMethods.getTranslate(getString(R.string.description)));

        imageViewMic = (ImageView)rootView.findViewById(R.id.recording);
        imageViewMic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkPermission()) {
                        record();
                    }else {
                        requestPermission();
                    }
                }else {
                    record();
                }

            }
        });

        imageViewData = (ImageView)rootView.findViewById(R.id.imageData);
        // This tag is the flag the submit path reads: "FilledImage" means the image is
        // base64-encoded and uploaded, and "BlankImage" means no image is sent.
        imageViewData.setTag("BlankImage");

        imageDelete = (ImageView)rootView.findViewById(R.id.imageDelete);
        imageDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hiding the preview and resetting the tag removes the image from the next submit.
                // The file itself is deleted only when it came from the camera.
                relativeImage.setVisibility(View.GONE);
                imageViewData.setTag("BlankImage");
                if (imageCaptured && imageFile!=null && imageFile.exists())
                    imageFile.delete();
            }
        });
        imageViewSound = (ImageView)rootView.findViewById(R.id.soundData);
        imageViewSound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The icon is chosen from the toggle state before performClick flips it. For
                // example, when idle, ismStartPlaying is true, so the pause icon is shown and the
                // click then starts playback and sets the flag to false.
                if (mPlayButton.ismStartPlaying())
                    imageViewSound.setImageResource(R.drawable.ic_pause_white_24dp);
                else
                    imageViewSound.setImageResource(R.drawable.ic_play_arrow_white_24dp);
                mPlayButton.performClick();

            }
        });
        imageSoundDelete = (ImageView)rootView.findViewById(R.id.soundDelete);
        imageSoundDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                relativeSound.setVisibility(View.GONE);
                // Once the file is gone, the existence check in postDataValidation skips the audio
                // upload.
                if (recordingFile.exists())
                    recordingFile.delete();
            }
        });


        // These buttons are created in code and are not added to the layout here. They act only as
        // start/stop toggles and are driven through performClick from the mic and sound icons.
        mPlayButton = new PlayButton(getActivity());
        mRecordButton = new RecordButton(getActivity());

        // The page view is logged only on first creation, not when the fragment is recreated from
        // saved state.
        if(savedInstanceState == null){
            TrackingApi.getInstance().insertPageLog("Ask an Expert",lanlaRel.getInstance().getUserTokenId());
            lanlaRel.getTrackerInstance().logScreenViewAnalytics("Ask an Expert");
        }

        return rootView;
    }

    private RecordButton mRecordButton = null;
    /**
     * Non-null only while a recording is active; startRecording sets it, and stopRecording and
     * onStop release it and set it back to null.
     */
    private MediaRecorder mRecorder = null;

    private PlayButton   mPlayButton = null;
    private MediaPlayer   mPlayer = null;

    /**
     * Reads the toggle before performClick flips it. A true value means this click starts a
     * recording, so recordingFile must be assigned here first, because startRecording writes to
     * its path. A false value means this click stops it, and the sound preview is shown.
     */
    void record(){
        if (mRecordButton.ismStartRecording()){
            imageViewMic.setImageResource(R.drawable.ic_mic_stop);
            recordingFile = new File(UtilsMethods.getAudioFolder(getActivity()),"audiorecordtest" + ".amr");
            relativeSound.setVisibility(View.GONE);
        }
        else {
            imageViewMic.setImageResource(R.drawable.microphone_icon);
            relativeSound.setVisibility(View.VISIBLE);
        }

        mRecordButton.performClick();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((CoreActivity)getActivity()).setWindowSoftInputNoPanResize();
        // Enables the options menu so that onCreateOptionsMenu runs and rewires the activity's
        // toolbar buttons.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Hides the activity's search button and turns the refresh button into a form reset.
        // postData also triggers this reset through performClick after a successful submit.
        super.onCreateOptionsMenu(menu, inflater);
        ((CoreActivity)getActivity()).btnSearch.setVisibility(View.GONE);
        ((CoreActivity)getActivity()).btnRefresh.setOnClickListener(new View.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(View v) {


                                                                            lanlaRel.getInstance().showProgress(getActivity());
                                                                            // After 500 ms with the progress indicator shown,
                                                                            // the form is reset: it scrolls to the top, clears
                                                                            // both texts, hides the previews, blanks the tag and
                                                                            // upload names, and deletes the camera image and the
                                                                            // recording.
                                                                            final Handler handler = new Handler();
                                                                            handler.postDelayed(new Runnable() {
                                                                                @Override
                                                                                public void run() {
                                                                                    NestedScrollView nestedScrollView = (NestedScrollView) rootView.findViewById(R.id.nestedScroll);
                                                                                    if (nestedScrollView!=null){
                                                                                        nestedScrollView.smoothScrollTo(0,0);
                                                                                    }
                                                                                    editTextSymptom.setText("");
                                                                                    editTextDescription.setText("");
                                                                                    relativeImage.setVisibility(View.INVISIBLE);
                                                                                    relativeSound.setVisibility(View.INVISIBLE);
                                                                                    imageViewData.setTag("BlankImage");
                                                                                    uploadedFileName = "";
                                                                                    uploadedSoundFile = "";
                                                                                    if (imageCaptured && imageFile!=null && imageFile.exists())
                                                                                        imageFile.delete();
                                                                                    if (recordingFile!=null && recordingFile.exists())
                                                                                        recordingFile.delete();


                                                                                    lanlaRel.getInstance().dismissProgress(getActivity());
                                                                                }
                                                                            }, 500);
                                                                        }
                                                                    }
        );

        //TUTORIAL
        ((CoreActivity) getActivity()).showTutorialImage(AskQueryFragment.class.getName(), R.drawable.ask_query_overlay_hi, R.drawable.ask_query_overlay_land_hi);
    }

    /**
     * Callback for the audio upload. A non-empty name is stored, and the chain continues with the
     * image upload when one is attached, or goes straight to postData. An empty name shows a retry
     * dialog that uploads the same file again with this same callback.
     */
    Result<String> audioResult = new Result<String>() {
        @Override
        public void onResponse(String fileName) {
            if (!TextUtils.isEmpty(fileName)) {
                uploadedSoundFile = fileName;
                if(imageViewData.getTag().equals("FilledImage")) {
                    String imagePath = UtilsMethods.createBase64ImageString(imageViewData, getActivity());

                    // The string "Error" from createBase64ImageString is treated as an image that
                    // is too large, and a null result sends nothing.
                    if (imagePath != null && imagePath.equalsIgnoreCase("Error")) {
                        lanlaRel.getInstance().showToast("Image size is large, Please select another image", Toast.LENGTH_SHORT);
                    } else if (imagePath != null) {
                        uploadImageToServer("AskExpert", imagePath);
                    }
                }
                else {
                    try {
                        postData();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                UtilsMethods.showErrorDialog(getContext(), new onDialogCallback() {
                    @Override
                    public void onConfirm() {
                        AskTheExpertModule.saveAudio(getContext(), recordingFile, audioResult);
                    }

                    @Override
                    public void onCancel() {

                    }
                }, "Audio Upload Failed");
                uploadedSoundFile = "";
            }
        }
    };

    /**
     * Any active recording or playback is stopped first, so the file is complete before its size
     * is checked. mRecorder is non-null and the toggle is false only while recording, and clicking
     * the mic stops it.
     */
    private void postDataValidation(){
        if (mRecorder!=null && !mRecordButton.ismStartRecording())
            imageViewMic.performClick();
        // While audio is playing, a false toggle means the next click stops it, so the play icon
        // is set and performClick stops the player.
        if (mPlayer!=null && mPlayer.isPlaying()){
            if (mPlayButton.ismStartPlaying())
                imageViewSound.setImageResource(R.drawable.ic_pause_white_24dp);
            else
            {
                imageViewSound.setImageResource(R.drawable.ic_play_arrow_white_24dp);
                mPlayButton.performClick();
            }
        }

        // Checks run in order: subject, then description, then the recording. A recording larger
        // than 2000 bytes is uploaded first, and audioResult continues the chain. A 1500-byte file
        // counts as no recording and falls through to the image-or-post branch below.
        if (TextUtils.isEmpty(editTextSymptom.getText().toString().trim()))
            Toast.makeText(getContext(),"Please fill subject",Toast.LENGTH_SHORT).show();
        else if (TextUtils.isEmpty(editTextDescription.getText().toString().trim()))
            Toast.makeText(getContext(),"Please fill description",Toast.LENGTH_SHORT).show();
        else if (recordingFile!=null && recordingFile.exists() && recordingFile.length()>2000){
            AskTheExpertModule.saveAudio(getContext(), recordingFile, audioResult);
        }
        else
        {

            if (imageViewData.getTag().equals("FilledImage")) {
                String imagePath = UtilsMethods.createBase64ImageString(imageViewData, getActivity());
                if (imagePath != null && imagePath.equalsIgnoreCase("Error")) {
                    lanlaRel.getInstance().showToast("Image size is large, Please select another image", Toast.LENGTH_SHORT);
                } else if (imagePath != null) {
                    uploadImageToServer("AskExpert", imagePath);
                }
            }else {
                try {
                    postData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends the subject, the description, the user's location id and both uploaded file names,
     * keeping the progress indicator up until a callback arrives. On a non-null success, the form
     * is reset through the refresh button, the local expert-solution data is cleared, and page 1
     * of the solutions is fetched again. A null success shows a server error.
     */
    private void postData() throws JSONException {

        lanlaRel.getInstance().showProgress(getActivity());
        try {
            APICalls.postAskQueryDetails(getContext(), this.editTextSymptom.getText().toString(), this.editTextDescription.getText().toString(), lanlaRel.getLoginResponse().userLocationId,  uploadedFileName, uploadedSoundFile, new APICallback() {
                @Override
                public void onSuccess(Object object) {
                    lanlaRel.getInstance().dismissProgress(getActivity());
                    if (object == null) {
                        Toast.makeText(getContext(), getString(R.string.server_err), Toast.LENGTH_SHORT).show();

                    } else {
                        if(getActivity()!=null) {
                            ((CoreActivity) getActivity()).btnRefresh.performClick();
                        }
                        editTextSymptom.setCursorVisible(false);
                        editTextDescription.setCursorVisible(false);

                        DatabaseHelper.getInstance(getContext()).deletExpertSolData();
                        CommonMethods.getSolutionListFromServer(1, getContext());

                    }
                }

                @Override
                public void onFailure(Object object) {
                    lanlaRel.getInstance().dismissProgress(getActivity());

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Bails out with a toast when no camera feature is reported. The capture intent is sent
     * without an output URI, so the camera returns only a small bitmap in the "data" extra, which
     * onCaptureImageResult reads.
     */
    public void takeImageFromCamera() {
        Toast.makeText(getActivity(),"takeImageFromCamera",Toast.LENGTH_SHORT).show();
        final PackageManager packageManager =  getContext().getPackageManager();
        if (packageManager == null || !packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {

            lanlaRel.getInstance().showToast("No Camera Found", Toast.LENGTH_SHORT);
            return;
        }

        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent,
                ImageViewOne_From_Camera);
    }
    /**
     * The gallery pick starts only if some activity can handle it; otherwise a toast is shown.
     */
    public void selectImageFromGallery() {
        final Intent intentGallery = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (intentGallery.resolveActivity( getContext().getPackageManager()) != null)
            startActivityForResult(intentGallery,
                    ImageViewOne_From_Gallery);
        else
            lanlaRel.getInstance().showToast("Gallery Not Found", Toast.LENGTH_SHORT);
    }


    /**
     * Registration is paired with the unregister call in onDestroy. After a recreation, the saved
     * Data is used to re-show the image preview and the sound preview for whichever files were
     * kept in onSaveInstanceState.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBus.getDefault().register(this);

        if (savedInstanceState != null) {
            data = (Data) savedInstanceState.getParcelable("data");
            imageCaptured = savedInstanceState.getBoolean("imageCaptured");
            if (data != null) {
                imageFile = data.getImageFile();
                recordingFile = data.getSoundFile();

                if (imageFile != null) {
                    imageViewData.setImageURI(Uri.fromFile(imageFile));
                    relativeImage.setVisibility(View.VISIBLE);
                }
                if (recordingFile != null) {
                    relativeSound.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled camera or gallery leaves the current
        // attachment state as it is.
        if (resultCode == getActivity().RESULT_OK) {
            switch (requestCode) {
                case ImageViewOne_From_Camera:
                    onCaptureImageResult(data);
                    break;
                case ImageViewOne_From_Gallery:
                    setImage(data, getContext());
                    break;
            }
        }
    }

    /**
     * The thumbnail is compressed to JPEG at quality 70 and written to the external storage root
     * under the current millisecond time, for example "<millis>.jpg". Write errors are only
     * logged, and the preview and the FilledImage tag are set either way.
     */
    private void onCaptureImageResult(Intent data) {
        thumbnail = (Bitmap) data.getExtras().get("data");

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 70, bytes);
        imageFile = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
        imageCaptured = true;
        FileOutputStream fo = null;
        try {
            imageFile.createNewFile();
            fo = new FileOutputStream(imageFile);
            fo.write(bytes.toByteArray());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fo != null) {
                try {
                    fo.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        imageViewData.setTag("FilledImage");
        imageViewData.setImageURI(Uri.fromFile(imageFile));
        relativeImage.setVisibility(View.VISIBLE);
    }

    /**
     * Resolves the picked content URI to a filesystem path through the MediaStore DATA column. If
     * the cursor or the path is null, nothing changes and the tag stays BlankImage. imageCaptured
     * is set to false so that the delete paths leave this user file alone.
     */
    private void setImage(Intent data, Context mContext) {

        Uri selectedImage = data.getData();
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = mContext.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);

            cursor.close();

            if (picturePath != null) {
                imageFile = new File(picturePath);
                imageCaptured = false;
                imageViewData.setTag("FilledImage");
                imageViewData.setImageURI(Uri.fromFile(imageFile));

                relativeImage.setVisibility(View.VISIBLE);
            }

        }

    }


    @Override
    public String getTitle() {
        return "AskQuery";
    }

    /**
     * Playback and recording are stopped first so that the recording file is finalized. The
     * recording is kept only above 2000 bytes, the same threshold the submit path uses.
     * imageCaptured is saved so that deletes after a restore still know whether the file belongs
     * to this fragment.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        stopPlaying();
        stopRecording();

        data = new Data();
        if (recordingFile!=null && recordingFile.exists() && recordingFile.length()>2000)
            data.setSoundFile(recordingFile);
        if (imageFile!=null && imageFile.exists())
            data.setImageFile(imageFile);
        outState.putParcelable("data", data);
        outState.putBoolean("imageCaptured", imageCaptured);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The isRegistered check avoids unregistering twice.
        if (EventBus.getDefault().isRegistered(AskQueryFragment.this))
            EventBus.getDefault().unregister(AskQueryFragment.this);
    }

    /**
     * Shows a bottom-sheet dialog with gallery and camera choices. Back dismisses it, and each
     * choice dismisses the dialog before launching its intent.
     */
    public void showImageSelectOptions() {

        final DialogPlus selectImageOptions = DialogPlus.newDialog(getActivity())
                .setContentHolder(new ViewHolder(R.layout.select_profile_image_options))
                .setCancelable(true).setOnBackPressListener(new OnBackPressListener() {
                    @Override
                    public void onBackPressed(DialogPlus dialogPlus) {
                        dialogPlus.dismiss();
                    }
                }).setGravity(Gravity.BOTTOM)
                .setContentBackgroundResource(R.color.add_dialog_bg_color).create();

        selectImageOptions.show();

        final TextView txtViewAddImageFrom = (TextView) selectImageOptions.findViewById(R.id.txtViewAddImageFrom);
        final TextView txtGalleryOpt = (TextView) selectImageOptions.findViewById(R.id.txtGalleryOpt);
        final TextView txtCameraOpt = (TextView) selectImageOptions.findViewById(R.id.txtCameraOpt);

        txtViewAddImageFrom.setTypeface(UtilsMethods.getTypefaceBold(getActivity()));
        txtGalleryOpt.setTypeface(UtilsMethods.getTypefaceMedium(getActivity()));
        txtCameraOpt.setTypeface(UtilsMethods.getTypefaceMedium(getActivity()));

        final ImageView imgSellerfrmGallery = (ImageView) selectImageOptions.findViewById(R.id.imgGalleySearch);
        final ImageView imgSellerFrmCamera = (ImageView) selectImageOptions.findViewById(R.id.imgCameraSearch);

        imgSellerfrmGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImageOptions.dismiss();
                selectImageFromGallery();
            }
        });


        imgSellerFrmCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selectImageOptions.dismiss();
                takeImageFromCamera();
            }
        });

    }

    /**
     * Both permissions must be granted; one of them alone returns false.
     */
    public boolean checkPermission() {
        int result = ActivityCompat.checkSelfPermission(getActivity(), WRITE_EXTERNAL_STORAGE);
        int result1 = ActivityCompat.checkSelfPermission(getActivity(), RECORD_AUDIO);
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        // The order of the array matters: index 0 is storage and index 1 is audio, as
        // onPermissionsResult assumes. The results reach this fragment through onEvent.
        ActivityCompat.requestPermissions(getActivity(), new String[]{WRITE_EXTERNAL_STORAGE, RECORD_AUDIO}, RequestPermissionCode);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The recorder and player are released without calling stop(). Setting the fields to null
        // makes later stopRecording and stopPlaying calls skip them.
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }

        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }


    /**
     * Toggle whose mStartRecording value means the next click starts a recording. The listener
     * passes the current value to onRecord, shows a toast, and then flips the flag.
     */
    class RecordButton extends android.support.v7.widget.AppCompatButton {
        boolean mStartRecording = true;

        OnClickListener clicker = new OnClickListener() {
             public void onClick(View v) {
                onRecord(mStartRecording);
                if (mStartRecording)
                    Toast.makeText(getActivity(),"Start recording",Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(getActivity(),"Stop recording",Toast.LENGTH_SHORT).show();
                mStartRecording = !mStartRecording;
            }
        };

        public RecordButton(Context ctx) {
            super(ctx);
            setText("Start recording");
            setOnClickListener(clicker);

        }

        public boolean ismStartRecording() {
            return mStartRecording;
        }
    }

    /**
     * Same toggle pattern for playback. The completion listener calls setmStartPlaying(true) so
     * that the next click starts playback again after the audio ends.
     */
    class PlayButton extends android.support.v7.widget.AppCompatButton {
        boolean mStartPlaying = true;

        OnClickListener clicker = new OnClickListener() {
            public void onClick(View v) {
                onPlay(mStartPlaying);
                if (mStartPlaying) {
                    setText("Stop playing");
                } else {
                    setText("Start playing");
                }
                mStartPlaying = !mStartPlaying;
            }
        };

        public PlayButton(Context ctx) {
            super(ctx);
            setText("Start playing");
            setOnClickListener(clicker);
        }

        public void setmStartPlaying(boolean mStartPlaying) {
            this.mStartPlaying = mStartPlaying;
        }

        public boolean ismStartPlaying() {
            return mStartPlaying;
        }
    }
    private void onRecord(boolean start) {
        if (start) {
            startRecording();
        } else {
            stopRecording();
        }
    }

    private void onPlay(boolean start) {
        if (start) {
            startPlaying();
        } else {
            stopPlaying();
        }
    }
    /**
     * Any previous player is released first. prepare() runs synchronously, and the completion
     * listener restores the play icon and the toggle. An IOException is only logged.
     */
    private void startPlaying() {
        stopPlaying();
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(getActivity(), Uri.fromFile(recordingFile));
            mPlayer.prepare();
            mPlayer.start();
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    imageViewSound.setImageResource(R.drawable.ic_play_arrow_white_24dp);
                    mPlayButton.setmStartPlaying(true);
                }
            });
        } catch (IOException e) {
            Log.e(LOG_TAG, "prepare() failed");
        }
    }

    private void stopPlaying() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }
    /**
     * The calls follow the order MediaRecorder requires: source, output format, output file and
     * encoder before prepare(). A prepare failure releases the recorder and sets it to null, so a
     * later stopRecording does nothing.
     */
    private void startRecording() {
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        mRecorder.setOutputFile(recordingFile.getAbsolutePath());
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        try {
            mRecorder.prepare();
        } catch (IOException e) {
            Log.e(LOG_TAG, "prepare() failed");
            mRecorder.release();
            mRecorder = null;
            return;
        }

        mRecorder.start();
    }

    private void stopRecording() {
        // The null check lets onSaveInstanceState and postDataValidation call this when nothing is
        // recording.
        if (mRecorder !=null) {
            mRecorder.stop();
            mRecorder.release();
            mRecorder = null;
        }
    }

    /**
     * Posts a JSON body with ImageModule and the base64 Image to a URL built from the user token.
     * A non-empty FileName in the response is stored and postData runs. An empty one shows a retry
     * dialog that repeats the upload with the same arguments. A request error shows its message as
     * a toast.
     */
    private void uploadImageToServer(final String moduleName, final String imgBase64) {

        JSONObject obj = new JSONObject();
        try {
            obj.put("ImageModule",moduleName);
            obj.put("Image",imgBase64);
        }  catch (JSONException e) {
            e.printStackTrace();
        }

        lanlaRel.getInstance().showProgress(getActivity());
        APIRequest.makePostJsonObjectRequest(APIManager
                        .uploadImageToServer(lanlaRel.getInstance().getUserTokenId()), obj,
                new APIRequest.VolleyResponseListener() {
                    @Override
                    public void onError(String message) {
                        lanlaRel.getInstance().dismissProgress(getActivity());
                        lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(Object response) {
                        lanlaRel.getInstance().dismissProgress(getActivity());

                        JSONObject objResponse = (JSONObject)response;
                        try {
                            if(!objResponse.optString("FileName").equals("")) {
                                uploadedFileName = objResponse.optString("FileName");
                                postData();
                            } else {
                                UtilsMethods.showErrorDialog(getContext(), new onDialogCallback() {
                                    @Override
                                    public void onConfirm() {
                                        uploadImageToServer(moduleName, imgBase64);
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                }, "Image Upload Failed");
                                uploadedFileName = "";
                            }
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                });
    }


    public void onPermissionsResult(final int requestCode, @NonNull String[] permissions,
                                    @NonNull int[] grantResults) {

        // Each result is mapped to a code: -1 for granted, 0 for denied with a rationale
        // available, and -2 for denied without a rationale, which shows the settings dialog. A -2
        // on the first permission returns early, so only one dialog appears. For example, with
        // storage granted and audio permanently denied, the first switch does nothing and the
        // second shows the dialog.
        switch (requestCode) {
            case RequestPermissionCode:
                if (grantResults.length > 0) {
                    switch (grantResults[0] == PackageManager.PERMISSION_GRANTED ? -1 : ActivityCompat
                            .shouldShowRequestPermissionRationale(getActivity(),
                                    permissions[0]) ? 0 : -2) {
                        case -2:
                            UtilsMethods.showSettingDialog(getActivity());
                            return;
                    }

                    switch (grantResults[1] == PackageManager.PERMISSION_GRANTED ? -1 : ActivityCompat
                            .shouldShowRequestPermissionRationale(getActivity(),
                                    permissions[1]) ? 0 : -2) {
                        case -2:
                            UtilsMethods.showSettingDialog(getActivity());
                            break;
                    }
                }
        }
    }

    /**
     * Delivered on the main thread, and only while the fragment is registered, between
     * onActivityCreated and onDestroy.
     */
    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    public void onEvent(PermissionEvent event) {
        onPermissionsResult(event.getRequestCode(), event.getPermissions(), event.getResults());
    }
}
