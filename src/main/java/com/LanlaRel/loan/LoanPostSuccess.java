/*
 * Declares one no-argument callback, onSuccess, which returns nothing.
 */
package com.LanlaRel.loan;

public interface LoanPostSuccess {
    void onSuccess();
}
