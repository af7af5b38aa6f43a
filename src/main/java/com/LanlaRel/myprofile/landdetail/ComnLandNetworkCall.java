package com.LanlaRel.myprofile.landdetail;

/**
 * Lets code holding this reference request a server reload of land details.
 */
public interface ComnLandNetworkCall {

    void getLandDetailFromServer();

}
