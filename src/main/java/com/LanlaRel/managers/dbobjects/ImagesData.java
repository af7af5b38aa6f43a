/*
 * Plain holder of three strings and a raw byte array, all public.
 */
package com.LanlaRel.managers.dbobjects;

public class ImagesData {
    public String imagesId;
    public String moduleName;
    public byte[] imageByteArray;
    public String createdDate;

}
