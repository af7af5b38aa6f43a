/*
 * Holds the outcome of a permission request: the request code plus parallel arrays of permission
 * names and result codes, kept as given and returned as the same arrays.
 */
package com.LanlaRel.core.model;

public class PermissionEvent {
    private final int requestCode;
    private final int[] results;
    private final String[] permissions;

    public PermissionEvent(int requestCode, String[] permissions, int[] results) {
        this.requestCode = requestCode;
        this.permissions = permissions;
        this.results = results;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int[] getResults() {
        return results;
    }

    public String[] getPermissions() {
        return permissions;
    }
}
