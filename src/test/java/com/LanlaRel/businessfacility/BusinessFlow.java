/*
 * Helpers that take the business tests to the buy-and-sell hub and act on its forms as a user and
 * the device would. openHub signs in and, when asked, prepares location: it sets the permissions
 * and the provider switches, then registers the binder of a Robolectric-built LocationService for
 * bindService. It then goes Home → Mandi → hub, where it either delivers a fix or grants the
 * permission the hub requested. The other helpers tap a product in the picker, choose spinner
 * entries, type text, or answer the gallery pick with a saved PNG. Each step that can trigger
 * replies ends with a settle so the next step sees their effects.
 */
package com.LanlaRel.businessfacility;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.LanlaRel.AppTestSupport;
import com.LanlaRel.R;
import com.LanlaRel.Screen;
import com.LanlaRel.core.LocationService;
import com.LanlaRel.home.HomeScreen;
import com.LanlaRel.mandisubmodules.MandiSectionActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;


/** The way into buy and sell, and the device's part of it (location, bound service). */
final class BusinessFlow {
    /** A field far from the towns that the device's Geocoder knows: a fix without an address. */
    static final double LAT = 18.20, LNG = 74.60;

    /**
     * Static helpers only; no instances.
     */
    private BusinessFlow() {
    }

    /** Signs in, gives the device its location service, and opens Home → Mandi → Buyer & seller. */
    static BusinessFacillActivity openHub(boolean withLocationService) throws Exception {
        // Location is on by default.
        return openHub(withLocationService, true);
    }

    /**
     * As above; with location switched off, the user grants location when first asked, and the
     * device gives no fix.
     */
    static BusinessFacillActivity openHub(boolean withLocationService, boolean locationOn) throws Exception {
        AppTestSupport.signIn();
        Application app = RuntimeEnvironment.getApplication();
        if (withLocationService) {
            if (locationOn) {
                // Granted only when location is on; with it off, the grant comes later through the
                // hub's own request.
                shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
            }
            // The providers are switched before the service is created, so they are already set
            // when it starts.
            switchLocation(locationOn);
            // The service is created by Robolectric and its onBind binder is registered for the
            // LocationService component, so the hub's bindService receives this binder; without
            // the flag nothing is registered and the hub runs unbound.
            LocationService service = Robolectric.buildService(LocationService.class).create().get();
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationService.class),
                    service.onBind(new Intent(app, LocationService.class)));
        }
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        AppTestSupport.settle(300);
        home.findViewById(R.id.ltHomeMandiPrice).performClick();
        MandiSectionActivity mandi = AppTestSupport.follow(home, MandiSectionActivity.class);
        mandi.findViewById(R.id.ltBuySell).performClick();
        BusinessFacillActivity hub = AppTestSupport.follow(mandi, BusinessFacillActivity.class);
        // Gives the hub time to start and, with the service present, to bind and ask for location.
        AppTestSupport.settle(1000);
        if (withLocationService && locationOn) {
            // With location on, the fix is delivered once the hub is open.
            giveFix();
        } else if (withLocationService) {
            // With location off, the hub's last permission request is answered as a user granting
            // it.
            ShadowActivity.PermissionsRequest ask = shadowOf(hub).getLastRequestedPermission();
            // Granted on the application before the callback, so a permission check the hub makes
            // after onRequestPermissionsResult also passes.
            shadowOf(app).grantPermissions(ask.requestedPermissions);
            hub.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
            AppTestSupport.settle(300);
        }
        return hub;
    }

    /** The device's location switch, which turns the network and GPS providers on or off. */
    static void switchLocation(boolean on) throws Exception {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Both the network and GPS providers follow the one switch, as the device's location
        // setting does.
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        AppTestSupport.settle(200);
    }

    /** The device finds itself at LAT, LNG. */
    static void giveFix() throws Exception {
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(LAT);
        fix.setLongitude(LNG);
        fix.setTime(System.currentTimeMillis());
        // simulateLocation hands the fix to the LocationManager's listeners; settle lets the hub
        // react.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        AppTestSupport.settle(500);
    }

    /**
     * Looks only at the activity's top-level fragments, not at child fragments; returns the first
     * instance and throws an AssertionError naming the type if none.
     */
    static <T extends Fragment> T fragment(android.support.v4.app.FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Taps a product in the picker that the form's product row opens. */
    static void pickProduct(Activity from, View form, String product) throws Exception {
        form.findViewById(R.id.ltProduct).performClick();
        // follow returns the ProductActivity that the ltProduct tap started.
        ProductActivity picker = AppTestSupport.follow(from, ProductActivity.class);
        AppTestSupport.waitForText(product, 3000);
        View row = AppTestSupport.textViews(product).get(0);
        // The matched TextView may not be clickable itself, so the search climbs parents until it
        // reaches the view with the click listener, the row.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        AppTestSupport.settle(200);
    }

    /** Chooses the spinner entry with this text, as a tap in its list does, and lets replies arrive. */
    static void choose(View root, int spinnerId, String text) throws Exception {
        // Entries are matched on toString, ignoring case, so "Kg" matches "KG"; the first match is
        // selected.
        Spinner spinner = (Spinner) root.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(text)) {
                spinner.setSelection(i);
                // Gives the selection's listener and any reply it triggers time to run before the
                // next step.
                AppTestSupport.settle(600);
                return;
            }
        }
        throw new AssertionError("no " + text + " in spinner");
    }

    /** Chooses the gallery in the photo dialog; the device's gallery answers with a picture file. */
    static void pickGalleryPhoto(Activity activity, View photo) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Storage permission is granted so the photo step does not stop at a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "gallery.app";
        gallery.activityInfo.name = "gallery.app.Pick";
        // Registers an activity for ACTION_PICK on external images so the photo dialog finds a
        // gallery to start.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), gallery);
        // A 40 by 30 solid-colour PNG in the cache directory, returned to the form as a file: URI.
        File file = new File(app.getCacheDir(), "field.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(120, 160, 60));
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        photo.performClick();
        AppTestSupport.settle(200);
        // The photo dialog is its own window, so every window from Screen.windows() is searched;
        // the last one that holds the gallery option is used.
        View option = null;
        for (View root : Screen.windows()) {
            option = root.findViewById(R.id.imgGalleySearch) != null ? root.findViewById(R.id.imgGalleySearch) : option;
        }
        option.performClick();
        // The next activity started for a result is the gallery pick, answered with RESULT_OK and
        // the file's URI.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Gives the form time to load and show the picture.
        AppTestSupport.settle(800);
    }

    /**
     * Sets the text directly, without key events.
     */
    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }
}
