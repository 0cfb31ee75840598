/*
 * Holds an image id and URL; the no-argument constructor leaves every field at its default, and
 * neither constructor fills the imagen Bitmap.
 */
package com.veltenex.marinagreenwich.model;

import android.graphics.Bitmap;

import org.json.JSONException;
import org.json.JSONObject;

public class Imagen {
    public int idimagen;
    public String urlImagen;
    public Bitmap imagen;

    public Imagen (){}

    public Imagen (JSONObject json) throws JSONException{
        idimagen=json.getInt("idimagen");
        urlImagen=json.getString("urlImagen");
    }

}
