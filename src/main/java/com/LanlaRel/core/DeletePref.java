/*
 * Gson-mapped body carrying a single integer id under the JSON name "Id".
 */
package com.LanlaRel.core;

import com.google.gson.annotations.SerializedName;

public class DeletePref {
    @SerializedName("Id")
    private final int id;

    public DeletePref(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
