/*
 * Sets up the settings screen: loads its layout, adds the drawer, gives the header a bold typeface
 * and translated text, and logs one screen view under the name "Settings".
 */
package com.LanlaRel.settings;

import android.os.Bundle;
import android.widget.TextView;

import com.LanlaRel.R;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.utils.DrawerActivity;
import com.LanlaRel.utils.UtilsMethods;

/**
 * The drawer's Settings screen: the common drawer frame with its heading.
 */
public class SettingActivity extends DrawerActivity {

    TextView txtSettingHeader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        super.onCreateDrawer();

        txtSettingHeader = (TextView) findViewById(R.id.txtSettingHeader);
        txtSettingHeader.setTypeface(UtilsMethods.getTypefaceBold(this));
        // The English word is the translation key, and the same word names the logged screen
        // below.
        txtSettingHeader.setText(UtilsMethods.getTranslate("Settings"));

        lanlaRel.getTrackerInstance().logScreenViewAnalytics("Settings");
    }
}
