/*
 * Holds five public strings: category id, location, category path, id, image URL.
 */
package com.LanlaRel.managers.serverobjects;

public class AgriIBDPrefObj
{
        public String CatId;
        public String  locationName;
        public String  catPath;
        public String  id;
        public String imageNameUrl;

}
