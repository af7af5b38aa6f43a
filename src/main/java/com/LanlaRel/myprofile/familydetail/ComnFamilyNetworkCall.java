/*
 * Declares one call for loading family details from the server.
 */
package com.LanlaRel.myprofile.familydetail;

public interface ComnFamilyNetworkCall {

    void getFamilyDetailFromServer();

}
