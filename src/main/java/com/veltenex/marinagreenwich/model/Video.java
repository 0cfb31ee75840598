/*
 * Holds a video id and a required URL; a missing key throws JSONException, and the poster Bitmap
 * stays null after construction.
 */
package com.veltenex.marinagreenwich.model;

import android.graphics.Bitmap;

import org.json.JSONException;
import org.json.JSONObject;

public class Video {
    public int idvideo;
    public String urlVideo;
    public Bitmap poster;

    public Video (JSONObject json) throws JSONException{
        idvideo=json.getInt("idvideo");
        urlVideo=json.getString("urlVideo");
    }
}
