/*
 * Holds only the status of a favourite change, read from "code".
 */
package com.dralatro.vidosy.data.bean;

import com.google.gson.annotations.SerializedName;

public class FavOperationResponse {
    @SerializedName("code")
    private int status;

    public int getStatus() {
        return status;
    }
}
