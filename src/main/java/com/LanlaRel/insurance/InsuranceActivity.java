/*
 * Builds an insurance request screen inside the drawer layout: a searchable spinner is filled from
 * a string array resource, a family section is shown or hidden by the chosen entry, and a rotating
 * advertisement pager is set up. All setup runs in one pass in onCreate. The orientation is read
 * once there, and setUpAdvertiseSection uses it to pick the landscape layout for the ad area. The
 * save button shows a short confirmation toast.
 */
package com.LanlaRel.insurance;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.LanlaRel.R;
import com.LanlaRel.adapters.PagerAdvertisement;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.managers.serverobjects.AdvertisObj;
import com.LanlaRel.managers.serverobjects.HomePageMenuObj;
import com.LanlaRel.managers.serverobjects.weathermoduleobj.WeatherSpinnerObj;
import com.LanlaRel.utils.AdvComponent;
import com.LanlaRel.utils.DrawerActivity;
import com.LanlaRel.utils.MyCustomSpinnerAdap;
import com.LanlaRel.utils.SearchableSpinner;
import com.LanlaRel.utils.UtilsMethods;
import com.LanlaRel.utils.ViewPagerCustomDuration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

public class InsuranceActivity extends DrawerActivity {
	
	Context mContext;
	/**
	 * Holds the orientation read in onCreate and stays -1 until then; setUpAdvertiseSection
	 * compares it with landscape.
	 */
	int display_mode = -1;
	
	private ViewPagerCustomDuration vAddNotif;
	PagerAdvertisement mAdapterAdv;
	
	private ArrayList<Integer> mAdvRecordsList;
	
	RelativeLayout rlAdvertise,rlFamilyInsur;
	
	private SimpleDateFormat dateFormatter;
	private DatePickerDialog dobDatePickerDialog1;
	
	TextView txtInsuranceHeader;
	Button btnSaveForm;
	EditText etCropArea,etCropProduc,etSowingDate;
	SearchableSpinner spInsuranceFor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_insurance);
		super.onCreateDrawer();
		
		// Keeps the soft keyboard hidden when the screen opens and pans the window rather than
		// resizing it when the keyboard appears.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		
		mContext  = this;   
		
		display_mode = mContext.getResources().getConfiguration().orientation;
		
		vAddNotif=(ViewPagerCustomDuration)findViewById(R.id.vAddNotif);
		
		dateFormatter = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
		
		txtInsuranceHeader = (TextView) findViewById(R.id.txtInsuranceHeader);
		txtInsuranceHeader.setTypeface(UtilsMethods.getTypefaceBold(mContext));
		
		btnSaveForm = (Button) findViewById(R.id.btnSaveInsurance);

				
		btnSaveForm.setTypeface(UtilsMethods.getTypefaceRegular(mContext));
		
		btnSaveForm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				lanlaRel.getInstance().showToast("Request Saved", Toast.LENGTH_SHORT);
			}
		});
		
		rlFamilyInsur = (RelativeLayout) findViewById(R.id.rlFamilyInsu);
		
		spInsuranceFor = (SearchableSpinner) findViewById(R.id.spInsurance);
		
		spInsuranceFor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Reads the spinner's current selection instead of using the position argument;
				// the list holds the WeatherSpinnerObj entries built below, so the cast matches.
				WeatherSpinnerObj mObj = (WeatherSpinnerObj) spInsuranceFor.getSelectedItem();
				// Entries are upper-cased when built, so an array item "family" becomes "FAMILY"
				// and still matches here through the case-insensitive compare; any other entry
				// hides the family section.
				if(mObj.valueInEnglish.equalsIgnoreCase("Family"))
				{
					rlFamilyInsur.setVisibility(View.VISIBLE);
				}
				else
				{
					rlFamilyInsur.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		txtInsuranceHeader.setText(UtilsMethods.getTranslate("INSURANCE"));
		
		btnSaveForm.setText(UtilsMethods.getTranslate("SAVE"));
				
		// Each resource entry becomes one spinner item that keeps its upper-cased text as the
		// English key and shows its translation.
		String[] availbArray = getResources().getStringArray(R.array.insurance_for_arr);
		
		ArrayList<WeatherSpinnerObj> insuranceForList = new ArrayList<WeatherSpinnerObj>();
		
		for(int i=0;i<availbArray.length;i++){
			
			WeatherSpinnerObj mSpinObj = new WeatherSpinnerObj();
			String value = availbArray[i].toUpperCase();
			mSpinObj.valueInEnglish = value;
			// The translation is looked up by the same upper-cased text that is stored as the
			// English key.
			mSpinObj.valueInLocale = UtilsMethods.getTranslate(value);
			insuranceForList.add(mSpinObj);
		
		}
		
		// the first entry stays on top, the rest is sorted
		if(insuranceForList.size() > 1){
            // subList is a view backed by the list, so sorting it reorders entries 1 to size-1 in
            // place inside insuranceForList; with zero or one entry nothing is sorted.
            Collections.sort(insuranceForList.subList(1,insuranceForList.size()), new SearchableSpinner.MyComparator(SearchableSpinner.MyComparator.WeatherSpinner));
        }
		
		MyCustomSpinnerAdap<WeatherSpinnerObj> availAdap = new MyCustomSpinnerAdap<WeatherSpinnerObj>(mContext, R.layout.spinner_buysell, insuranceForList);
		spInsuranceFor.setAdapter(availAdap);
		setUpAdvertiseSection(lanlaRel.getInstance().getAdvertiseList());
	}
	
	private void setUpAdvertiseSection(ArrayList<AdvertisObj> mAdvertList){
		
		// In landscape the ad container gets its layout params from UtilsMethods in place of those
		// set by the layout file.
		if(display_mode==Configuration.ORIENTATION_LANDSCAPE)
		{
			rlAdvertise=(RelativeLayout)findViewById(R.id.rlAdvertise);
			rlAdvertise.setLayoutParams(UtilsMethods.getLayoutParamsWithoutViewPager(mContext));
		}
		
		HashMap<Integer,HomePageMenuObj> mModuleMap = lanlaRel.getModuleMap();
		
		// Without a module map, no pager adapter or AdvComponent is created for the ad pager.
		if(mModuleMap!=null)
		{
			// Filters the given ads by the module map entry looked up with key "0".
			ArrayList<AdvertisObj> mList = UtilsMethods.getAdvList(mAdvertList, mModuleMap.get("0"));
			
			mAdapterAdv = new PagerAdvertisement(this, mList);
			
			// The AdvComponent instance is not kept; it only receives the pager and adapter here.
			new AdvComponent(this, vAddNotif, mAdapterAdv);
		}
	}

}
