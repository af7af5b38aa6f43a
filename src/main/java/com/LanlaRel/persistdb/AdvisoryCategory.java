/*
 * Reads the "CEREALS" array from the "data" key of the "advisory_category_pref" preferences file.
 * It groups each entry under its ParentCatName in a map sorted without regard to case, and each
 * entry keeps its raw names alongside translated ones.
 */
package com.LanlaRel.persistdb;

import com.LanlaRel.advisory.model.CEREALSAdvi;
import com.LanlaRel.utils.UtilsMethods;

import java.util.ArrayList;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdvisoryCategory extends Data {
    public static final String DATA = "data";
    private static final String ADVISORY_PREF = "advisory_category_pref";

    public AdvisoryCategory() {
        super(ADVISORY_PREF);
    }

    public TreeMap<String, ArrayList<CEREALSAdvi>> getGroupCereals() {
        // CASE_INSENSITIVE_ORDER sorts the groups alphabetically and merges names that differ only
        // in case. For example, parents "Rice" then "rice" share one list, keyed by "Rice", the
        // first spelling inserted.
        TreeMap<String, ArrayList<CEREALSAdvi>> parentAdviHashMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        try {
            // A missing key parses as an empty object and gives an empty map. A JSONException
            // partway through the array returns the groups built so far.
            JSONObject jsonObject = new JSONObject(preferences.getString(DATA, "{}"));
            if (jsonObject.has("CEREALS")) {
                JSONArray jsonArray = jsonObject.getJSONArray("CEREALS");
                for (int k = 0; k < jsonArray.length(); k++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(k);
                    CEREALSAdvi cerealsAdvi = new CEREALSAdvi();
                    cerealsAdvi.setCategory(UtilsMethods.getTranslate(jsonObject1.getString("category")));
                    cerealsAdvi.setCatid(jsonObject1.getInt("catid"));
                    cerealsAdvi.setImage(jsonObject1.getString("Image"));
                    cerealsAdvi.setCategory(jsonObject1.getString("category"));
                    cerealsAdvi.setParentCatName(jsonObject1.getString("ParentCatName"));
                    cerealsAdvi.setCategoryLocale(UtilsMethods.getTranslate(jsonObject1.getString("category")));
                    cerealsAdvi.setParentCatInLocale(UtilsMethods.getTranslate(jsonObject1.getString("ParentCatName")));
                    // Entries are grouped by the raw ParentCatName, not the translated one, so
                    // translation never changes which group an entry joins. Within a group,
                    // entries keep their array order.
                    ArrayList<CEREALSAdvi> cerealsAdviArrayList = parentAdviHashMap.get(cerealsAdvi.getParentCatName());
                    if (cerealsAdviArrayList == null) {
                        cerealsAdviArrayList = new ArrayList<>();
                        parentAdviHashMap.put(cerealsAdvi.getParentCatName(), cerealsAdviArrayList);
                        cerealsAdviArrayList.add(cerealsAdvi);
                    } else {
                        cerealsAdviArrayList.add(cerealsAdvi);
                    }

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parentAdviHashMap;
    }
}
