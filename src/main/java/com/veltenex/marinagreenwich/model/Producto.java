/*
 * Builds a product from JSON with a price and names and descriptions in two languages, choosing
 * the English or default ones when they are read.
 */
package com.veltenex.marinagreenwich.model;

import com.veltenex.marinagreenwich.A;
import com.veltenex.marinagreenwich.R;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class Producto {
    public int idproducto;
    public String nombre;
    public String nombre_en;
    public double precio;
    public String descripcion;
    public String descripcion_en;
    public String urlImagen;

    public Producto (JSONObject json) throws JSONException, ParseException {
        idproducto=json.getInt("idproducto");
        nombre=json.getString("nombre");
        nombre_en=json.getString("nombre_en");
        // precio becomes NaN when the key is missing or not numeric.
        precio=json.optDouble("precio");
        // Both descriptions are required, so a product without them fails with JSONException.
        descripcion=json.getString("descripcion");
        descripcion_en=json.getString("descripcion_en");
        urlImagen=json.optString("urlImagen");
    }

    public String nombre(){
        // The English name is used only when the R.string.lang value equals "en" and nombre_en is
        // non-empty; an empty English name falls back to nombre.
        String lang=A.ls(R.string.lang);
        if (lang.compareTo("en")==0 && nombre_en!=null && nombre_en.length()>0)
            return nombre_en;
        else
            return nombre;
    }

    public String descripcion(){
        String lang=A.ls(R.string.lang);
        if (lang.compareTo("en")==0 && descripcion_en!=null && descripcion_en.length()>0)
            return descripcion_en;
        else
            return descripcion;
    }
}
