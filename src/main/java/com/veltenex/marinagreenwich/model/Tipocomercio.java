/*
 * Builds a business category from JSON: its names in two languages, an icon URL and seven boolean
 * flags, with the name chosen in English or the default when it is read.
 */
package com.veltenex.marinagreenwich.model;

import android.graphics.Bitmap;

import com.veltenex.marinagreenwich.A;
import com.veltenex.marinagreenwich.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Tipocomercio {
    public int idtipocomercio;
    public String nombre;
    public String nombre_en;
    public String urlIcono;
    public boolean imagen;
    public boolean noticia;
    public boolean promocion;
    public boolean evento;
    public boolean enlace;
    public boolean menu;
    public boolean producto;
    /**
     * The constructor does not set the icon Bitmap or the business list.
     */
    public Bitmap icono;
    public List<Comercio> comercioArray;

    public Tipocomercio (JSONObject json) throws JSONException{
        idtipocomercio=json.getInt("idtipocomercio");
        nombre=json.getString("nombre");
        nombre_en=json.getString("nombre_en");
        urlIcono=json.optString("urlIcono");
        // Each flag is true only for the integer 1; a missing key reads as 0, so the flag is
        // false, and values such as 2 are false too.
        imagen=(json.optInt("imagen")==1);
        noticia=(json.optInt("noticia")==1);
        promocion=(json.optInt("promocion")==1);
        evento=(json.optInt("evento")==1);
        enlace=(json.optInt("enlace")==1);
        menu=(json.optInt("menu")==1);
        producto=(json.optInt("producto")==1);
    }

    public String nombre(){
        String lang=A.ls(R.string.lang);
        if (lang.compareTo("en")==0 && nombre_en!=null && nombre_en.length()>0)
            return nombre_en;
        else
            return nombre;
    }
}
