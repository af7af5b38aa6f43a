/*
 * Percent-escapes a few characters in a URL string by plain text replacement rather than full URL
 * encoding.
 */
package com.LanlaRel.utils;

import android.text.TextUtils;

public class UrlEncoder {

    /**
     * Only spaces and "&amp;" change: "a b&amp;c" becomes "a%20b%26c".
     */
    public static String encode(String url)
    {
        try{
            // TextUtils.isEmpty is true for both null and empty input, which is returned
            // unchanged.
            if(!TextUtils.isEmpty(url)) {
                String encodedUrl = url.replace(" ", "%20");
                encodedUrl =encodedUrl.replace("&amp;", "%26");
                return encodedUrl;
            }
        } catch (Exception e){

        }

        return url;
    }
}
