/*
 * Plain holder of three public string fields, with no behaviour of its own.
 */
package com.LanlaRel.managers.dbobjects;

public class VideosData {
    public String createdDate;
    public String videosData;
    public String videosThumbnails;
}
