/*
 * Reads the advisory JSON cached in the "advisory_pref" preferences file, turns its "OBDdt1" array
 * into OBDdt1Item objects, and deletes cached files under "OBD" whose names no item uses. The
 * user's saved advisory preferences are read separately with Gson. Writes go through the inherited
 * addOrUpdate, and Storage must bind a Context before any method here runs.
 */
package com.LanlaRel.persistdb;

import com.LanlaRel.advisory.model.AdvisoryPrefModel;
import com.LanlaRel.advisory.model.OBDdt1Item;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.utils.UrlEncoder;
import com.LanlaRel.utils.UtilsMethods;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Advisory extends Data {
    /**
     * Key holding the advisory response as a JSON object; getAdvisoryByPreference reads it.
     */
    public static final String ADVISORY_PREF_DATA = "advisory_pref_data";
    public static final String ADVISORY_USER_PREF_PREF = "advisory_user_pref_data";
    private static final String ADVISORY_PREF = "advisory_pref";

    public Advisory() {
        super(ADVISORY_PREF);
    }

    /**
     * Builds the list and also does cleanup: each item adds one image name to imagesInUse, and
     * deleteFileExcept keeps only those files. A missing "OBDdt1" key still runs the cleanup, with
     * an empty keep list. A JSONException on any item stops parsing, returns the items built so
     * far and skips the cleanup.
     */
    public ArrayList<OBDdt1Item> getAdvisoryByPreference() {
        ArrayList<OBDdt1Item> obDdt1ArrayList = new ArrayList<>();
        try {
            // Every "[]" in the stored text becomes "{}", so a stored top-level empty array parses
            // as an empty object instead of throwing. A missing key defaults to "{}" the same way.
            JSONObject jsonObject = new JSONObject(preferences.getString(ADVISORY_PREF_DATA, "{}").replace("[]", "{}"));

            String fileName = null;
            ArrayList<String> imagesInUse = new ArrayList<>();
            if (jsonObject.has("OBDdt1")) {
                JSONArray jsonArray1 = jsonObject.getJSONArray("OBDdt1");
                for (int i1 = 0; i1 < jsonArray1.length(); i1++) {
                    JSONObject jsonObject1 = jsonArray1.getJSONObject(i1);
                    OBDdt1Item obDdt1Item = new OBDdt1Item();
                    obDdt1Item.setCId(jsonObject1.getInt("cId"));
                    obDdt1Item.setOBDID(jsonObject1.getInt("OBDID"));
                    obDdt1Item.setTitle(jsonObject1.getString("Title"));
                    obDdt1Item.setOBDTitle(jsonObject1.getString("OBDTitle"));
                    obDdt1Item.setSoundfilename(jsonObject1.getString("soundfilename"));
                    obDdt1Item.setModifiedDate(jsonObject1.getString("ModifiedDate"));
                    obDdt1Item.setCreatedDate(jsonObject1.getString("CreatedDate"));
                    obDdt1Item.setCatPath(jsonObject1.getString("CatPath"));
                    obDdt1Item.setLocationPath(jsonObject1.getString("LocationPath"));
                    obDdt1Item.setImage(jsonObject1.getString("Image"));
                    obDdt1Item.setMsgLocal(jsonObject1.getString("MsgLocal"));
                    obDdt1Item.setObdimage(jsonObject1.getString("obdimage"));
                    obDdt1Item.setAdpath(jsonObject1.getString("adpath"));
                    obDdt1Item.setCatId(jsonObject1.getInt("catId"));
                    obDdt1ArrayList.add(obDdt1Item);
                    // fileName is reset for each item. If URL parsing fails it stays empty, and
                    // that empty name is still added to the keep list.
                    fileName = "";
                    // Only values starting with "http:" or "https:" are reduced to the URL's file
                    // name. Any other value is used whole as the name.
                    if (obDdt1Item.getImage().startsWith("http:") || obDdt1Item.getImage().startsWith("https:")) {
                        try {
                            fileName = UtilsMethods.getFileName(new URL(obDdt1Item.getImage()));
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                    } else {
                        fileName = obDdt1Item.getImage();
                    }
                    // Each item adds exactly one encoded name, so the keep list has one entry per
                    // item, duplicates included.
                    imagesInUse.add(UrlEncoder.encode(fileName));
                }
            }
            UtilsMethods.deleteFileExcept(getContext(), "OBD", imagesInUse);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obDdt1ArrayList;
    }

    /**
     * Uses the app's shared Gson, which maps fields by name. A missing key gives "[]" and so an
     * empty list. Unlike getAdvisoryByPreference, malformed JSON is not caught here, and Gson's
     * exception reaches the caller.
     */
    public ArrayList<AdvisoryPrefModel> getUserPreference() {
        String response = preferences.getString(ADVISORY_USER_PREF_PREF, "[]");
        Gson gson = lanlaRel.getGson();
        ArrayList<AdvisoryPrefModel> advisoryPrefModels = gson.fromJson(response, new TypeToken<ArrayList<AdvisoryPrefModel>>() {
        }.getType());
        return advisoryPrefModels;
    }
}
