/*
 * Shows the list of job portals in a RecyclerView, with a rotating ad pager and page tracking on a
 * fresh open. On a fresh start, getDetailsFromServerDB uses the jobs JSON stored in the database
 * if there is any. Otherwise it fetches the JSON from the server and stores it. In both cases
 * saveJobsListarray parses the JSON into mJobsList, prunes cached icon files and rebuilds the
 * adapter. On recreation the list is restored from the parcelable written in onSaveInstanceState
 * instead of being reloaded. refreshFunction clears the cache and reloads when the device is
 * online, and the activity is registered with EventBus from onStart until onDestroy.
 */
package com.LanlaRel.jobs;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.LanlaRel.R;
import com.LanlaRel.adapters.PagerAdvertisement;
import com.LanlaRel.adapters.jobsmodule.JobListRecylAdap;
import com.LanlaRel.database.DatabaseHelper;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.managers.APIManager;
import com.LanlaRel.managers.APIRequest;
import com.LanlaRel.managers.dbobjects.JobsData;
import com.LanlaRel.managers.serverobjects.AdvertisObj;
import com.LanlaRel.managers.serverobjects.HomePageMenuObj;
import com.LanlaRel.managers.serverobjects.LanguageObj;
import com.LanlaRel.managers.serverobjects.LocaleLabelObj;
import com.LanlaRel.managers.serverobjects.jobsmoduleobj.JobListParceable;
import com.LanlaRel.managers.serverobjects.jobsmoduleobj.JobTypeObj;
import com.LanlaRel.utils.AdvComponent;
import com.LanlaRel.utils.ConnectivityReceiver;
import com.LanlaRel.utils.DrawerActivity;
import com.LanlaRel.utils.TrackingApi;
import com.LanlaRel.utils.UrlEncoder;
import com.LanlaRel.utils.UtilsMethods;
import com.LanlaRel.utils.ViewPagerCustomDuration;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobsActivity extends DrawerActivity implements ConnectivityReceiver.ConnectivityReceiverListener{
	
	RelativeLayout rlAdvertise;
	
	Context mContext;
	
	TextView txtJobHeader;
	
	private ViewPagerCustomDuration vAddNotif;
	
	PagerAdvertisement mAdapterAdv;
	
	RecyclerView recylJobView;

	LinearLayoutManager llm;
	
	JobListRecylAdap mJobRecylAdap;
	
	private ArrayList<Integer> mRecordsList;
	
	Locale savedLocale;
	Typeface boldFont, mediumFont, regularFont;

	/**
	 * Case-insensitive only until onCreate replaces it with the locale label map, whose own
	 * ordering then applies.
	 */
	Map<String, String> mHashMap = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
	
	/**
	 * JSON keys read from each job object in the server response.
	 */
	private final String JOB_PORTAL_NAME = "Jobportal_name";
	private final String JOB_PORTAL_IMAGE = "Jobportal_Icon_path";
	private final String JOB_PORTAL_URL = "Jobportal_URL";
	private final String JOB_PORTAL_DESCP = "Jobportal_description";
	private final String JOB_PORTAL_TARGET = "Portal_target";
	private final String JOB_VALID_FROM = "Valid_from";
	private final String JOB_VALID_TO = "Valid_to";
	private final String JOB_SHOW_ORDER = "Showorder";
	private final String JOB_EMAIL = "Email";
	private final String JOB_CONTACT_PERSON = "ContactPerson";
	/**
	 * Bundle key under which onSaveInstanceState stores the job list and getDataFromSaveInstance
	 * reads it back.
	 */
	private final String JOB_LIST_PARCEABLE = "jobsListParceable";
	private final String IS_HYPERLINK = "IsHyperlink";

	/**
	 * The list bound to the adapter; saveJobsListarray clears and refills it, and
	 * getDataFromSaveInstance replaces it with a restored copy.
	 */
	ArrayList<JobTypeObj> mJobsList = new ArrayList<JobTypeObj>();
			
	JobListParceable mJobsParceable= new JobListParceable();

	LocaleLabelObj mLocaleObj;

    Boolean isConnected;
    
    int display_mode = -1;

	/**
	 * False on a fresh start; set to true after a restore, because onSaveInstanceState always
	 * writes true.
	 */
	private Boolean isOrientationChanged = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jobs);
		super.onCreateDrawer();
		
		mContext = this;   
				
		LanguageObj mLangObj = lanlaRel.getInstance().getSaveUserLanguage();
		if (mLangObj != null) {
			// The user's culture becomes the locale used to upper-case the header; without a saved
			// language it stays null.
			savedLocale = new Locale(mLangObj.culture);
		}
		
		boldFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_bold.ttf");
		mediumFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_medium.ttf");
		regularFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_regular.ttf");

		txtJobHeader = (TextView) findViewById(R.id.txtJobHeader);
		txtJobHeader.setTypeface(boldFont);
		display_mode = mContext.getResources().getConfiguration().orientation;

        vAddNotif=(ViewPagerCustomDuration)findViewById(R.id.vAddNotif);
		
		mLocaleObj = lanlaRel.getInstance().getLabelsInLocale();

		if (mLocaleObj != null && mLocaleObj.localHashMap != null) {
			mHashMap = mLocaleObj.localHashMap;
			// Looks up the lowercase key "jobs" and falls back to "JOBS" when that label is
			// missing.
			txtJobHeader
					.setText(mHashMap.get("Jobs".toLowerCase()) == null ? "JOBS"
							: mHashMap.get("Jobs".toLowerCase()).toUpperCase(
									savedLocale));
		}
		
		recylJobView = (RecyclerView) findViewById(R.id.recylJobsView);
        recylJobView.setNestedScrollingEnabled(false);

		llm = new LinearLayoutManager(mContext);
		llm.setOrientation(LinearLayoutManager.VERTICAL);
		recylJobView.setLayoutManager(llm);
		
		// Only a fresh start loads the data, logs the page view and may show the splash; a
		// restored instance reuses saved state, so these steps do not repeat after rotation.
		if(savedInstanceState == null)
		{
		getDetailsFromServerDB();
		TrackingApi.getInstance().insertPageLog("Jobs",
				lanlaRel.getInstance().getUserTokenId());
		lanlaRel.getTrackerInstance().logScreenViewAnalytics("Jobs");
		
		boolean isShown = isOverlayVisible(JobsActivity.class.getName());

		if(isShown){
		// isOrientationChanged is still false on this path, because it is set only in the restore
		// branch.
		showSplashImage(lanlaRel.getAdvertiseMap(), "52", isOrientationChanged);
		}
		}else{
			
			getDataFromSaveInstance(savedInstanceState);
			
			isOrientationChanged = savedInstanceState.getBoolean("Orientation");
		}		
		// The ad pager and tutorial overlay are set up on both the fresh and the restored path.
		setUpAdvertiseSection(lanlaRel.getInstance().getAdvertiseList());
		
		showTutorialImage(JobsActivity.class.getName(), R.drawable.jobs_overlay_hi, R.drawable.jobs_overlay_land_hi);
		
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);		
		// ArrayList.clone is shallow, so the parcel gets its own list object that holds the same
		// job objects.
		mJobsParceable.jobList = (ArrayList<JobTypeObj>) mJobsList.clone();
		outState.putParcelable(JOB_LIST_PARCEABLE, mJobsParceable);
		// Any saved state marks the next onCreate as a recreation.
		outState.putBoolean("Orientation", true);
	}

	// uses the cached jobs list if there is one, else loads it from the server
	private void getDetailsFromServerDB() {		
		JobsData mJobDbData = DatabaseHelper.getInstance(mContext).getFromJobsTable();
		
		if(mJobDbData != null)
		{
		String mJobsDataStr =mJobDbData.jobsData;
		
		// A cached row with no stored data is handled like no row at all.
		if(mJobsDataStr == null)
			{
			getJobsListFromServer();
			}
		else
		{
			JSONArray jobsListArray;
			try {				
				// A cached string that is not valid JSON is only logged; the list is left
				// unfilled, and the server is not asked.
				jobsListArray = new JSONArray(mJobsDataStr);
				saveJobsListarray(jobsListArray);
 			} catch (JSONException e) {
 				e.printStackTrace();
 			}
					
		}
		}else{
			getJobsListFromServer();
		}
	}
	
	private void getDataFromSaveInstance(Bundle mSaveInstance) {

		// Expects the bundle to hold the parcel written by onSaveInstanceState.
		JobListParceable JobParceable = mSaveInstance.getParcelable(JOB_LIST_PARCEABLE);
		
		mJobsParceable = JobParceable;
		
		mJobsList.clear();
		// The old list is cleared before the field points at the clone, and the new adapter below
		// is bound to the clone.
		mJobsList = (ArrayList<JobTypeObj>) JobParceable.jobList.clone();
		
		mJobRecylAdap = new JobListRecylAdap(mContext, mJobsList);
		recylJobView.setAdapter(mJobRecylAdap);
		
	}

	private void getJobsListFromServer(){
		
		// Progress shown here is dismissed in both onError and onResponse.
		lanlaRel.getInstance().showProgress((Activity) mContext);
		
		APIRequest.makeGetArrayObjectRequest(APIManager.getPostedJobs(lanlaRel.getInstance().getUserTokenId()), new APIRequest.VolleyResponseListener() {
			
			@Override
			public void onError(String message) {
				lanlaRel.getInstance().dismissProgress((Activity) mContext);
				lanlaRel.getInstance().showToast(message,Toast.LENGTH_SHORT);				
			}
			
			@Override
			public void onResponse(Object response) {
				lanlaRel.getInstance().dismissProgress((Activity) mContext);
				try {
					
					JobsData jobsData = new JobsData();
					// The raw response text is stored before parsing, so a later
					// getDetailsFromServerDB reads it from the database instead of the server.
					jobsData.jobsData = response.toString();
					jobsData.createdDate = "";			
					DatabaseHelper.getInstance(mContext).addOrUpdateJobsTable(jobsData);
															
					// A response that is not a JSONArray throws here and falls into the catch,
					// after its text has already been stored.
					JSONArray jobListArray = (JSONArray) response;
					saveJobsListarray(jobListArray);
					
				} catch (Exception e) {
					lanlaRel.getInstance().dismissProgress((Activity) mContext);
					e.printStackTrace();
				}
			}
		});
		
	}

	private void saveJobsListarray(JSONArray respArray) {
 		// Clearing first makes each call replace the list rather than append to it.
 		mJobsList.clear();
 		
 		ArrayList<String> files = new ArrayList<String>();
 		
 		for (int i = 0; i < respArray.length(); i++) {
 			
 			try {
 				
				// getString throws JSONException when a key is absent, so an object missing any of
				// these keys is skipped as a whole and never added.
				JSONObject mJsonObj = respArray.getJSONObject(i);
				
				JobTypeObj mJobTypeObj = new JobTypeObj();
				
				mJobTypeObj.jobPortalName = UtilsMethods.checkJSONObject(mJsonObj, mJsonObj.getString(JOB_PORTAL_NAME)) ? " " : mJsonObj.getString(JOB_PORTAL_NAME);
				
				mJobTypeObj.jobPortalIconPath = UtilsMethods.checkJSONObject(mJsonObj, mJsonObj.getString(JOB_PORTAL_IMAGE)) ? " " : mJsonObj.getString(JOB_PORTAL_IMAGE);
				
				mJobTypeObj.jobPortalURL = UtilsMethods.checkJSONObject(mJsonObj, mJsonObj.getString(JOB_PORTAL_URL)) ? " " : mJsonObj.getString(JOB_PORTAL_URL);
				
				mJobTypeObj.jobPortalDescription = UtilsMethods.checkJSONObject(mJsonObj, mJsonObj.getString(JOB_PORTAL_DESCP)) ? " " : mJsonObj.getString(JOB_PORTAL_DESCP);
				
				mJobTypeObj.jobPortalTarget = UtilsMethods.checkJSONObject(mJsonObj, mJsonObj.getString(JOB_PORTAL_TARGET)) ? " " : mJsonObj.getString(JOB_PORTAL_TARGET);
				
				mJobTypeObj.jobValidFrom = UtilsMethods.checkJSONObject(mJsonObj, mJsonObj.getString(JOB_VALID_FROM)) ? " " : mJsonObj.getString(JOB_VALID_FROM);
				
				mJobTypeObj.jobValidTo = UtilsMethods.checkJSONObject(mJsonObj, mJsonObj.getString(JOB_VALID_TO)) ? " " : mJsonObj.getString(JOB_VALID_TO);
				
				// optInt returns 0 for a missing or non-numeric Showorder, so this field never
				// causes an entry to be skipped.
				mJobTypeObj.showorder = mJsonObj.optInt(JOB_SHOW_ORDER);
				
				mJobTypeObj.email = UtilsMethods.checkJSONObject(mJsonObj, mJsonObj.getString(JOB_EMAIL)) ? " " : mJsonObj.getString(JOB_EMAIL);
				
				mJobTypeObj.contactPerson = UtilsMethods.checkJSONObject(mJsonObj, mJsonObj.getString(JOB_CONTACT_PERSON)) ? " " : mJsonObj.getString(JOB_CONTACT_PERSON);
				
				// Unlike the other fields, the fallback here is an empty string rather than a
				// single space.
				mJobTypeObj.isHyperLink  = UtilsMethods.checkJSONObject(mJsonObj, mJsonObj.getString(IS_HYPERLINK)) ? "" : mJsonObj.getString(IS_HYPERLINK);
				
				mJobsList.add(mJobTypeObj);
				
				String fileName = "";

                // Only paths starting with "http:" are parsed as URLs to get a file name; anything
                // else, including "https:" paths, is used as the name unchanged.
                if(mJobTypeObj.jobPortalIconPath.startsWith("http:")) {

                    try {
                        fileName = UtilsMethods.getFileName(new URL(mJobTypeObj.jobPortalIconPath));
                    } catch (MalformedURLException e1) {
                        // On a malformed URL the name stays empty and is still added to the list
                        // of files to keep.
                        e1.printStackTrace();
                    }
                }else{

                    fileName = mJobTypeObj.jobPortalIconPath;
                }

				// Names are URL-encoded before being collected, so deleteFileExcept receives them
				// in that encoded form.
				files.add(UrlEncoder.encode(fileName));
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
 			
 		}
 		// drop cached icons that no current job uses
 		UtilsMethods.deleteFileExcept(mContext, "JOBS", files);
 		// Each rebuild of the list binds a new adapter in place of the old one.
 		mJobRecylAdap = new JobListRecylAdap(mContext, mJobsList);
 		recylJobView.setAdapter(mJobRecylAdap);
 	}
	

    @Override
    public void onNetworkConnectionChanged(boolean mIsConnected) {
        // The flag is only stored; refreshFunction checks connectivity itself instead of reading
        // it.
        isConnected = mIsConnected;
    }

    @Override
    public void refreshFunction() {

        isConnected = ConnectivityReceiver.isConnected();
        if(isConnected){

            // Only when online does it clear the stored jobs data and rerun the cache-or-server
            // load; offline it shows a toast and leaves the list as it is.
            DatabaseHelper.getInstance(mContext).deleteJobsData();
            getDetailsFromServerDB();
        }else{

            lanlaRel.getInstance().showToast("NO INTERNET CONNECTION", Toast.LENGTH_SHORT);
        }

    }

    @Override
	public void onStart() {
	    super.onStart();
	    // EventBus rejects a second registration of the same subscriber, so the check stops
	    // repeated onStart calls from registering twice.
	    if (!EventBus.getDefault().isRegistered(this)) {
	        EventBus.getDefault().register(this);
	    }
	}
	
	@Override
	public void onDestroy() {
	    super.onDestroy();
	    // Unregistering happens only in onDestroy, so events still arrive while the activity is
	    // stopped but not yet destroyed.
	    EventBus.getDefault().unregister(this);

	}
	
	private void setUpAdvertiseSection(ArrayList<AdvertisObj> mAdvertList){


		if(display_mode==Configuration.ORIENTATION_LANDSCAPE)
		{
			rlAdvertise=(RelativeLayout)findViewById(R.id.rlAdvertise);
			rlAdvertise.setLayoutParams(UtilsMethods.getLayoutParamsWithoutViewPager(mContext));

			// In landscape the enclosing scroll view is also scrolled back to the top.
			ScrollView scrolParent = (ScrollView)findViewById(R.id.scrollLand);
			scrolParent.smoothScrollTo(0,0);			
		}

		HashMap<Integer,HomePageMenuObj> mModuleMap = lanlaRel.getModuleMap();
		
		if(mModuleMap!=null)
		{
			// Ads are filtered with module key "52", the same id passed to showSplashImage in
			// onCreate.
			ArrayList<AdvertisObj> mList = UtilsMethods.getAdvList(mAdvertList, mModuleMap.get("52"));

			mAdapterAdv = new PagerAdvertisement(this, mList);

			new AdvComponent(this, vAddNotif, mAdapterAdv);
		}
	}
	
}
