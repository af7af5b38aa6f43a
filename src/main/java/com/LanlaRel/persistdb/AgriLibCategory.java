/*
 * Does the same grouping as AdvisoryCategory, but over its own "agri_lib_category_pref" file. The
 * "CEREALS" array under key "data" becomes a map from each parent category name to its CEREALSAgri
 * entries, and each entry holds raw and translated names.
 */
package com.LanlaRel.persistdb;

import com.LanlaRel.agrilibrary.model.CEREALSAgri;
import com.LanlaRel.utils.UtilsMethods;

import java.util.ArrayList;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgriLibCategory extends Data {
    public static final String DATA = "data";
    private static final String AGRI_LIB_CATEGORY_PREF = "agri_lib_category_pref";

    public AgriLibCategory() {
        super(AGRI_LIB_CATEGORY_PREF);
    }

    public TreeMap<String, ArrayList<CEREALSAgri>> getGroupCereals() {
        // Keys are compared without regard to case, so parents "Wheat" and "WHEAT" fall into one
        // list under whichever spelling came first. Iteration is alphabetical ignoring case, not
        // in JSON order.
        TreeMap<String, ArrayList<CEREALSAgri>> cerealsAgriHashMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        try {
            // With no stored value, the "{}" default gives an empty map, and a missing "CEREALS"
            // key does the same.
            JSONObject jsonObject = new JSONObject(preferences.getString(DATA, "{}"));
            if (jsonObject.has("CEREALS")) {
                JSONArray jsonArray = jsonObject.getJSONArray("CEREALS");
                for (int k = 0; k < jsonArray.length(); k++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(k);
                    CEREALSAgri cerealsAgri = new CEREALSAgri();
                    cerealsAgri.setCategory(UtilsMethods.getTranslate(jsonObject1.getString("category")));
                    cerealsAgri.setCatid(jsonObject1.getInt("catid"));
                    cerealsAgri.setImage(jsonObject1.getString("Image"));
                    cerealsAgri.setCategory(jsonObject1.getString("category"));
                    cerealsAgri.setParentCatName(jsonObject1.getString("ParentCatName"));
                    cerealsAgri.setCategoryInLocale(UtilsMethods.getTranslate(jsonObject1.getString("category")));
                    cerealsAgri.setParentCatInLocale(UtilsMethods.getTranslate(jsonObject1.getString("ParentCatName")));
                    // The list for a parent is created the first time that parent appears and
                    // reused afterwards, so entries within a group keep their array order. Any
                    // missing field throws a JSONException, which ends the loop but keeps the
                    // groups built earlier.
                    ArrayList<CEREALSAgri> cerealsAgriArrayList = cerealsAgriHashMap.get(cerealsAgri.getParentCatName());
                    if (cerealsAgriArrayList == null) {
                        cerealsAgriArrayList = new ArrayList<>();
                        cerealsAgriHashMap.put(cerealsAgri.getParentCatName(), cerealsAgriArrayList);
                        cerealsAgriArrayList.add(cerealsAgri);
                    } else {
                        cerealsAgriArrayList.add(cerealsAgri);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cerealsAgriHashMap;
    }
}
