/*
 * Single-method callback through which an image upload hands back the photo URL.
 */
package com.LanlaRel.myprofile;

public interface apiSuccessCallback {
    void onSuccess(String responseStr);
}
