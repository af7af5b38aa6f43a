package com.LanlaRel.utils;

import org.json.JSONArray;
import org.json.JSONException;

public class HtmlUtils {
    /**
     * The tokens are removed in array order. Longer tokens such as "amp" go before "&", so "&amp;"
     * loses "amp", then ";", then "&".
     */
    static String json2 = "[\"amp\",\"lt\",\"br\",\"nbsp\",\"/\",\"gt\",\"&#x0D\",\"strong\",\"gt\",\"\",\"stronggt\",\";\",\"& \",\"&&\",\"&\"]";

    /**
     * Removes every occurrence of each token. Any JSON parse error from the token list is thrown
     * to the caller.
     */
    public static String cleanText(String json) throws JSONException {
        String temp = json;
        JSONArray jsonArray2 = new JSONArray(json2);
        for (int i = 0; i < jsonArray2.length(); i++) {
           temp = temp.replace(jsonArray2.getString(i), "");
        }
        return temp;
    }
}
