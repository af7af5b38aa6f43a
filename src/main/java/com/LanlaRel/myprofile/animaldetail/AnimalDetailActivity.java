package com.LanlaRel.myprofile.animaldetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.LanlaRel.R;
import com.LanlaRel.adapters.PagerAdvertisement;
import com.LanlaRel.adapters.myprofilemodule.AnimalDetailRecylAdap;
import com.LanlaRel.database.DatabaseHelper;
import com.LanlaRel.home.ProfileCompletionMethods;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.managers.APIManager;
import com.LanlaRel.managers.APIRequest;
import com.LanlaRel.managers.dbobjects.AnimalDetailsData;
import com.LanlaRel.managers.events.myprofilemodule.AnimalTypesEvent;
import com.LanlaRel.managers.serverobjects.AdvertisObj;
import com.LanlaRel.managers.serverobjects.HomePageMenuObj;
import com.LanlaRel.managers.serverobjects.LanguageObj;
import com.LanlaRel.managers.serverobjects.LocaleLabelObj;
import com.LanlaRel.managers.serverobjects.myprofilemoduleobj.animaldetail.AnimalDetailParceable;
import com.LanlaRel.managers.serverobjects.myprofilemoduleobj.animaldetail.AnimalDetailsObj;
import com.LanlaRel.utils.AdvComponent;
import com.LanlaRel.utils.ConnectivityReceiver;
import com.LanlaRel.utils.DrawerActivity;
import com.LanlaRel.utils.SearchableSpinner;
import com.LanlaRel.utils.TrackingApi;
import com.LanlaRel.utils.UtilsMethods;
import com.LanlaRel.utils.ViewPagerCustomDuration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen listing the user's animal records. Records come from the local cache first, or from the
 * server when nothing usable is cached, and survive rotation through the saved instance state.
 */
public class AnimalDetailActivity extends DrawerActivity implements ComnAnimalNetworkCall, ConnectivityReceiver.ConnectivityReceiverListener
{
    Context mContext;

    Typeface boldFont, mediumFont, regularFont;
    TextView txtAnimalDetailHeader;
    Button btnAddAnimal;
    RecyclerView recylAnimalView;
    LinearLayoutManager llm;
    AnimalDetailRecylAdap mRecordsAdap;

    //this will contain all labels of current supported language
    Map<String, String> mHashMap = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
    LocaleLabelObj mLocaleObj;
    Locale savedLocale;

    ArrayList<AnimalDetailsObj> animalRecordList = new ArrayList<>();
    ArrayList<UtilsMethods.StringWithTag> animalTypesList = new ArrayList<>();
    AnimalDetailParceable mAnimalParceable = new AnimalDetailParceable();
    Boolean isConnected = false;
    int display_mode = -1;

    RelativeLayout rlAdvertise;
    private ViewPagerCustomDuration vAddNotif;
    PagerAdvertisement mAdapterAdv;
    private ArrayList<Integer> mAdvRecordsList;

    private final String ANIMAL_ID = "Id";
    private final String ANIMAL_CUST_ID = "custId";
    private final String USER_MOBILE = "mobileNo";
    private final String ANIMAL_TYPE = "animaltype";
    private final String ANIMAL_NAME = "animal";
    private final String ANIMAL_COUNT = "animalCount";
    private final String MASTER_ANIMAL_ID = "mstId";
    private final String MASTER_ANIMAL_VALUE = "value";

    private final String ANIMAL_RECORD_PARCEABLE = "animalRecordParceable";


    @Override
    protected void onCreate(Bundle saveInstanceState)
    {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_animal_detail);

        //setup the navigation drawer
        super.onCreateDrawer();
        mContext = AnimalDetailActivity.this;

        // Read once per creation. Rotating recreates the activity by default, so the value stays
        // current for setUpAdvertiseSection.
        display_mode = mContext.getResources().getConfiguration().orientation;
        vAddNotif = (ViewPagerCustomDuration) findViewById(R.id.vAddNotif);

        //Initialize the Typeface
        boldFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_bold.ttf");
        mediumFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_medium.ttf");
        regularFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_regular.ttf");

        txtAnimalDetailHeader = (TextView) findViewById(R.id.txtAnimalDetailHeader);
        txtAnimalDetailHeader.setTypeface(boldFont);

        btnAddAnimal = (Button) findViewById(R.id.btnAddAnimal);
        btnAddAnimal.setTypeface(regularFont);
        // The add screen opens only when connected; otherwise a toast is shown and nothing is
        // started.
        btnAddAnimal.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                //check the connectivity
                isConnected = ConnectivityReceiver.isConnected();

