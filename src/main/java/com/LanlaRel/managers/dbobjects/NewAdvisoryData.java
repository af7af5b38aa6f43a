/*
 * Package-private holder of four public string fields, so it is visible only inside this package.
 */
package com.LanlaRel.managers.dbobjects;

class NewAdvisoryData {
    public String createdDate;
    public String newAdvisoryData;
    public String newAdvisoryDetails;
    public String newAdvisoryImages;
}
