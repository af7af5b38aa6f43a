/*
 * Plain holder pairing a query title with its solution text.
 */
package com.LanlaRel.managers.serverobjects;

public class NotificationDataObj {
    public String queryTitle;
    public String solutionText;
}
