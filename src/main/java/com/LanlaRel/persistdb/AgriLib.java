/*
 * Reads the saved Agri library preferences from the "agri_lib_pref" file as a JSON array of
 * AgriSavePref objects. As a side effect, it deletes files under "IBD" whose names no saved entry
 * uses.
 */
package com.LanlaRel.persistdb;

import com.LanlaRel.agrilibrary.model.AgriSavePref;
import com.LanlaRel.utils.UrlEncoder;
import com.LanlaRel.utils.UtilsMethods;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgriLib extends Data {
    public static final String AGRI_USER_PREF_PREF = "agri_lib_user_pref";
    private static final String AGRI_LIB_PREF = "agri_lib_pref";

    public AgriLib() {
        super(AGRI_LIB_PREF);
    }

    /**
     * Each entry adds its URL-encoded imagename to the keep list. A missing key yields "[]", so
     * the cleanup runs with an empty keep list and keeps no file. A JSONException returns the
     * entries parsed so far and skips the cleanup.
     */
    public ArrayList<AgriSavePref> getAgriLibUserPreference() {
        ArrayList<AgriSavePref> arrayList = new ArrayList<>();
        ArrayList<String> imagesList = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(preferences.getString(AGRI_USER_PREF_PREF, "[]"));
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject jsonObject = jsonArray.getJSONObject(j);
                AgriSavePref agriSavePref = new AgriSavePref();
                agriSavePref.setId(jsonObject.getInt("Id"));
                agriSavePref.setCatId(jsonObject.getInt("CatId"));
                agriSavePref.setLocationName(jsonObject.getString("locationName"));
                agriSavePref.setCatPath(jsonObject.getString("CatPath"));
                agriSavePref.setImagename(jsonObject.getString("imagename"));
                arrayList.add(agriSavePref);
                imagesList.add(UrlEncoder.encode(agriSavePref.getImagename()));
            }
            //delete files that are not in use
            UtilsMethods.deleteFileExcept(getContext(), "IBD", imagesList);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return arrayList;

    }

}