                //if network is connected
                if (isConnected)
                {
                    Intent addAnimalIntent = new Intent(mContext, AddAnimalActivity.class);
                    startActivity(addAnimalIntent);
                }

                //dont make networkcall
                else
                {
                    lanlaRel.getInstance().showToast("NO INTERNET CONNECTION", Toast.LENGTH_SHORT);
                }
            }
        });

        LanguageObj mLangObj = lanlaRel.getInstance().getSaveUserLanguage();
        if (mLangObj != null)
        {
            savedLocale = new Locale(mLangObj.culture);
        }

        //set the labels of current selected language
        mLocaleObj = lanlaRel.getInstance().getLabelsInLocale();
        if (mLocaleObj != null && mLocaleObj.localHashMap != null)
        {
            mHashMap = mLocaleObj.localHashMap;

            // Label keys are looked up in lowercase. A missing label falls back to the English
            // text.
            txtAnimalDetailHeader.setText((mHashMap.get("Animal Detail".toLowerCase()) == null) ?
                    "ANIMAL DETAIL" : mHashMap.get("Animal Detail".toLowerCase()).toUpperCase(savedLocale));
            btnAddAnimal.setText((mHashMap.get("Add Animal Detail".toLowerCase()) == null) ?
                    "Add Animal" : mHashMap.get("Add Animal Detail".toLowerCase()).toUpperCase(savedLocale));
        }


        recylAnimalView = (RecyclerView) findViewById(R.id.recylAnimalView);
        recylAnimalView.setNestedScrollingEnabled(false);
        llm = new LinearLayoutManager(mContext);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recylAnimalView.setLayoutManager(llm);

        //First Launch of Activity not from savedInstance
        if (saveInstanceState == null)
        {
            //log the page view
            TrackingApi.getInstance().insertPageLog("CRM/GetAnimalDetail", lanlaRel.getInstance().getUserTokenId());
            // Logged only on a fresh launch, so restoring after rotation is not counted as another
            // page view.
            lanlaRel.getTrackerInstance().logScreenViewAnalytics("CRM/GetAnimalDetail");
            // The restore path does not fetch animal types again. The sticky event posted earlier
            // stays held by EventBus until removed.
            getAnimalDetailsFromDbServer();
        }

        //Activity is opened from savedInstance
        else
        {
            //get the animal details from savedInstance
            getDetailsFromSavedInstance(saveInstanceState);
        }
        setUpAdvertiseSection(lanlaRel.getInstance().getAdvertiseList());
    }

    @Override
    protected void onSaveInstanceState(Bundle saveInstanceState)
    {
        super.onSaveInstanceState(saveInstanceState);

        // The clone gives the parcelable its own shallow list. A later clear() of animalRecordList
        // then does not empty what was saved.
        mAnimalParceable.animalRecordList = (ArrayList<AnimalDetailsObj>) animalRecordList.clone();
        saveInstanceState.putParcelable(ANIMAL_RECORD_PARCEABLE, mAnimalParceable);
    }


    //get the animal details from local db or if null from server
    private void getAnimalDetailsFromDbServer()
    {
        //get the animal types from server
        getAnimalTypesFromServer();

        //get the animal details from local db and show on recycler view
        AnimalDetailsData mAnimalDbData = DatabaseHelper.getInstance(mContext).getFromAnimalDetailsTable();

        //the data exists in local db
        if (mAnimalDbData != null)
        {
            // The server is asked only when there is no cached row or its data is null. A cached
            // empty array still shows "No Records Found".
            String mAnimalDataStr = mAnimalDbData.animalData;

            //if animal data is null on some kind of error
            if (mAnimalDataStr == null)
            {
                //get the animal details from server
                getAnimalDetailFromServer();
            }
            else
            {
                try
                {
                    //show the animal details
                    JSONArray jobsListArray = new JSONArray(mAnimalDataStr);
                    saveAnimalDataArray(jobsListArray);

                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }

        //the database doesnot exist
        else
        {
            getAnimalDetailFromServer();
        }
    }


    //get the animal details from the saved instance of the activity
    private void getDetailsFromSavedInstance(Bundle saveInstanceState)
    {
        //get the last opened animal recrods list
        AnimalDetailParceable animalParceable = saveInstanceState.getParcelable(ANIMAL_RECORD_PARCEABLE);
        mAnimalParceable = animalParceable;
        animalRecordList.clear();
        // The list is replaced by a copy of the restored list, so the clear() above only empties
        // the old instance.
        animalRecordList = (ArrayList<AnimalDetailsObj>) animalParceable.animalRecordList.clone();

        //refresh recyclerview data list
        mRecordsAdap = new AnimalDetailRecylAdap(mContext, animalRecordList, AnimalDetailActivity.this);
        recylAnimalView.setAdapter(mRecordsAdap);
    }


    /**
     * Shows a progress dialog and replaces both the cached row and the displayed list with the
     * server's records. The dialog is dismissed on both success and error.
     */
    @Override
    public void getAnimalDetailFromServer()
    {
        //show the progress dialog
        lanlaRel.getInstance().showProgress((Activity) mContext);

        //get all records of animal details from server
        APIRequest.makeGetArrayObjectRequest(APIManager.getAnimalDetails(lanlaRel.getInstance().getUserTokenId(), 0), new APIRequest.VolleyResponseListener()
        {
            @Override
            public void onError(String message)
            {
                //dismiss the progress dialog
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Object response)
            {
                //dismiss the progress dialog
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                try
                {
                    //save animal details in the db
                    AnimalDetailsData mAnimalDetailsData = new AnimalDetailsData();
                    // The raw response text is cached so the next launch can parse the same JSON
                    // from the database without a network call.
                    mAnimalDetailsData.animalData = response.toString();
                    mAnimalDetailsData.createdDate = "";
                    DatabaseHelper.getInstance(mContext).addOrUpdateAnimalDetailsTable(mAnimalDetailsData);

                    //get json array of all animal records
                    JSONArray AnimalDetailArray = (JSONArray) response;
                    saveAnimalDataArray(AnimalDetailArray);

                } catch (Exception e)
                {
                    //dismiss the progress dialog
                    lanlaRel.getInstance().dismissProgress((Activity) mContext);
                    e.printStackTrace();
                }
            }
        });
    }


    //save the animal details from the json array to animalArrayList
    private void saveAnimalDataArray(JSONArray respArray)
    {
        //clear the previous records stored in the animal records arraylist
        animalRecordList.clear();

        // An empty array marks the animal section as not filled for profile completion. The
        // adapter is still reset below, so an empty list is shown.
        if (respArray.length() > 0)
        {
            for (int i = 0; i < respArray.length(); i++)
            {
                // The try is per record, so one malformed record is skipped and the rest are still
                // shown.
                try
                {
                    //get the complete json object of respective animal detail
                    JSONObject mJsonObj = respArray.getJSONObject(i);

                    //get the animal details object
                    AnimalDetailsObj mAnimalDetailObj = new AnimalDetailsObj();

                    // Only the first record is checked. optInt gives 0 when "Id" is absent, so the
                    // profile flag is set only for a real id.
                    if(i==0 && mJsonObj.optInt(ANIMAL_ID)!=0)
                    {
                        //update in sharedpreferences about availability of animal details
                        ProfileCompletionMethods.updateSharedPref("ANIMAL", true);
                    }

                    mAnimalDetailObj.id = mJsonObj.optInt(ANIMAL_ID);
                    mAnimalDetailObj.custId = mJsonObj.optInt(ANIMAL_CUST_ID);
                    // get() throws when the key is missing, which skips the record. An explicit
                    // JSON null becomes a single space instead of the text "null".
                    mAnimalDetailObj.userMobile = mJsonObj.get(USER_MOBILE).equals(JSONObject.NULL) ? " " : mJsonObj.getString(USER_MOBILE);
                    mAnimalDetailObj.animalType = mJsonObj.optInt(ANIMAL_TYPE);
                    mAnimalDetailObj.animalName = mJsonObj.get(ANIMAL_NAME).equals(JSONObject.NULL) ? " " : mJsonObj.getString(ANIMAL_NAME);
                    mAnimalDetailObj.animalCount = mJsonObj.optInt(ANIMAL_COUNT);

                    //add the animal details object to animal list
                    animalRecordList.add(mAnimalDetailObj);
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }
        else
        {
            //update in sharedpreferences about availability of animal details
            ProfileCompletionMethods.updateSharedPref("ANIMAL", false);
            lanlaRel.getInstance().showToast("No Records Found", Toast.LENGTH_LONG);
        }

        //refresh recyclerview data list
        mRecordsAdap = new AnimalDetailRecylAdap(mContext, animalRecordList, AnimalDetailActivity.this);
        recylAnimalView.setAdapter(mRecordsAdap);
    }


    //get The Animal Type from service
    private void getAnimalTypesFromServer()
    {
        //get all animal types from server
        APIRequest.makeGetArrayObjectRequest(APIManager.getAnimalTypes(lanlaRel.getInstance().getUserTokenId()), new APIRequest.VolleyResponseListener()
        {
            @Override
            public void onError(String message)
            {
                //dismiss the progress dialog
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Object response)
            {
                try
                {
                    //get json array of all animal types
                    JSONArray AnimalDetailArray = (JSONArray) response;
                    saveAnimalTypesArray(AnimalDetailArray);

                } catch (Exception e)
                {
                    //dismiss the progress dialog
                    lanlaRel.getInstance().dismissProgress((Activity) mContext);
                    e.printStackTrace();
                }
            }
        });
    }


    //save the Animal Types
    private void saveAnimalTypesArray(JSONArray respArray)
    {
        // An empty types response keeps the previous list and posts no event.
        if (respArray.length() > 0)
        {
            animalTypesList.clear();
            if (mHashMap != null)
            {
                //this will be the 0 position
                animalTypesList.add(0, new UtilsMethods.StringWithTag(-1, (mHashMap.get("Animal Type".toLowerCase()) == null) ? "ANIMAL TYPE" : mHashMap.get("Animal Type".toLowerCase()).toUpperCase(savedLocale)));
            } else
            {
                //this will be the 0 position
                animalTypesList.add(0, new UtilsMethods.StringWithTag(-1, "ANIMAL TYPE"));
            }

            //iterate on the json array of animal types and then add in arraylist
            for (int i = 0; i < respArray.length(); i++)
            {
                try
                {
                    JSONObject AnimalJsonObj = respArray.getJSONObject(i);
                    // A missing "mstId" or "value" throws and skips only that type.
                    int key = AnimalJsonObj.getInt(MASTER_ANIMAL_ID);
                    String value = AnimalJsonObj.getString(MASTER_ANIMAL_VALUE);

                    //set the labels of current selected language
                    if (mHashMap != null)
                    {
                        // The server's type name is shown translated when a label exists for it;
                        // otherwise it is shown as sent.
                        value = (mHashMap.get(value.toLowerCase()) == null) ? value : mHashMap.get(value.toLowerCase()).toUpperCase(savedLocale);
                    }

                    animalTypesList.add(new UtilsMethods.StringWithTag(key, value));

                } catch (JSONException e)
                {
                    e.printStackTrace();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }


            //sort the animal type arraylist except 0th position
            if (animalTypesList != null && animalTypesList.size() > 1)
            {
                // Only the sublist from index 1 is sorted, so the placeholder tagged -1 stays
                // first. Sorting the subList view reorders the backing list in place.
                Collections.sort(animalTypesList.subList(1, animalTypesList.size()), new SearchableSpinner.MyComparator(SearchableSpinner.MyComparator.StringWithTag));
            }

            //post the animal types as a sticky event for subscribers
            EventBus.getDefault().postSticky(new AnimalTypesEvent(animalTypesList));
        }
    }


    @Override
    protected void onResume()
    {
        super.onResume();
        Log.d("AnimalDetail", "OnResume");

        // The flag is cleared before the fetch, so one request to reload causes exactly one server
        // call on resume.
        if (lanlaRel.isAnimalDetailNetworkCallRequired())
        {
            //it will not call the animal details on resume of activity for next time
            lanlaRel.updateAnimalDetailNetworkCallFlag(false);
            getAnimalDetailFromServer();
        }
    }


    @Override
    public void onNetworkConnectionChanged(boolean mIsConnected)
    {
        isConnected = mIsConnected;
    }

    @Override
    public void refreshFunction()
    {
        //check for connectivity
        isConnected = ConnectivityReceiver.isConnected();

        if (isConnected)
        {
            //first detete the records of animal details
            DatabaseHelper.getInstance(mContext).deleteAnimalDetailData();
            getAnimalDetailsFromDbServer();
        }
        else
        {
            //show if network is not connected
            lanlaRel.getInstance().showToast("NO INTERNET CONNECTION", Toast.LENGTH_SHORT);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        //register the eventus
        if(!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onStart, so the activity stays subscribed from its first
        // start until it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    private void setUpAdvertiseSection(ArrayList<AdvertisObj> mAdvertList)
    {
        // In landscape the advertisement container gets different layout params from UtilsMethods.
        if (display_mode == Configuration.ORIENTATION_LANDSCAPE)
        {
            rlAdvertise = (RelativeLayout) findViewById(R.id.rlAdvertise);
            rlAdvertise.setLayoutParams(UtilsMethods.getLayoutParamsWithoutViewPager(mContext));
        }
        HashMap<Integer, HomePageMenuObj> mModuleMap = lanlaRel.getModuleMap();
        if(mModuleMap!=null)
        {
            // Adverts are filtered by the module map entry under key 8. With no module map, no
            // advert adapter is attached.
            ArrayList<AdvertisObj> mList = UtilsMethods.getAdvList(mAdvertList, mModuleMap.get("8"));
            mAdapterAdv = new PagerAdvertisement(this, mList);
            new AdvComponent(this, vAddNotif, mAdapterAdv);
        }
    }

}
