/*
 * Declares one call for loading crop details from the server.
 */
package com.LanlaRel.myprofile.cropdetail;

public interface ComnCropNetwCall {

    void getCropDetailFromServer();

}
