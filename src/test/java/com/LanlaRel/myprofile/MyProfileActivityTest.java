/*
 * Tests the My Profile screen reached through ProfileSteps: the header built from the signed-in
 * user's profile record, refresh, the screen each detail tile starts, and changing the photo from
 * the camera or the gallery. Each test starts StandInServer as a proxy and signs in, keeping the
 * LoginUserObj so the gallery test can find that user's token record. After an upload, the test
 * polls ProfileSteps.served until a ProfilePhotos address is requested. It then checks that the
 * server record, lanlaRel.getLoginResponse() and the request log all name one address.
 */
package com.LanlaRel.myprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.LanlaRel.AppTestSupport;
import com.LanlaRel.R;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.managers.serverobjects.LoginUserObj;
import com.LanlaRel.myprofile.animaldetail.AnimalDetailActivity;
import com.LanlaRel.myprofile.cropdetail.CropDetailActivity;
import com.LanlaRel.myprofile.familydetail.FamilyDetailActivity;
import com.LanlaRel.myprofile.landdetail.LandDetailActivity;
import com.LanlaRel.myprofile.personaldetail.PersonalDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.function.Supplier;

import com.google.gson.JsonObject;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MyProfileActivityTest {
    private StandInServer mServer;
    private LoginUserObj mUser;

    @Before
    public void setUp() throws Exception {
        mServer = StandInServer.startAsProxy();
        mUser = AppTestSupport.signIn();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void headerTilesAndRefresh() throws Exception {
        MyProfileActivity profile = ProfileSteps.openMyProfile();
        assertEquals("SURESH", ProfileSteps.text(profile, R.id.txtDisplayName));
        assertEquals(AppTestSupport.MOBILE, ProfileSteps.text(profile, R.id.txtUserPhone));
        assertEquals("Pune , Maharashtra", ProfileSteps.text(profile, R.id.txtUserAddress));
        assertEquals("20%", ProfileSteps.text(profile, R.id.txtProfilePerct));

        // The record changes on the server; refresh shows it.
        mServer.records("profileCustomers").get(0).addProperty("customerName", "Suresh Patil");
        profile.findViewById(R.id.btnRefresh).performClick();
        assertTrue(AppTestSupport.waitForText("SURESH PATIL", 3000));

        int[] tiles = {R.id.ltPersonalDetail, R.id.ltLandDetail, R.id.ltCropDetail, R.id.ltFamilyDetail, R.id.ltAnimalDetail};
        Class<?>[] screens = {PersonalDetailActivity.class, LandDetailActivity.class, CropDetailActivity.class,
                FamilyDetailActivity.class, AnimalDetailActivity.class};
        // Under Robolectric a tap only records the start intent, so the profile stays in front and
        // the next tile can be tapped.
        for (int i = 0; i < tiles.length; i++) {
            profile.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void cameraPhotoIsUploadedAndShownInHeaderAndDrawer() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        MyProfileActivity profile = ProfileSteps.openMyProfile();
        profile.findViewById(R.id.imgMyProfileIcon).performClick();
        // Gives the photo-source choice time to appear before its camera icon is clicked.
        AppTestSupport.settle(300);
        ProfileSteps.clickShown(R.id.imgCameraSearch);
        Intent camera = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        // Returns the picture as a Bitmap under the "data" extra, which is how
        // ACTION_IMAGE_CAPTURE returns a thumbnail when no output URI is given.
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertTrue(AppTestSupport.waitForText("Do you want to upload image?", 3000));
        ProfileSteps.clickShown(R.id.btnApprove);
        // The upload is asynchronous, so the checks below wait until the new photo's address has
        // been requested.
        ProfileSteps.until(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ProfileSteps.served("ProfilePhotos/");
            }
        });

        assertEquals(1, mServer.records("profilePhotos").size());
        String url = mServer.records("profileCustomers").get(0).get("photoUrl").getAsString();
        // The stored address must lie under the profile host's ProfilePhotos folder.
        assertTrue(url, url.startsWith(ProfileSteps.PROFILE_HOST + "ProfilePhotos/"));
        assertEquals(url, lanlaRel.getLoginResponse().profileImageUrl);
        // The header and the drawer fetch the new photo from the address the reply named.
        assertTrue(mServer.log.toString(), mServer.log.contains("GET " + url.substring("http://".length())));
    }

    @Test
    public void failedGalleryUploadOffersRetryThatUploads() throws Exception {
        // The device's gallery: a picker for ACTION_PICK and the picked picture's bytes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // This resolve info lets ACTION_PICK on external images resolve, so the gallery choice
        // finds an activity to start.
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "gallery.app";
        gallery.activityInfo.name = "gallery.app.Pick";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), gallery);
        // The picked picture's content URI; its bytes come from the supplier registered below.
        Uri picture = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7");
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        final ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // The JPEG bytes are made once, and the supplier returns a fresh stream each time the URI
        // is opened, so both the first upload and the retry read the whole picture.
        photo.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(picture,
                new Supplier<InputStream>() {
                    @Override
                    public InputStream get() {
                        return new ByteArrayInputStream(jpeg.toByteArray());
                    }
                });

        MyProfileActivity profile = ProfileSteps.openMyProfile();
        // The session has expired on the server: SaveImage answers [].
        JsonObject user = null;
        // Keeps the last record whose token equals the signed-in token.
        for (JsonObject u : mServer.records("users")) {
            user = mUser.tokenId.equals(u.get("token").getAsString()) ? u : user;
        }
        // The app still sends the old token, which now matches no stored user.
        user.addProperty("token", "expired");

        profile.findViewById(R.id.imgMyProfileIcon).performClick();
        AppTestSupport.settle(300);
        ProfileSteps.clickShown(R.id.imgGalleySearch);
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returns the content URI as the picked item's data.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        assertTrue(AppTestSupport.waitForText("Do you want to upload image?", 3000));
        ProfileSteps.clickShown(R.id.btnApprove);

        // The refusal offers a retry, and the spinner no longer covers it.
        assertTrue(AppTestSupport.waitForText("Image Upload Failed", 5000));
        // The progress dialog must be closed by the time the failure message is up.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The refused upload stored nothing.
        assertTrue(mServer.records("profilePhotos").isEmpty());

        // Restoring the token lets the retried upload pass.
        user.addProperty("token", mUser.tokenId);
        // The retry is the approve button of the failure message.
        ProfileSteps.clickShown(R.id.btnApprove);
        ProfileSteps.until(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ProfileSteps.served("ProfilePhotos/");
            }
        });
        // Exactly one photo, because the refused attempt added none.
        assertEquals(1, mServer.records("profilePhotos").size());
        String url = mServer.records("profileCustomers").get(0).get("photoUrl").getAsString();
        assertEquals(url, lanlaRel.getLoginResponse().profileImageUrl);
        assertTrue(mServer.log.toString(), mServer.log.contains("GET " + url.substring("http://".length())));
    }
}
