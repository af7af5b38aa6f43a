/*
 * Plain holder of two public string fields, with no behaviour attached.
 */
package com.LanlaRel.managers.dbobjects;

public class AskExpertData {
    public String expertCheckSolution;
    public String createdDate;

}
