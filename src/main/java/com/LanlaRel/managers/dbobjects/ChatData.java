/*
 * Plain holder of four public string fields, with no behaviour of its own.
 */
package com.LanlaRel.managers.dbobjects;

public class ChatData {

    public String createdDate;
    public String chatHistory;
    public String groupName;
    public String groupId;

}
