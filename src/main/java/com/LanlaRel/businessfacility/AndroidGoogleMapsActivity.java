/*
 * Shows a marketplace user's name, phone number and location on a Google map. onCreate sets up a
 * custom toolbar and the map fragment, then either asks the server for the user's details or
 * restores them from saved state. showDetailsOnMap turns the JSON reply into a MapDetailsObj,
 * fills the text views and requests the map. When the map is ready, GeocoderTask looks up an
 * address for the stored coordinates off the main thread and places a marker and the camera there.
 * mapObj and savedContactNo are the state shared across these steps, and onSaveInstanceState keeps
 * them across recreation.
 */
package com.LanlaRel.businessfacility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.LanlaRel.R;
import com.LanlaRel.home.HomeScreen;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.managers.APIManager;
import com.LanlaRel.managers.APIRequest;
import com.LanlaRel.managers.serverobjects.LanguageObj;
import com.LanlaRel.managers.serverobjects.LocaleLabelObj;
import com.LanlaRel.managers.serverobjects.buysellmoduleobj.MapDetailsObj;
import com.LanlaRel.utils.TrackingApi;
import com.LanlaRel.utils.UtilsMethods;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AndroidGoogleMapsActivity extends AppCompatActivity implements OnMapReadyCallback , View.OnClickListener {

    private GoogleMap map;
    private MapView mapView;
    /**
     * Filled by showDetailsOnMap or from the saved Bundle and null until one of them runs;
     * onMapReady starts geocoding only when it is set.
     */
    MapDetailsObj mapObj;
    Context mContext;
    TextView txtName, txtPhoneNo, txtAddress;
    SupportMapFragment mMapFragment;
    LocaleLabelObj mLocaleObj = new LocaleLabelObj();
    /**
     * Case-insensitive label lookup, replaced by the app's locale map when one is loaded.
     */
    Map<String,String> mHashMap = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
    /**
     * Phone number passed in the Intent or restored after recreation; when it is not blank it is
     * shown in place of the user name.
     */
    private String savedContactNo = "";
    /**
     * Locale of the user's chosen language, used to upper-case the header label; it stays null
     * when no language is saved.
     */
    Locale savedLocale;
    /**
     * Set in onMapReady; GeocoderTask uses it to clear the map and add the marker.
     */
    GoogleMap googleMap;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.address_map);
        mContext = this;

        // Labels come from the shared app instance, and the default map stays in place when no
        // locale labels are loaded.
        mLocaleObj = lanlaRel.getInstance().getLabelsInLocale();
        if (mLocaleObj != null && mLocaleObj.localHashMap != null) {
            mHashMap = mLocaleObj.localHashMap;
        }
        LanguageObj mLangObj = lanlaRel.getInstance().getSaveUserLanguage();
        if (mLangObj != null) {
            savedLocale = new Locale(mLangObj.culture);
        }

        Toolbar toolbar = findViewById(R.id.tBarMap);
        setSupportActionBar(toolbar);
        ActionBar mActionBar = getSupportActionBar();
        LayoutInflater mInflater = getLayoutInflater();
        // Custom toolbar view in which only the refresh button and the header icon stay active; a
        // tap on the header icon is handled by onClick.
        View viewActionBar = mInflater.inflate(R.layout.actionbar_layout, null);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);

         ImageView imgMenu= viewActionBar.findViewById(R.id.btnMenuDrawer);
        imgMenu.setVisibility(View.GONE);
        ImageView imgSearch = viewActionBar.findViewById(R.id.btnSearch);
        imgSearch.setVisibility(View.GONE);
        ImageView imgMesg = viewActionBar.findViewById(R.id.btnMessaging);
        imgMesg.setVisibility(View.GONE);
        ImageView imgRefresh = viewActionBar.findViewById(R.id.btnRefresh);
        imgRefresh.setVisibility(View.VISIBLE);
        ImageView imgIffcoLogo = viewActionBar.findViewById(R.id.HeaderIcon);
        imgIffcoLogo.setOnClickListener(this);

        mActionBar.setCustomView(viewActionBar, params);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setDisplayHomeAsUpEnabled(false);
        mActionBar.setDefaultDisplayHomeAsUpEnabled(false);
        mActionBar.setHomeButtonEnabled(false);

        txtName = findViewById(R.id.txtName);
        txtPhoneNo = findViewById(R.id.txtPhoneNo);
        txtAddress = findViewById(R.id.txtAddress);

        // On first creation a new map fragment is added under the tag MAP_FRAG. After recreation
        // the fragment manager has already restored it, so it is found by that tag instead of
        // being added a second time.
        if(savedInstanceState == null) {
            mMapFragment = SupportMapFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.ltMapFragView, mMapFragment, "MAP_FRAG").commit();
        } else {
            mMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentByTag("MAP_FRAG");
        }

        if(mHashMap != null) {

            TextView txtMapHeader = findViewById(R.id.txtBuySellView);
            Bundle bundle = getIntent().getExtras();
            if(bundle != null) {
                if(bundle.getString("source") != null) {
                    String headerText = bundle.getString("source");
                    // The source key is lower-cased before the lookup. If a label exists it
                    // replaces the key, upper-cased in the saved locale; otherwise the raw source
                    // text is shown. For example, a label "Seller view" makes the header read
                    // "SELLER VIEW".
                    if(mHashMap.get(headerText.toLowerCase()) != null) {
                        headerText = mHashMap.get(headerText.toLowerCase()).toUpperCase(savedLocale);
                    }
                    txtMapHeader.setText(headerText);

                    String userId = bundle.getString("userId");
                    String isSeller = bundle.getString("isSeller");
                    // A phone number from the caller takes priority over the user name from the
                    // server when the phone field is filled.
                    if(bundle.getString("phoneNo") != null) {
                        savedContactNo = bundle.getString("phoneNo");
                    }

                    // The page logs run only on a fresh start. After recreation the details come
                    // back from the saved bundle, and are requested again if none were saved.
                    if(savedInstanceState == null) {
                        getLatLongFromServer(userId,isSeller);
                        // An isSeller of "true", in any letter case, logs the buyer view; any
                        // other value logs the seller view.
                        if(isSeller.equalsIgnoreCase("true")){
                            TrackingApi.getInstance().insertPageLog("Market/Buyer View", lanlaRel.getInstance().getUserTokenId());
                            lanlaRel.getTrackerInstance().logScreenViewAnalytics("Market/Buyer View");
                        }
                        else {
                            TrackingApi.getInstance().insertPageLog("Market/Seller View", lanlaRel.getInstance().getUserTokenId());
                            lanlaRel.getTrackerInstance().logScreenViewAnalytics("Market/Seller View");
                        }
                    } else {
                        getDetailsFromSaveInstance(savedInstanceState);
                        if(mapObj == null) {
                            getLatLongFromServer(userId,isSeller);
                        }
                    }
                }
            }
        }

    }

    /**
     * Restores the phone number and details under the keys that onSaveInstanceState writes. It
     * then redraws the name and phone and requests the map again so that onMapReady can geocode.
     */
    private void getDetailsFromSaveInstance(Bundle savedInstanceState) {
        if(savedInstanceState.getString("PhoneNo") != null) {
            savedContactNo = savedInstanceState.getString("PhoneNo");
        }
        // mapObj is null if the screen was recreated before the server answered. In that case the
        // map is not requested here and the fields stay empty until the data is fetched again.
        mapObj = savedInstanceState.getParcelable("Data");
        if(mapObj != null) {
            mMapFragment.getMapAsync(this);

            // Joins the names and drops extra spaces. First "First", middle "" and last "Last"
            // give "First " trimmed to "First", then "First Last"; with middle "M" the result is
            // "First M Last".
            String fullName = (mapObj.firstName.concat(" " + mapObj.middleName.toString()).trim() + " " + mapObj.lastName.toString()).trim();
            txtName.setText(fullName.toString().trim());

            if (savedContactNo != null && !TextUtils.isEmpty(savedContactNo.toString().trim())) {
                txtPhoneNo.setText(savedContactNo);
            } else if(!TextUtils.isEmpty(mapObj.userName.toString().trim())){
                txtPhoneNo.setText(mapObj.userName);
            }
        }

    }

    /**
     * Saves mapObj and the phone number under Data and PhoneNo; these keys must match the reads in
     * getDetailsFromSaveInstance.
     */
    @Override
    public void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
        outState.putParcelable("Data",mapObj);
        outState.putString("PhoneNo", savedContactNo);
    }


    /**
     * Builds the request URL from the current user's token, the viewed userId and isSeller, and
     * asks for a JSON array. Only its first object is used, and an empty array shows a toast
     * instead.
     */
    private void getLatLongFromServer(String userId, String isSeller) {

        final String URL = APIManager.getLatLongFromServer(lanlaRel.getInstance().getUserTokenId(),userId,isSeller);

        APIRequest.makeGetArrayObjectRequest(URL, new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Object response) {

                try {
                    JSONArray respArray = (JSONArray) response;
                    if (respArray.length() > 0) {
                        JSONObject mMapObj = respArray.getJSONObject(0);
                        showDetailsOnMap(mMapObj);
                    }
                    else {
                        lanlaRel.getInstance().showToast("No Records Found", Toast.LENGTH_SHORT);
                    }

                }catch (Exception e){
                    lanlaRel.getInstance().dismissProgress((Activity) mContext);
                    e.printStackTrace();
                }

            }

        });
    }

    /**
     * Copies the server fields into a new MapDetailsObj, setting each one to "" where
     * UtilsMethods.checkJSONObject returns true for its value. Latitude and longitude stay strings
     * and are parsed later by GeocoderTask. getString throws JSONException when a key is absent,
     * and the catch then skips the remaining steps, so the text views and the map are not updated.
     */
    private void showDetailsOnMap(JSONObject mapJSONObj) {

        mapObj = new MapDetailsObj();
        try {
            mapObj.userId = UtilsMethods.checkJSONObject(mapJSONObj, mapJSONObj.getString("UserID")) ? "" : mapJSONObj.getString("UserID");
            mapObj.userName = UtilsMethods.checkJSONObject(mapJSONObj, mapJSONObj.getString("Username")) ? "" : mapJSONObj.getString("Username");
            mapObj.firstName = UtilsMethods.checkJSONObject(mapJSONObj, mapJSONObj.getString("FirstName")) ? "" : mapJSONObj.getString("FirstName");
            mapObj.middleName = UtilsMethods.checkJSONObject(mapJSONObj, mapJSONObj.getString("MiddleName")) ? "" : mapJSONObj.getString("MiddleName");
            mapObj.lastName = UtilsMethods.checkJSONObject(mapJSONObj, mapJSONObj.getString("LastName")) ? "" : mapJSONObj.getString("LastName");
            mapObj.email = UtilsMethods.checkJSONObject(mapJSONObj, mapJSONObj.getString("Email")) ? "" : mapJSONObj.getString("Email");
            mapObj.displayName = UtilsMethods.checkJSONObject(mapJSONObj, mapJSONObj.getString("DisplayName")) ? "" : mapJSONObj.getString("DisplayName");
            mapObj.longitude = UtilsMethods.checkJSONObject(mapJSONObj, mapJSONObj.getString("Longitude")) ? "" : mapJSONObj.getString("Longitude");
            mapObj.latitude = UtilsMethods.checkJSONObject(mapJSONObj, mapJSONObj.getString("Latitude")) ? "" : mapJSONObj.getString("Latitude");

            String fullName = (mapObj.firstName.concat(" " + mapObj.middleName.toString()).trim() + " " + mapObj.lastName.toString()).trim();
            txtName.setText(fullName.trim());
            if (savedContactNo != null && !TextUtils.isEmpty(savedContactNo.toString().trim())) {
                txtPhoneNo.setText(savedContactNo);
            } else if(!TextUtils.isEmpty(mapObj.userName.toString().trim())){
                txtPhoneNo.setText(mapObj.userName);
            }
            // The fragment can be null when the tag lookup after recreation finds nothing.
            // getMapAsync calls onMapReady once the map is usable.
            if(mMapFragment != null) {
                mMapFragment.getMapAsync(this);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the map, turns on traffic, indoor maps, buildings and zoom controls, and starts the
     * address lookup only when details exist; without them no marker is drawn.
     */
    @Override
    public void onMapReady(GoogleMap map) {

        googleMap = map;

        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        googleMap.setTrafficEnabled(true);
        googleMap.setIndoorEnabled(true);
        googleMap.setBuildingsEnabled(true);
        googleMap.getUiSettings().setZoomControlsEnabled(true);
        if(mapObj != null) {
            new GeocoderTask().execute("");
        }
    }

    /**
     * The header icon returns to HomeScreen. FLAG_ACTIVITY_CLEAR_TOP removes the activities above
     * an existing HomeScreen instead of stacking another one.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.HeaderIcon:
                Intent homeActivIntent = new Intent(AndroidGoogleMapsActivity.this,HomeScreen.class);
                homeActivIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(homeActivIntent);
                break;
        }
    }



    /** Reverse-geocodes the stored coordinates and marks the result on the map */
    private class GeocoderTask extends AsyncTask<String, Void, List<Address>>{

        /**
         * Runs off the main thread. Blank coordinates are replaced by "0" in mapObj itself,
         * because Double.parseDouble("") would throw, so an empty latitude and longitude become
         * 0.0 and 0.0. At most one address is requested, and an IOException from the geocoder
         * leaves the result null.
         */
        @Override
        protected List<Address> doInBackground(String... locationName) {
            // Creating an instance of Geocoder class
            Geocoder geocoder = new Geocoder(AndroidGoogleMapsActivity.this);
            List<Address> addresses = null;

            try {
                if(TextUtils.isEmpty(mapObj.latitude)) {
                    mapObj.latitude = "0";
                }
                if(TextUtils.isEmpty(mapObj.longitude)) {
                    mapObj.longitude = "0";
                }
                addresses = geocoder.getFromLocation(Double.parseDouble(mapObj.latitude), Double.parseDouble(mapObj.longitude), 1);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return addresses;
        }

        @Override
        protected void onPostExecute(List<Address> addresses) {

                // Removes earlier markers so that a repeated lookup does not leave an old one
                // behind.
                googleMap.clear();

                // A null result from a geocoder failure, or an empty list, shows a toast and
                // leaves the address text unchanged.
                if(addresses == null || addresses.size()==0){
                    Toast.makeText(AndroidGoogleMapsActivity.this, "No Location found", Toast.LENGTH_SHORT).show();
                }

                // Adding a marker on Google Map for the first matching address
                else if(!addresses.isEmpty()) {

                    Address address = addresses.get(0);

                    // The marker uses the stored coordinates, not the geocoded address's position,
                    // so it sits exactly where the server data places the user.
                    LatLng latLng = new LatLng(Double.parseDouble(mapObj.latitude), Double.parseDouble(mapObj.longitude));

                    // The label is the first address line when it is present and non-empty;
                    // otherwise it is the country name.
                    String addressText = String.format("%s",
                            address.getAddressLine(0) != null && address.getAddressLine(0).length() > 0 ? address.getAddressLine(0) : address.getCountryName());

                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(latLng);
                    markerOptions.title(addressText);
                    txtAddress.setText(addressText.toString().trim());
                    googleMap.addMarker(markerOptions);
                    // Zoom level 13 centred on the marker; animateCamera moves the view there
                    // gradually instead of jumping.
                    CameraPosition cameraPosition = CameraPosition.fromLatLngZoom(latLng, 13);
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
                    googleMap.animateCamera(cameraUpdate);


                }



        }
    }
}
