/*
 * Shows the signed-in user's profile summary: a header with name, phone, district and state,
 * email, photo and a completion percentage, plus five tiles that open the detail screens. Profile
 * data comes from a JSON array cached in the local database, or from a server request whose
 * response is cached and then parsed. Either way it lands in mPersonalObj, which
 * setupProfileHeader renders; on recreation the object is restored from the saved Bundle instead.
 * The flags isDetailsFromDbOrServer and isDbRefresh are set before parsing and decide whether the
 * photo is loaded and whether the stored login response and drawer header receive the photo URL. A
 * new photo comes back through onActivityResult, is previewed, and is encoded and uploaded only
 * after a confirm dialog; sticky EventBus events received while registered refresh the header and
 * the percentage.
 */
package com.LanlaRel.myprofile;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.LanlaRel.R;
import com.LanlaRel.adapters.PagerAdvertisement;
import com.LanlaRel.database.DatabaseHelper;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.interfaces.onDialogCallback;
import com.LanlaRel.managers.APIManager;
import com.LanlaRel.managers.APIRequest;
import com.LanlaRel.managers.dbobjects.MyProfileDbData;
import com.LanlaRel.managers.events.myprofilemodule.PersonalDataDetailsEvent;
import com.LanlaRel.managers.events.myprofilemodule.ProfilePerceEvent;
import com.LanlaRel.managers.serverobjects.AdvertisObj;
import com.LanlaRel.managers.serverobjects.HomePageMenuObj;
import com.LanlaRel.managers.serverobjects.LanguageObj;
import com.LanlaRel.managers.serverobjects.LocaleLabelObj;
import com.LanlaRel.managers.serverobjects.LoginUserObj;
import com.LanlaRel.managers.serverobjects.ProfileComplObj;
import com.LanlaRel.managers.serverobjects.myprofilemoduleobj.PersonalDetailObj;
import com.LanlaRel.myprofile.animaldetail.AnimalDetailActivity;
import com.LanlaRel.myprofile.cropdetail.CropDetailActivity;
import com.LanlaRel.myprofile.familydetail.FamilyDetailActivity;
import com.LanlaRel.myprofile.landdetail.LandDetailActivity;
import com.LanlaRel.myprofile.personaldetail.PersonalDetailActivity;
import com.LanlaRel.utils.AdvComponent;
import com.LanlaRel.utils.ConnectivityReceiver;
import com.LanlaRel.utils.Constants;
import com.LanlaRel.utils.DrawerActivity;
import com.LanlaRel.utils.TrackingApi;
import com.LanlaRel.utils.UtilsMethods;
import com.LanlaRel.utils.ViewPagerCustomDuration;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyProfileActivity extends DrawerActivity implements
		ConnectivityReceiver.ConnectivityReceiverListener {
	/**
	 * Bundle key under which onSaveInstanceState stores mPersonalObj and
	 * getDetailsFromSaveInstance reads it back.
	 */
	private final String MY_PROFILE_PARCEABLE = "myProfileParceable";
	/**
	 * Keys of the server's profile JSON object, read by saveGetProfileData. org.json keys are
	 * case-sensitive, so each must match the response exactly; getString throws when a key is
	 * absent.
	 */
	public static final String PROFILE_CUSTOMER_ID = "customerId";
	public static final String PROFILE_MOBILE_NO = "mobileNo";
	public static final String ALTERNATE_CONTACT_NO = "alternateContactNo";
	public static final String PROFILE_CUSTOMER_NAME = "customerName";
	public static final String PROFILE_GENDER = "gender";
	public static final String PROFILE_AGE = "age";
	public static final String PROFILE_FATHER_HUSBAND = "father_husband_name";
	public static final String PROFILE_MARITAL_STATUS = "maritalStatus";
	public static final String PROFILE_FAMILY_TYPE = "family_type";
	public static final String PROFILE_LOCATION = "location";
	public static final String PROFILE_COMMUNITY = "community";
	public static final String PROFILE_DISTRICT = "district";
	public static final String PROFILE_BLOCK = "block";
	public static final String PROFILE_TEHSIL = "tehsil";
	public static final String PROFILE_GRAM_PANCHAYAT = "gramPanchayat";
	public static final String PROFILE_VILLAGE = "village";
	public static final String PROFILE_ADDRESS = "address";
	public static final String PROFILE_PINCODE = "pincode";
	public static final String PROFILE_VOTER_ID = "voterId";
	public static final String PROFILE_AADHAR_NO = "aadhar_card_no";
	public static final String PRIMARY_PROFESSION = "primary_profession";
	public static final String SECONDARY_PROFESSION = "secondary_profession";
	public static final String PROFILE_BANK_ACCN = "bank_ac_no";
	public static final String PROFILE_BANK_NAME = "bank_name";
	public static final String PROFILE_ACTIVATION_DATE = "activationdate";
	public static final String PROFILE_CLUB_ID = "clubId";
	public static final String PROFILE_LOCATION_ID = "locationId";
	public static final String PROFILE_VILLAGE_ID = "villageId";
	public static final String PROFILE_DISTRICT_ID = "DistrictId";
	public static final String PROFILE_DISTRICT_NAME = "DistrictName";
	public static final String PROFILE_STATE_ID = "StateId";
	public static final String PROFILE_STATE_NAME = "StateName";
	public static final String PROFILE_EDUCATION = "education";
	public static final String PROFILE_EMAIL_ID = "EmailId";
	public static final String PROFILE_PHOTO_URL = "photoUrl";
	public static final String PROFILE_PERM_ADDRESS = "PermanentAddress";
	public static final String PROFILE_HOUSE = "House";
	public static final String LANDLINE_NUMBER = "LandlineNumber";
	public static final String MOTHER_NAME = "MotherName";
	public static final String ALTERNATE_CONTACT_NO_TWO = "AlternateContactNo2";
	public static final String OTHER_SOURCE_OF_INCOME = "OtherSourceOfIncome";
	public static final String PROFILE_ANYL_LOAN = "AnyLoan";
	public static final String PROFILE_INSURANCE = "Insurance";
	Context mContext;
	TextView txtMyProfHeader, txtHeaderName, txtHeaderPhone, txtProfleComplete,
			txtHeaderAddress, txtProfileEmail, txtProfilePerct, txtAnimalDetail,
			txtCropDetail, txtLandDetail, txtFamilyDetail, txtPersonalDetail;
	LinearLayout ltAnimalDetail, ltCropDetail, ltLandDetail, ltFamilyDetail,
			ltPersonalDetail;
	Typeface boldFont, mediumFont, regularFont;
	Boolean isConnected;
	/**
	 * Built from the saved language's culture and used only to upper-case translated labels; it
	 * stays null when no language is saved.
	 */
	Locale savedLocale;
	/**
	 * Stays -1 until onCreate reads the current orientation.
	 */
	int display_mode = -1;
	LocaleLabelObj mLocaleObj;
	PagerAdvertisement mAdapterAdv;
	/**
	 * Label lookup keyed by lowercased English text. The case-insensitive order makes "profile"
	 * and "Profile" the same key. It is replaced by the app's localHashMap whenever one exists.
	 */
	Map<String, String> mHashMap = new TreeMap<String, String>(
			String.CASE_INSENSITIVE_ORDER);
	ImageView imgUserProfile, imgProfileSquare;
	/**
	 * Filled in onConfirm from imgProfileSquare. The value "Error", in any case, leads to the
	 * too-large-image toast instead of an upload.
	 */
	String profileImageBase64String = "";
	/**
	 * Current parsed profile. It is written to the Bundle on save, and its photoUrl is updated
	 * after a successful upload.
	 */
	PersonalDetailObj mPersonalObj = new PersonalDetailObj();
	/**
	 * isDetailsFromDbOrServer lets setupProfileHeader load the photo once. isDbRefresh is set only
	 * by a server response and makes the header copy the photo URL into the login response and
	 * drawer header.
	 */
	private Boolean isDetailsFromDbOrServer = false, isDbRefresh = false,
			isOrientationChanged = false;
	LoginUserObj mLoginUserObj;
	/**
	 * Last known photo URL. It is passed to the upload call and reloaded into the round image when
	 * the upload dialog is cancelled.
	 */
	private String savedProfileImgStr;
	RelativeLayout rlAdvertise;
	private ViewPagerCustomDuration vAddNotif;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_profile);
		super.onCreateDrawer();
		mContext = MyProfileActivity.this;
		// Read once here. setUpAdvertiseSection compares it with
		// Configuration.ORIENTATION_LANDSCAPE.
		display_mode = mContext.getResources().getConfiguration().orientation;
		vAddNotif = (ViewPagerCustomDuration) findViewById(R.id.vAddNotif);
		boldFont = Typeface.createFromAsset(mContext.getAssets(),
				"fonts/roboto_bold.ttf");
		mediumFont = Typeface.createFromAsset(mContext.getAssets(),
				"fonts/roboto_medium.ttf");
		regularFont = Typeface.createFromAsset(mContext.getAssets(),
				"fonts/roboto_regular.ttf");

		ltAnimalDetail = (LinearLayout) findViewById(R.id.ltAnimalDetail);
		ltCropDetail = (LinearLayout) findViewById(R.id.ltCropDetail);
		ltLandDetail = (LinearLayout) findViewById(R.id.ltLandDetail);
		ltFamilyDetail = (LinearLayout) findViewById(R.id.ltFamilyDetail);
		ltPersonalDetail = (LinearLayout) findViewById(R.id.ltPersonalDetail);

		// Each tile gets its own listener instance; the listener picks the target screen by the
		// clicked view's id.
		ltAnimalDetail.setOnClickListener(new MyOnClickListener());
		ltCropDetail.setOnClickListener(new MyOnClickListener());
		ltLandDetail.setOnClickListener(new MyOnClickListener());
		ltFamilyDetail.setOnClickListener(new MyOnClickListener());
		ltPersonalDetail.setOnClickListener(new MyOnClickListener());

		txtMyProfHeader = (TextView) findViewById(R.id.txtMyProfHeader);
		txtMyProfHeader.setTypeface(boldFont);

		txtAnimalDetail = (TextView) findViewById(R.id.txtAnimalDetail);
		txtAnimalDetail.setTypeface(mediumFont);

		txtCropDetail = (TextView) findViewById(R.id.txtCropDetail);
		txtCropDetail.setTypeface(mediumFont);

		txtFamilyDetail = (TextView) findViewById(R.id.txtFamilyDetail);
		txtFamilyDetail.setTypeface(mediumFont);

		txtLandDetail = (TextView) findViewById(R.id.txtLandDetail);
		txtLandDetail.setTypeface(mediumFont);

		txtPersonalDetail = (TextView) findViewById(R.id.txtPersonalDetail);
		txtPersonalDetail.setTypeface(mediumFont);

		LanguageObj mLangObj = lanlaRel.getInstance().getSaveUserLanguage();
		if (mLangObj != null) {
			savedLocale = new Locale(mLangObj.culture);
		}

		mLocaleObj = lanlaRel.getInstance().getLabelsInLocale();
		// The map is replaced only when the stored labels and their map are both non-null, so
		// mHashMap never becomes null.
		if (mLocaleObj != null && mLocaleObj.localHashMap != null)
			mHashMap = mLocaleObj.localHashMap;

		txtHeaderName = (TextView) findViewById(R.id.txtDisplayName);
		txtHeaderName.setTypeface(boldFont);
		txtHeaderPhone = (TextView) findViewById(R.id.txtUserPhone);
		txtHeaderPhone.setTypeface(regularFont);
		txtProfleComplete = (TextView) findViewById(R.id.txtUserPhone);
		txtProfleComplete.setTypeface(regularFont);
		txtProfilePerct = (TextView) findViewById(R.id.txtProfilePerct);
		txtProfilePerct.setTypeface(regularFont);
		txtHeaderAddress = (TextView) findViewById(R.id.txtUserAddress);
		txtHeaderAddress.setTypeface(regularFont);
		txtProfileEmail = (TextView) findViewById(R.id.txtUserEmail);
		txtProfileEmail.setTypeface(regularFont);

		// Each label is looked up by its lowercased English text and falls back to that English
		// text when missing. For example, with no "profile" entry the header reads "PROFILE"; with
		// one, it reads the translation upper-cased in savedLocale.
		if (mHashMap != null) {
			txtMyProfHeader
					.setText(mHashMap.get("Profile".toLowerCase()) == null ? "PROFILE"
							: mHashMap.get("Profile".toLowerCase()).toUpperCase(
									savedLocale));

			txtAnimalDetail
					.setText(mHashMap.get("Animal Detail".toLowerCase()) == null ? "Animal Detail"
							: mHashMap.get("Animal Detail".toLowerCase()));

			txtCropDetail
					.setText(mHashMap.get("Crop Detail".toLowerCase()) == null ? "Crop Detail"
							: mHashMap.get("Crop Detail".toLowerCase()));

			txtLandDetail
					.setText(mHashMap.get("Land Detail".toLowerCase()) == null ? "Land Detail"
							: mHashMap.get("Land Detail".toLowerCase()));

			txtFamilyDetail
					.setText(mHashMap.get("Family Detail".toLowerCase()) == null ? "Family Detail"
							: mHashMap.get("Family Detail".toLowerCase()));

			txtPersonalDetail
					.setText(mHashMap.get("Personal Detail".toLowerCase()) == null ? "Personal Detail"
							: mHashMap.get("Personal Detail".toLowerCase()));
		}

		imgUserProfile = (ImageView) findViewById(R.id.imgMyProfileIcon);
		imgProfileSquare = (ImageView) findViewById(R.id.imgProfileSquare);

		// Opens the image source chooser. The picked or captured image comes back through
		// onActivityResult.
		imgUserProfile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UtilsMethods.showImageSelectOptions(mContext);
			}
		});
		// Only a fresh start loads data, logs the page view and shows the splash image. A
		// recreation restores the profile from the Bundle and makes no new request.
		if (savedInstanceState == null) {
			getDetailsFromDbServer();
			/** UTILS TRACKING METHODS */
			TrackingApi.getInstance().insertPageLog(
					"CRM/GetPersonalDetail",
					lanlaRel.getInstance().getUserTokenId());
			lanlaRel.getTrackerInstance().logScreenViewAnalytics(
					"CRM/GetPersonalDetail");
			/** UTILS TRACKING METHODS */
			showSplashImage(lanlaRel.getAdvertiseMap(),
					"8", isOrientationChanged);
		} else {
			getDetailsFromSaveInstance(savedInstanceState);
			// Set after the profile restore. onSaveInstanceState always stores true, so any
			// Bundle-based recreation counts as an orientation change.
			isOrientationChanged = savedInstanceState
					.getBoolean("Orientation");
		}

		// Runs on every creation, fresh or restored, so the advert pager is rebuilt each time.
		setUpAdvertiseSection(lanlaRel.getInstance().getAdvertiseList());

		// profilePerc is a string. For example, "60" shows "60%" and sets the progress to 60,
		// while a non-integer value makes parseInt throw NumberFormatException.
		ProfileComplObj mProfileObj = lanlaRel.getProfileComplObj();
		if (mProfileObj != null) {
			txtProfilePerct.setText(mProfileObj.profilePerc + "%");
			ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
			progressBar.setProgress(Integer.parseInt(mProfileObj.profilePerc));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// If mPersonalObj is null at this point, null is stored and the next restore leaves the
		// header empty.
		outState.putParcelable(MY_PROFILE_PARCEABLE, mPersonalObj);
		outState.putBoolean("Orientation", true);
	}

	private void getDetailsFromSaveInstance(Bundle mSaveInstance) {
		// getParcelable returns null when the key is absent; the header is then left unset and
		// mPersonalObj stays null.
		mPersonalObj = mSaveInstance.getParcelable(MY_PROFILE_PARCEABLE);
		if (mPersonalObj != null) {
			// Set before rendering so setupProfileHeader also loads the photo from the restored
			// URL.
			isDetailsFromDbOrServer = true;
			setupProfileHeader(mPersonalObj);
		}
	}

	/**
	 * Cache first: a stored row with a non-null data string is parsed; a missing row or a null
	 * string goes to the server. Malformed cached JSON is only logged, with no server fallback, so
	 * the header stays as laid out.
	 */
	private void getDetailsFromDbServer() {
		MyProfileDbData myProfileDbData = DatabaseHelper.getInstance(mContext)
				.getFromMyProfileTable();

		if (myProfileDbData != null) {
			String mProfileDataStr = myProfileDbData.myProfileData;
			if (mProfileDataStr == null) {
				getProfileDataFromServer();
			} else {
				try {
					JSONArray ProfRespArray = new JSONArray(mProfileDataStr);
					// isDbRefresh stays false on this path, so a cache load never rewrites the
					// login response or the drawer image.
					isDetailsFromDbOrServer = true;
					saveGetProfileData(ProfRespArray);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		} else {
			getProfileDataFromServer();
		}
	}

	private void getProfileDataFromServer() {
		// Both callbacks dismiss this progress indicator, including the exception path in
		// onResponse.
		lanlaRel.getInstance().showProgress((Activity) mContext);
		APIRequest.makeGetArrayObjectRequest(APIManager
				.getPersonalDetails(lanlaRel.getInstance().getUserTokenId()),
				new APIRequest.VolleyResponseListener() {

					@Override
					public void onError(String message) {
						lanlaRel.getInstance().dismissProgress(
								(Activity) mContext);
						lanlaRel.getInstance().showToast(message,
								Toast.LENGTH_SHORT);
						// After a failed request neither flag lets a later header refresh load the
						// photo or push its URL.
						isDetailsFromDbOrServer = false;
						isDbRefresh = false;
					}

					@SuppressWarnings({ "deprecation" })
					@Override
					public void onResponse(Object response) {
						try {
							lanlaRel.getInstance().dismissProgress(
									(Activity) mContext);
							// A non-array response makes this cast throw; the catch below
							// dismisses the progress and nothing is cached.
							JSONArray respArray = (JSONArray) response;
							MyProfileDbData mDbData = new MyProfileDbData();
							// Stored as the raw array text, the same form that
							// getDetailsFromDbServer parses on the next load.
							mDbData.myProfileData = response.toString();
							// Both flags must be true before parsing, because saveGetProfileData
							// calls setupProfileHeader, which reads them.
							isDetailsFromDbOrServer = true;
							isDbRefresh = true;
							DatabaseHelper.getInstance(mContext)
									.addOrUpdateMyprofileTable(mDbData);
							saveGetProfileData(respArray);
						} catch (Exception e) {
							lanlaRel.getInstance().dismissProgress(
									(Activity) mContext);
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the percentage on every resume, including the return from a detail screen
		// opened by a tile.
		super.updateProfilePerc();
	}

	private void saveGetProfileData(JSONArray respArray) {
		// Only the first array element is used. An empty array leaves mPersonalObj and the header
		// unchanged.
		int length = respArray.length();

		try {
			if (length > 0) {
				// A new object replaces the old one before any field is read. If a later getString
				// throws for a missing key, the parse stops, the object is left partly filled and
				// the header is not refreshed.
				mPersonalObj = new PersonalDetailObj();
				JSONObject profileObj = respArray.getJSONObject(0);
				// optInt returns 0 for a missing or non-numeric value, unlike the getString fields
				// below, which throw.
				mPersonalObj.customerId = profileObj.optInt(PROFILE_CUSTOMER_ID);
				// A string field becomes "" when UtilsMethods.checkJSONObject reports true for its
				// value; otherwise it keeps the raw string.
				mPersonalObj.mobileNo = UtilsMethods.checkJSONObject(
						profileObj, profileObj.getString(PROFILE_MOBILE_NO)) ? ""
						: profileObj.getString(PROFILE_MOBILE_NO);

				mPersonalObj.alternateContactNo = UtilsMethods.checkJSONObject(
						profileObj,
						profileObj.getString(ALTERNATE_CONTACT_NO)) ? ""
						: profileObj.getString(ALTERNATE_CONTACT_NO);

				mPersonalObj.customerName = UtilsMethods.checkJSONObject(
						profileObj,
						profileObj.getString(PROFILE_CUSTOMER_NAME)) ? ""
						: profileObj.getString(PROFILE_CUSTOMER_NAME);

				mPersonalObj.gender = UtilsMethods.checkJSONObject(profileObj,
						profileObj.getString(PROFILE_GENDER)) ? ""
						: profileObj.getString(PROFILE_GENDER);

				mPersonalObj.age = profileObj.optInt(PROFILE_AGE);

				mPersonalObj.fatherHusbandName = UtilsMethods.checkJSONObject(
						profileObj,
						profileObj.getString(PROFILE_FATHER_HUSBAND)) ? ""
						: profileObj.getString(PROFILE_FATHER_HUSBAND);

				mPersonalObj.maritalStatus = UtilsMethods
						.checkJSONObject(profileObj,
								profileObj.getString(PROFILE_MARITAL_STATUS)) ? ""
						: profileObj.getString(PROFILE_MARITAL_STATUS);

				mPersonalObj.familyType = UtilsMethods
						.checkJSONObject(profileObj,
								profileObj.getString(PROFILE_FAMILY_TYPE)) ? ""
						: profileObj.getString(PROFILE_FAMILY_TYPE);

				mPersonalObj.location = UtilsMethods.checkJSONObject(
						profileObj, profileObj.getString(PROFILE_LOCATION)) ? ""
						: profileObj.getString(PROFILE_LOCATION);

				mPersonalObj.community = UtilsMethods.checkJSONObject(
						profileObj, profileObj.getString(PROFILE_COMMUNITY)) ? ""
						: profileObj.getString(PROFILE_COMMUNITY);

				mPersonalObj.district = UtilsMethods.checkJSONObject(
						profileObj, profileObj.getString(PROFILE_DISTRICT)) ? ""
						: profileObj.getString(PROFILE_DISTRICT);

				mPersonalObj.block = UtilsMethods.checkJSONObject(profileObj,
						profileObj.getString(PROFILE_BLOCK)) ? ""
						: profileObj.getString(PROFILE_BLOCK);

				mPersonalObj.tehsil = UtilsMethods.checkJSONObject(profileObj,
						profileObj.getString(PROFILE_TEHSIL)) ? ""
						: profileObj.getString(PROFILE_TEHSIL);

				mPersonalObj.gramPanchayat = UtilsMethods.checkJSONObject(
						profileObj,
						profileObj.getString(PROFILE_GRAM_PANCHAYAT)) ? ""
						: profileObj.getString(PROFILE_GRAM_PANCHAYAT);

				mPersonalObj.village = UtilsMethods.checkJSONObject(profileObj,
						profileObj.getString(PROFILE_VILLAGE)) ? ""
						: profileObj.getString(PROFILE_VILLAGE);

				mPersonalObj.address = UtilsMethods.checkJSONObject(profileObj,
						profileObj.getString(PROFILE_ADDRESS)) ? ""
						: profileObj.getString(PROFILE_ADDRESS);

				mPersonalObj.pincode = UtilsMethods.checkJSONObject(profileObj,
						profileObj.getString(PROFILE_PINCODE)) ? ""
						: profileObj.getString(PROFILE_PINCODE);

				mPersonalObj.voterId = UtilsMethods.checkJSONObject(profileObj,
						profileObj.getString(PROFILE_VOTER_ID)) ? ""
						: profileObj.getString(PROFILE_VOTER_ID);

				mPersonalObj.aadharCardNo = UtilsMethods.checkJSONObject(
						profileObj, profileObj.getString(PROFILE_AADHAR_NO)) ? ""
						: profileObj.getString(PROFILE_AADHAR_NO);

				mPersonalObj.education = UtilsMethods.checkJSONObject(profileObj,
						profileObj.getString(PROFILE_EDUCATION)) ? ""
						: profileObj.getString(PROFILE_EDUCATION);

				mPersonalObj.primaryProfession = UtilsMethods
						.checkJSONObject(profileObj,
								profileObj.getString(PRIMARY_PROFESSION)) ? ""
						: profileObj.getString(PRIMARY_PROFESSION);

				mPersonalObj.secondaryProfession = UtilsMethods
						.checkJSONObject(profileObj,
								profileObj.getString(SECONDARY_PROFESSION)) ? ""
						: profileObj.getString(SECONDARY_PROFESSION);

				mPersonalObj.bankName = UtilsMethods.checkJSONObject(profileObj,
						profileObj.getString(PROFILE_BANK_NAME)) ? ""
						: profileObj.getString(PROFILE_BANK_NAME);

				mPersonalObj.bankAcNo = UtilsMethods.checkJSONObject(profileObj,
						profileObj.getString(PROFILE_BANK_ACCN)) ? ""
						: profileObj.getString(PROFILE_BANK_ACCN);

				mPersonalObj.clubId = UtilsMethods.checkJSONObject(profileObj,
						profileObj.getString(PROFILE_CLUB_ID)) ? ""
						: profileObj.getString(PROFILE_CLUB_ID);

				mPersonalObj.activationDate = UtilsMethods.checkJSONObject(
						profileObj,
						profileObj.getString(PROFILE_ACTIVATION_DATE)) ? ""
						: profileObj.getString(PROFILE_ACTIVATION_DATE);

				mPersonalObj.photoUrl = UtilsMethods.checkJSONObject(profileObj,
						profileObj.getString(PROFILE_PHOTO_URL)) ? ""
						: profileObj.getString(PROFILE_PHOTO_URL);

				// The state, district and location ids are numeric via optInt, but villageId below
				// is kept as a string.
				mPersonalObj.stateId = profileObj.optInt(PROFILE_STATE_ID);

				mPersonalObj.districtId = profileObj.optInt(PROFILE_DISTRICT_ID);

				mPersonalObj.villageId = UtilsMethods.checkJSONObject(profileObj,
						profileObj.getString(PROFILE_VILLAGE_ID)) ? ""
						: profileObj.getString(PROFILE_VILLAGE_ID);

				mPersonalObj.locationId = profileObj.optInt(PROFILE_LOCATION_ID);

				mPersonalObj.stateName = UtilsMethods.checkJSONObject(profileObj,
						profileObj.getString(PROFILE_STATE_NAME)) ? ""
						: profileObj.getString(PROFILE_STATE_NAME);

				mPersonalObj.districtName = UtilsMethods.checkJSONObject(
						profileObj, profileObj.getString(PROFILE_DISTRICT_NAME)) ? ""
						: profileObj.getString(PROFILE_DISTRICT_NAME);

				mPersonalObj.emailId = UtilsMethods.checkJSONObject(profileObj,
						profileObj.getString(PROFILE_EMAIL_ID)) ? ""
						: profileObj.getString(PROFILE_EMAIL_ID);

				mPersonalObj.permanentAddress = UtilsMethods.checkJSONObject(
						profileObj, profileObj.getString(PROFILE_PERM_ADDRESS)) ? ""
						: profileObj.getString(PROFILE_PERM_ADDRESS);

				mPersonalObj.house = UtilsMethods.checkJSONObject(profileObj,
						profileObj.getString(PROFILE_HOUSE)) ? ""
						: profileObj.getString(PROFILE_HOUSE);

				mPersonalObj.landlineNumber = UtilsMethods.checkJSONObject(
						profileObj, profileObj.getString(LANDLINE_NUMBER)) ? ""
						: profileObj.getString(LANDLINE_NUMBER);

				mPersonalObj.motherName = UtilsMethods.checkJSONObject(profileObj,
						profileObj.getString(MOTHER_NAME)) ? ""
						: profileObj.getString(MOTHER_NAME);

				mPersonalObj.alternateContactNo2 = UtilsMethods.checkJSONObject(
						profileObj, profileObj.getString(ALTERNATE_CONTACT_NO_TWO)) ? ""
						: profileObj.getString(ALTERNATE_CONTACT_NO_TWO);

				mPersonalObj.otherSourceOfIncome = UtilsMethods.checkJSONObject(
						profileObj,
						profileObj.getString(OTHER_SOURCE_OF_INCOME)) ? ""
						: profileObj.getString(OTHER_SOURCE_OF_INCOME);

				mPersonalObj.anyLoan = UtilsMethods.checkJSONObject(profileObj,
						profileObj.getString(PROFILE_ANYL_LOAN)) ? ""
						: profileObj.getString(PROFILE_ANYL_LOAN);

				mPersonalObj.insurance = UtilsMethods.checkJSONObject(profileObj,
						profileObj.getString(PROFILE_INSURANCE)) ? ""
						: profileObj.getString(PROFILE_INSURANCE);

				// Rendered only after every field is read, so a partial parse never reaches the
				// header.
				setupProfileHeader(mPersonalObj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void setupProfileHeader(PersonalDetailObj mDetailObj) {
		if (mDetailObj != null) {
			// Null fields show as empty text rather than "null". The name is upper-cased in the
			// default locale, not savedLocale.
			txtHeaderName
					.setText(mDetailObj.customerName != null ? mDetailObj.customerName
							.toUpperCase() : "");
			txtHeaderPhone.setText(mDetailObj.mobileNo != null ? mDetailObj.mobileNo
					: "");
			// An address is shown only when both names are present, district first. For example,
			// "Pune" and "Maharashtra" with no translations give "Pune , Maharashtra"; a
			// translated name is shown upper-cased in savedLocale.
			if (mDetailObj.districtName != null
					&& mDetailObj.stateName != null) {
				String completeAddress = mDetailObj.districtName + " , "
						+ mDetailObj.stateName;

				if (mHashMap != null) {
					String s, d;
					s = mHashMap.get(mDetailObj.stateName.toLowerCase()) == null ? mDetailObj.stateName
							: mHashMap.get(mDetailObj.stateName.toLowerCase())
									.toUpperCase(savedLocale);
					d = mHashMap.get(mDetailObj.districtName.toLowerCase()) == null ? mDetailObj.districtName
							: mHashMap
									.get(mDetailObj.districtName.toLowerCase())
									.toUpperCase(savedLocale);
					txtHeaderAddress.setText(d + " , " + s);
				} else {
					txtHeaderAddress.setText(completeAddress);
				}
			} else {
				txtHeaderAddress.setText("");
			}
			txtProfileEmail.setText(mDetailObj.emailId != null ? mDetailObj.emailId
					: "");
			// The flag is cleared only after a non-null photo URL is loaded, so later header
			// refreshes from events do not reload the photo.
			if (isDetailsFromDbOrServer) {
				Log.v("isDetailsFromDBServer", "true");
				if (mDetailObj.photoUrl != null) {
					savedProfileImgStr = mDetailObj.photoUrl;
					CommonMethods.setProfileImageFromString(mDetailObj.photoUrl,
							mContext, imgUserProfile);
					isDetailsFromDbOrServer = false;
				}
			}
			// isDbRefresh is never reset after a successful server load, so later header refreshes
			// from events also push the event's photo URL to the login response and drawer header.
			if (isDbRefresh && lanlaRel.getLoginResponse() != null) {
				mLoginUserObj = lanlaRel.getLoginResponse();
				mLoginUserObj.profileImageUrl = mDetailObj.photoUrl;
				lanlaRel.updateLoginResponse(mLoginUserObj);
				super.updateNavHeaderImage(mDetailObj.photoUrl);
			}
		}
	}

	/**
	 * Maps each tile's view id to its detail screen. No result is expected back; the percentage is
	 * refreshed in onResume on return.
	 */
	public class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ltAnimalDetail:
				Intent animalDetail = new Intent(MyProfileActivity.this, AnimalDetailActivity.class);
				startActivity(animalDetail);
				break;

			case R.id.ltCropDetail:
				Intent cropDetail = new Intent(MyProfileActivity.this, CropDetailActivity.class);
				startActivity(cropDetail);
				break;

			case R.id.ltLandDetail:
				Intent landDetail = new Intent(MyProfileActivity.this, LandDetailActivity.class);
				startActivity(landDetail);
				break;

			case R.id.ltFamilyDetail:
				Intent familyDetail = new Intent(MyProfileActivity.this, FamilyDetailActivity.class);
				startActivity(familyDetail);
				break;

			case R.id.ltPersonalDetail:
				Intent personalDetail = new Intent(MyProfileActivity.this, PersonalDetailActivity.class);
				startActivity(personalDetail);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * The random UUID signature and the skipped memory cache give Glide a new cache key on every
	 * call, so a new image at the same Uri is not served from cache. Load errors show the
	 * profile_white drawable.
	 */
	private void setProfileImageFromUri(Uri photoUri, ImageView imgUserProfile) {
		try {
			Glide.with(mContext)
					.load(photoUri).dontAnimate().skipMemoryCache(true)
					.signature(new StringSignature(UUID.randomUUID().toString()))
					.placeholder(R.drawable.profile_white)
					.error(R.drawable.profile_white).into(imgUserProfile);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onNetworkConnectionChanged(boolean mIsConnected) {
		// Only stores the latest state; refreshFunction queries the connectivity state again
		// rather than trusting this field.
		isConnected = mIsConnected;
	}

	@Override
	public void refreshFunction() {
		isConnected = ConnectivityReceiver.isConnected();
		if (isConnected) {
			DatabaseHelper.getInstance(mContext).deleteMyProfileData();
			getDetailsFromDbServer();
			ScrollView scrollView = (ScrollView) findViewById(R.id.scrollProfile);
			scrollView.smoothScrollTo(0, 0);
		} else
			lanlaRel.getInstance().showToast("NO INTERNET CONNECTION",
					Toast.LENGTH_SHORT);
	}

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks are ignored, leaving the current photo untouched.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// picture picked from the gallery
			case Constants.ImageViewOne_From_Gallery:
				Uri imgUri = UtilsMethods.getImageUri(data);
				if (imgUri != null) {
					// Both views get the preview; imgProfileSquare is the view that onConfirm
					// later encodes for upload.
					setProfileImageFromUri(imgUri, imgUserProfile);
					setProfileImageFromUri(imgUri, imgProfileSquare);
					showUploadConfirmDialog();
				}
				break;
			// picture taken with the camera
			case Constants.ImageViewOne_From_Camera:
				Bitmap camBitmap = UtilsMethods.onCaptureImageResult(data);
				if (camBitmap != null) {
					// The captured bitmap goes into both views directly; a null result shows no
					// dialog.
					imgUserProfile.setImageBitmap(camBitmap);
					imgProfileSquare.setImageBitmap(camBitmap);
					showUploadConfirmDialog();
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * The Handler binds to the calling thread's looper, so the dialog is posted there 500 ms after
	 * this call.
	 */
	private void showUploadConfirmDialog() {
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				UtilsMethods.showUploadDialog(mContext, new onDialogCallback() {

							@Override
							public void onConfirm() {
								// Three outcomes: "Error" shows the size toast, any other non-null
								// string is uploaded, and null shows the generic error toast.
								profileImageBase64String = UtilsMethods
										.createBase64ImageString(
												imgProfileSquare, mContext);
								if (profileImageBase64String != null
										&& profileImageBase64String
												.equalsIgnoreCase("Error")) {
									lanlaRel
											.getInstance()
											.showToast(
													"Image size is large, Please select another image",
													Toast.LENGTH_SHORT);
								} else if (profileImageBase64String != null) {
									// The upload gets the previous URL and the round view. On
									// success, the new URL replaces the stored URL, the profile
									// object's photoUrl, the round image, the login response and
									// the drawer header.
									CommonMethods
											.uploadImageToServer(
													true,
													"Profile",
													profileImageBase64String,
													mContext,
													savedProfileImgStr,
													imgUserProfile,
													new apiSuccessCallback() {

														@Override
														public void onSuccess(
																String imgUrl) {
															CommonMethods
																	.updateProfileDataFromServer(mContext);
															savedProfileImgStr = imgUrl;
															if (mPersonalObj != null) {
																mPersonalObj.photoUrl = imgUrl;
															}
															if (imgUrl != null) {
																CommonMethods
																		.setProfileImageFromString(
																				imgUrl,
																				mContext,
																				imgUserProfile);
																if (lanlaRel
																		.getLoginResponse() != null) {
																	mLoginUserObj = lanlaRel
																			.getLoginResponse();
																	mLoginUserObj.profileImageUrl = imgUrl;
																	lanlaRel
																			.updateLoginResponse(mLoginUserObj);
																	updateNavHeaderImage(imgUrl);
																}
															}
														}
													});
								} else {
									lanlaRel.getInstance().showToast(
											"Error, Please select another image",
											Toast.LENGTH_SHORT);
								}
							}

							@Override
							public void onCancel() {
								// Restores only the round image from the last known URL; without
								// one, the preview stays in place.
								if (savedProfileImgStr != null) {
									CommonMethods
											.setProfileImageFromString(
													savedProfileImgStr,
													mContext, imgUserProfile);
								}
							}
						}, "Do you want to upload image?");
			}
		}, 500);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registration is checked because onStart can run again after onStop while this activity
		// is still registered; it is only unregistered in onDestroy.
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);

	}

	@Override
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEvent(PersonalDataDetailsEvent mPersonaldetailEvent) {
		if (mPersonaldetailEvent.getDetails() != null) {
			PersonalDetailObj mPersonalObj = mPersonaldetailEvent.getDetails();
			setupProfileHeader(mPersonalObj);
		}
	}

	@Override
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEvent(ProfilePerceEvent mProfilePercEvent) {
		if (mProfilePercEvent.getDetails() != null) {
			// The percentage arrives as a string, for example "75", which becomes "75%" and
			// progress 75; a non-integer value makes parseInt throw.
			txtProfilePerct.setText(mProfilePercEvent.getDetails() + "%");
			ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
			progressBar.setProgress(Integer.parseInt(mProfilePercEvent
					.getDetails()));
		}
	}
	/**
	 * In landscape, the advert container gets layout params from UtilsMethods. Without a module
	 * map, no adapter or AdvComponent is created and the pager stays empty.
	 */
	private void setUpAdvertiseSection(ArrayList<AdvertisObj> mAdvertList) {
		if (display_mode == Configuration.ORIENTATION_LANDSCAPE) {
			rlAdvertise = (RelativeLayout) findViewById(R.id.rlAdvertise);
			rlAdvertise.setLayoutParams(UtilsMethods.getLayoutParamsWithoutViewPager(mContext));
		}
		HashMap<Integer, HomePageMenuObj> mModuleMap = lanlaRel.getModuleMap();
		if (mModuleMap != null) {
			// The adverts passed in are filtered by UtilsMethods.getAdvList against the module map
			// entry before being handed to the pager adapter.
			ArrayList<AdvertisObj> mList = UtilsMethods
					.getAdvList(
							mAdvertList,
							mModuleMap
									.get("8"));
			mAdapterAdv = new PagerAdvertisement(this, mList);
			new AdvComponent(this, vAddNotif, mAdapterAdv);

		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		// Only request code 200 is handled; other codes fall through to the default case.
		switch (requestCode) {
		case 200:
			if (grantResults.length > 0) {

				int storagePermission = grantResults[0];
				// denied with "don't ask again": only the settings screen can grant it
				if (storagePermission != PackageManager.PERMISSION_GRANTED
						&& !ActivityCompat.shouldShowRequestPermissionRationale(
								this, permissions[0])) {
					// -2 lies outside PERMISSION_GRANTED (0) and PERMISSION_DENIED (-1), so the
					// switch below can tell a permanent denial from an ordinary one.
					storagePermission = -2;
				}

				switch (storagePermission) {
				case -2:
					// The dialog's click listener is empty, so nothing happens in this activity
					// when the user answers the dialog.
					UtilsMethods.showSettingDialog(MyProfileActivity.this,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							});
					break;

				// A grant needs no action here, and an ordinary denial (-1) matches no case.
				case PackageManager.PERMISSION_GRANTED:
					break;
				}
			}
			break;
		default:
			break;
		}

	}
	
}
