/*
 * Holds a creation date and a loan payload behind getters and setters, and reports whether the
 * payload has any content.
 */
package com.LanlaRel.managers.dbobjects;

import android.text.TextUtils;

public class LoanDetailsData {
   private String createdDate;
   private String loanData;

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getLoanData() {
        return loanData;
    }

    public void setLoanData(String loanData) {
        this.loanData = loanData;
    }

    /**
     * Uses TextUtils.isEmpty, so both a null and an empty loanData give false; any non-empty
     * string, even " ", gives true.
     */
    public boolean isDataAvailable(){
        return !TextUtils.isEmpty(loanData);
    }
}
