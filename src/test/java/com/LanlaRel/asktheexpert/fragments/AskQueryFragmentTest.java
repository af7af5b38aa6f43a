/*
 * Drives the ask-an-expert form under Robolectric from sign-in to the server's records. setUp
 * starts the StandInServer, signs in and grants storage and audio permissions. It then opens the
 * ask screen from Home and keeps the root view of the AskQueryFragment page found inside the
 * CoreActivity's pager. Each test fills the form with type, attaches a gallery picture, a camera
 * photo or a voice note through the screen's own buttons, and answers the started picker or camera
 * with answer. It then presses save, waits with settle and checks the server's "images", "audio"
 * and "expertQueries" records or its request log. lastQuery reads the newest "expertQueries"
 * record, so checks after a second save see the second query.
 */
package com.LanlaRel.asktheexpert.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.LanlaRel.AppTestSupport;
import com.LanlaRel.R;
import com.LanlaRel.core.CoreActivity;
import com.LanlaRel.home.HomeScreen;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import standin.StandInServer;

/** Ask a query: subject and description, a photo from the camera or the gallery, a voice note. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AskQueryFragmentTest {
    /**
     * Started in setUp and stopped in tearDown, so each test gets its own server; tests read its
     * records and its request log.
     */
    private StandInServer mServer;
    private CoreActivity mCore;
    /**
     * Root view of the AskQueryFragment page, taken once in setUp; the form's widgets are looked
     * up under it, while the photo dialog's options are found through the activity window's decor
     * view.
     */
    private View mForm;

    /** The device's gallery: the MediaStore row of a picture the user took earlier. */
    public static class GalleryProvider extends ContentProvider {
        /**
         * Set by the test before the provider is created; query dereferences it, so it must be set
         * before any MediaStore query reaches the provider.
         */
        static File sPicture;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the uri, projection, selection and order and always returns one row holding
            // only the DATA column, so any image URI under this authority resolves to sPicture's
            // path.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{sPicture.getAbsolutePath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Reports JPEG for every uri, which matches the file that picture writes.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: insert returns null, and delete and update report zero
            // rows and leave sPicture in place.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Started before signIn and before the home screen is built, so it is already running when
        // they run.
        mServer = StandInServer.startAsProxy();
        AppTestSupport.signIn();
        // Granted up front because the tests never answer a runtime permission request for the
        // picture or recording steps.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class, new Intent()).setup().get();
        home.findViewById(R.id.ltAskExpert).performClick();
        // follow returns the CoreActivity that the ltAskExpert tap started.
        mCore = AppTestSupport.follow(home, CoreActivity.class);
        // Gives the pager time to create its pages; if AskQueryFragment is not there yet, page
        // throws an AssertionError.
        AppTestSupport.settle(800);
        mForm = page(mCore, AskQueryFragment.class).getView();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void galleryPictureIsUploadedWithTheQueryAndNotSentAgainWithTheNext() throws Exception {
        GalleryProvider.sPicture = picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "field.jpg"));
        // Registered under MediaStore.AUTHORITY, so the content resolver sends the screen's lookup
        // of the picked URI to GalleryProvider.
        Robolectric.buildContentProvider(GalleryProvider.class).create(MediaStore.AUTHORITY);
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "gallery.app";
        gallery.activityInfo.name = "gallery.app.Pick";
        // Without an activity that resolves ACTION_PICK on external images, the screen would find
        // no gallery to start.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), gallery);

        type("Wilting brinjal", "The plants wilt at noon and recover at night.");
        mForm.findViewById(R.id.imgCamera).performClick();
        // The gallery option belongs to the photo dialog that imgCamera opened, so it is found
        // through the decor view and not through mForm.
        mCore.getWindow().getDecorView().findViewById(R.id.imgGalleySearch).performClick();
        // The provider ignores the row id, so the id 7 only has to form a valid image URI.
        answer(Intent.ACTION_PICK, new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
        assertTrue(mForm.findViewById(R.id.imageSelected).isShown());
        mForm.findViewById(R.id.buttonSave).performClick();
        // Gives the image upload and the query post time to finish before the records are read.
        AppTestSupport.settle(1500);

        List<JsonObject> images = mServer.records("images");
        assertEquals(1, images.size());
        JsonObject query = lastQuery();
        assertEquals("Wilting brinjal", query.get("QueryTitle").getAsString());
        // The query names the uploaded image by the name the server recorded for it.
        assertEquals(images.get(0).get("name").getAsString(), query.get("QueryImageFName").getAsString());
        // After a successful save the subject field is emptied.
        assertEquals("", ((EditText) mForm.findViewById(R.id.editTextSymptom)).getText().toString());
        // Clearing the form detaches the picture; the photo stays in the user's gallery.
        assertTrue(GalleryProvider.sPicture.exists());
        // The new query comes back in the solutions list, unanswered.
        assertFalse(AppTestSupport.textViews("Wilting brinjal").isEmpty());

        // A second query without a picture sends none (the posted picture does not go again).
        type("Brinjal fruit borer", "Holes in the fruits.");
        mForm.findViewById(R.id.buttonSave).performClick();
        AppTestSupport.settle(1000);
        assertEquals("Brinjal fruit borer", lastQuery().get("QueryTitle").getAsString());
        // An empty QueryImageFName means the second query carries no picture.
        assertEquals("", lastQuery().get("QueryImageFName").getAsString());
        assertEquals(1, images.size());
    }

    @Test
    public void deletedCameraPhotoIsNotUploaded() throws Exception {
        // Declares a camera so the dialog's camera option can start a capture.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        type("Cotton leaf curl", "Leaves curl upwards.");
        mForm.findViewById(R.id.imgCamera).performClick();
        mCore.getWindow().getDecorView().findViewById(R.id.imgCameraSearch).performClick();
        Bitmap photo = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        // Answers the capture as ACTION_IMAGE_CAPTURE does without an output URI: a Bitmap in the
        // "data" extra, here 160 by 120 and solid green.
        answer(MediaStore.ACTION_IMAGE_CAPTURE, new Intent().putExtra("data", photo));
        assertTrue(mForm.findViewById(R.id.imageSelected).isShown());

        // Deleting the attached photo hides the preview, and the save that follows sends no image.
        mForm.findViewById(R.id.imageDelete).performClick();
        assertFalse(mForm.findViewById(R.id.imageSelected).isShown());
        mForm.findViewById(R.id.buttonSave).performClick();
        AppTestSupport.settle(1000);

        assertEquals("Cotton leaf curl", lastQuery().get("QueryTitle").getAsString());
        assertEquals("", lastQuery().get("QueryImageFName").getAsString());
        assertTrue(mServer.records("images").isEmpty());
    }

    @Test
    public void voiceNoteIsUploadedWithProgressAndPosted() throws Exception {
        // The first tap on recording starts a recording, as the toast confirms.
        mForm.findViewById(R.id.recording).performClick();
        assertEquals("Start recording", ShadowToast.getTextOfLatestToast());
        // What the device's recorder writes: an AMR file of a few seconds.
        File recording = new File(new File(RuntimeEnvironment.getApplication().getFilesDir(), "recording"), "audiorecordtest.amr");
        FileOutputStream out = new FileOutputStream(recording);
        // A 6-byte header and then 150 frames of 32 bytes each (a 0x3C byte and 31 zero bytes), 6
        // + 150 × 32 = 4806 bytes, the size checked after the upload.
        out.write("#!AMR\n".getBytes("US-ASCII"));
        for (int frame = 0; frame < 150; frame++) {
            out.write(0x3C);
            out.write(new byte[31]);
        }
        out.close();
        // The second tap stops the recording and shows the attached sound.
        mForm.findViewById(R.id.recording).performClick();
        assertTrue(mForm.findViewById(R.id.soundSelected).isShown());

        type("Pest sound", "Listen to the insects in my field.");
        mForm.findViewById(R.id.buttonSave).performClick();
        // The audio upload shows progress (it is not dismissed).
        mCore.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(mCore.getSupportFragmentManager().findFragmentByTag("ProgressDialog"));
        AppTestSupport.settle(1500);

        List<JsonObject> audio = mServer.records("audio");
        assertEquals(1, audio.size());
        // The uploaded audio is the whole file: 6 + 4800 = 4806 bytes.
        assertEquals(6 + 150 * 32, audio.get(0).get("size").getAsInt());
        assertEquals("Pest sound", lastQuery().get("QueryTitle").getAsString());
        assertEquals(audio.get(0).get("name").getAsString(), lastQuery().get("QuerySoundFName").getAsString());
    }

    @Test
    public void subjectAndDescriptionAreRequired() throws Exception {
        // A subject of only spaces is refused like an empty one, so the check is made on trimmed
        // text.
        type("  ", "Leaves turn red.");
        mForm.findViewById(R.id.buttonSave).performClick();
        assertEquals("Please fill subject", ShadowToast.getTextOfLatestToast());
        // The description gets the same whitespace-only check.
        type("Red leaves", " ");
        mForm.findViewById(R.id.buttonSave).performClick();
        assertEquals("Please fill description", ShadowToast.getTextOfLatestToast());
        AppTestSupport.settle(300);
        // Neither refused save may reach the server: no logged request names the save endpoint,
        // and the failing line becomes the assertion message.
        for (String line : mServer.log) {
            assertFalse(line, line.contains("SaveUserQueryDataMobile_SVAM"));
        }
    }

    /**
     * Sets both fields directly with setText, without key events.
     */
    private void type(String subject, String description) {
        ((EditText) mForm.findViewById(R.id.editTextSymptom)).setText(subject);
        ((EditText) mForm.findViewById(R.id.editTextDescription)).setText(description);
    }

    /** The picker or camera that the screen started answers with the given result. */
    private void answer(String action, Intent result) {
        // Takes the next activity the CoreActivity started for a result and fails unless it has
        // the expected action; that consumes it, so each answer call handles exactly one started
        // request.
        ShadowActivity.IntentForResult started = shadowOf(mCore).getNextStartedActivityForResult();
        assertEquals(action, started.intent.getAction());
        // The result is delivered as RESULT_OK with the given data.
        shadowOf(mCore).receiveResult(started.intent, Activity.RESULT_OK, result);
    }

    private JsonObject lastQuery() {
        List<JsonObject> queries = mServer.records("expertQueries");
        // Always the newest query record; with no records, get(-1) throws
        // IndexOutOfBoundsException.
        return queries.get(queries.size() - 1);
    }

    private static File picture(File file) throws Exception {
        // A 200 by 150 solid-colour JPEG at quality 90, written to the given file, which is
        // returned so it can be assigned directly.
        Bitmap bitmap = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(90, 140, 60));
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }

    /**
     * Searches two levels: each top-level fragment of the activity, then that fragment's child
     * fragments, where the pager's pages live. It returns the first instance of the type and
     * throws an AssertionError naming the type when there is none.
     */
    static <T extends Fragment> T page(CoreActivity core, Class<T> type) {
        for (Fragment pager : core.getSupportFragmentManager().getFragments()) {
            for (Fragment f : pager.getChildFragmentManager().getFragments()) {
                if (type.isInstance(f)) {
                    return type.cast(f);
                }
            }
        }
        throw new AssertionError("no page " + type.getName());
    }
}
