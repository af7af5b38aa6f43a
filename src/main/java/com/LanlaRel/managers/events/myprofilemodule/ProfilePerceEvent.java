/*
 * Carries one String, stored and returned unchanged, with no parsing or checks.
 */
package com.LanlaRel.managers.events.myprofilemodule;

public class ProfilePerceEvent {
    public String profilePerc;

    public ProfilePerceEvent(String mProfilePerc) {
        profilePerc = mProfilePerc;
    }
    public String getDetails(){
        return profilePerc;
    }
}
