/*
 * Carries one PersonalDetailObj by reference; the public field and getDetails expose the same
 * object, so changes through either are shared.
 */
package com.LanlaRel.managers.events.myprofilemodule;

import com.LanlaRel.managers.serverobjects.myprofilemoduleobj.PersonalDetailObj;

public class PersonalDataDetailsEvent {

    public PersonalDetailObj mPersonalDetails;

    public PersonalDataDetailsEvent(PersonalDetailObj mPersonalObj) {
        mPersonalDetails = mPersonalObj;
    }
    public PersonalDetailObj getDetails(){
        return mPersonalDetails;
    }
}
