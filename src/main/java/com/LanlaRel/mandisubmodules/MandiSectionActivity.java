/*
 * Builds the Mandi menu screen, with two tappable sections and an advertisement pager. onCreate
 * inflates the layout, sets the drawer, fonts and localized labels, then fills the advert pager
 * from the shared advert list. One listener class is attached to both section layouts and opens
 * the price screen or the buy/sell screen based on the tapped view's id. Orientation is read in
 * onCreate before the advert setup, which depends on it.
 */
package com.LanlaRel.mandisubmodules;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LanlaRel.R;
import com.LanlaRel.adapters.PagerAdvertisement;
import com.LanlaRel.businessfacility.BusinessFacillActivity;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.managers.serverobjects.AdvertisObj;
import com.LanlaRel.managers.serverobjects.HomePageMenuObj;
import com.LanlaRel.managers.serverobjects.LanguageObj;
import com.LanlaRel.managers.serverobjects.LocaleLabelObj;
import com.LanlaRel.mandiprice.MandiPriceActivity;
import com.LanlaRel.utils.AdvComponent;
import com.LanlaRel.utils.DrawerActivity;
import com.LanlaRel.utils.UtilsMethods;
import com.LanlaRel.utils.ViewPagerCustomDuration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class MandiSectionActivity extends DrawerActivity 
{
	/**
	 * Set only when a saved user language exists; otherwise it stays null.
	 */
	Locale savedLocale;
	Typeface boldFont;
	Typeface regularFont,mediumFont;
	/**
	 * Holds a Configuration orientation constant; -1 until onCreate reads the real value.
	 */
	int display_mode=-1;
	TextView txtBuySellSec,txtMandiSec,txtMandiHeader;
	LinearLayout ltBuySell,ltMandiSec;
	PagerAdvertisement mAdapterAdv;
	LocaleLabelObj mLocaleObj;
	/**
	 * Sorted without regard to case, but onCreate replaces it with the shared label map whenever
	 * one is available.
	 */
	Map<String, String> mHashMap = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
	Context mContext;
	RelativeLayout rlAdvertise;
	private ArrayList<Integer> mRecordsList;
	private ViewPagerCustomDuration vAddNotif;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mandi_section);
		super.onCreateDrawer();
		mContext=this;

		// Read once here, before setUpAdvertiseSection, which checks it to choose the landscape
		// layout.
		display_mode = mContext.getResources().getConfiguration().orientation;

		rlAdvertise = (RelativeLayout)findViewById(R.id.rlAdvertise);
		vAddNotif= (ViewPagerCustomDuration) findViewById(R.id. vAddNotif);

		boldFont=Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_bold.ttf");
		mediumFont=Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_medium.ttf");
		regularFont=Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_regular.ttf");

		txtMandiHeader=(TextView)findViewById(R.id.txtMandiHeader);
		txtMandiHeader.setTypeface(boldFont);

		txtBuySellSec=(TextView)findViewById(R.id.txtBuySell);
		txtBuySellSec.setTypeface(boldFont);

		txtMandiSec=(TextView)findViewById(R.id.txtMandiSec);
		txtMandiSec.setTypeface(boldFont);

		LanguageObj mLangObj=lanlaRel.getInstance().getSaveUserLanguage();
		if(mLangObj!=null)
		{
			savedLocale=new Locale(mLangObj.culture);
		}
		ltBuySell=(LinearLayout)findViewById(R.id.ltBuySell);
		ltMandiSec=(LinearLayout)findViewById(R.id.ltMandiSec);

		ltBuySell.setOnClickListener(new MyOnClickListener());
		ltMandiSec.setOnClickListener(new MyOnClickListener());

		mLocaleObj=lanlaRel.getInstance().getLabelsInLocale();

		// If there are no localized labels, the text views keep whatever text the layout gives
		// them.
		if(mLocaleObj!=null && mLocaleObj.localHashMap!=null)
		{
			// Keys are looked up in lower case. A missing entry falls back to the English word, so
			// a map with only "buyer" mapped to "Comprador" yields "Comprador & Seller" before
			// title casing.
			mHashMap = mLocaleObj.localHashMap;
			String buyerLocale= (mHashMap.get("Buyer".toLowerCase()) == null)
					? "Buyer" : mHashMap.get("Buyer".toLowerCase());

			String sellerLocale= (mHashMap.get("Seller".toLowerCase()) == null)
					? "Seller" : mHashMap.get("Seller".toLowerCase());

			txtBuySellSec.setText(UtilsMethods.toTitleCase(buyerLocale+" & "+sellerLocale));
			txtMandiSec.setText(UtilsMethods.toTitleCase(UtilsMethods.getTranslate("Mandi")));
			txtMandiHeader.setText(UtilsMethods.getTranslate("Mandi"));

		}
		ArrayList<AdvertisObj> mAdvertList=lanlaRel.getInstance().getAdvertiseList();

		// Must run after rlAdvertise and vAddNotif are found above, because it uses both.
		setUpAdvertiseSection(mAdvertList);

	}

	private void setUpAdvertiseSection(ArrayList<AdvertisObj> mAdvertList) {
		// In landscape the advert container gets layout params from UtilsMethods; in portrait it
		// keeps the params from the XML layout.
		if(display_mode == Configuration.ORIENTATION_LANDSCAPE) {
			rlAdvertise.setLayoutParams(UtilsMethods.getLayoutParamsWithoutViewPager(mContext));
		}

		HashMap<Integer,HomePageMenuObj> mModuleMap=lanlaRel.getModuleMap();
		// When the module map is null, no adapter is built and the pager is left empty.
		if(mModuleMap!=null){
			ArrayList<AdvertisObj>mList=	UtilsMethods.getAdvList(mAdvertList,mModuleMap.get("2"));
			mAdapterAdv = new PagerAdvertisement(MandiSectionActivity.this, mList);
			new AdvComponent(this,vAddNotif,mAdapterAdv);
		}
	}

	/**
	 * Each section layout gets its own instance, and onClick dispatches on the clicked view's id.
	 * Any other id does nothing.
	 */
	public class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) 
			{
			case R.id.ltMandiSec:

				Intent mandiPriceActiv = new Intent(mContext, MandiPriceActivity.class);
				startActivity(mandiPriceActiv);
				break;

			case R.id.ltBuySell:

				Intent buySell = new Intent(mContext, BusinessFacillActivity.class);
				startActivity(buySell);
				break;
			}
		}

	}

}
