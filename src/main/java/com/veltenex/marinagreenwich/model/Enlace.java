/*
 * Holds a link id and its text, both required, so a missing key makes the constructor throw
 * JSONException.
 */
package com.veltenex.marinagreenwich.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Enlace {
    public int idenlace;
    public String enlace;

    public Enlace(JSONObject json) throws JSONException{
        idenlace=json.getInt("idenlace");
        enlace=json.getString("enlace");
    }
}
