package com.LanlaRel.agrilibrary.model;

/**
 * One row of the agri library user-shared table: the stored data string and when it was written.
 */
public class AgriLibUserSharedData {
    private String data;
    private String createdDate;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }
}
