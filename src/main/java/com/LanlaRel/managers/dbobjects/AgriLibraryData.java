/*
 * Plain holder of four public string fields, with no behaviour or validation.
 */
package com.LanlaRel.managers.dbobjects;

public class AgriLibraryData {
    public String createdDate;
    public String agriLibraryData;
    public String agriLibraryDetails;
    public String agriLibraryImages;
}
