/*
 * Builds a menu entry from JSON with optional dates, a price, and an English or default title and
 * text chosen when read.
 */
package com.veltenex.marinagreenwich.model;

import com.veltenex.marinagreenwich.A;
import com.veltenex.marinagreenwich.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Menu {
    public int idmenu;
    public String titulo;
    public String titulo_en;
    public Date fecha_inicio;
    public Date fecha_fin;
    public double precio;
    public String texto;
    public String texto_en;
    public String urlImagen;

    public Menu (JSONObject json) throws JSONException, ParseException {
        idmenu=json.getInt("idmenu");
        titulo=json.getString("titulo");
        titulo_en=json.getString("titulo_en");
        // Dates use yyyy-MM-dd; a present but unparseable value throws ParseException, while an
        // absent key leaves the date null.
        DateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        if (json.has("fecha_inicio"))
            fecha_inicio=dateformat.parse(json.getString("fecha_inicio"));
        if (json.has("fecha_fin"))
            fecha_fin=dateformat.parse(json.getString("fecha_fin"));
        // A missing or non-numeric precio yields NaN rather than zero, so any comparison with it
        // is false.
        precio=json.optDouble("precio");
        // Unlike Evento, Noticia and Promocion, both texts are optional here and become empty
        // strings when absent.
        texto=json.optString("texto");
        texto_en=json.optString("texto_en");
        urlImagen=json.optString("urlImagen");
    }

    public String titulo(){
        String lang=A.ls(R.string.lang);
        if (lang.compareTo("en")==0 && titulo_en!=null && titulo_en.length()>0)
            return titulo_en;
        else
            return titulo;
    }

    /**
     * Returns texto_en only when the R.string.lang value is "en" and texto_en is non-empty.
     */
    public String texto(){
        String lang=A.ls(R.string.lang);
        if (lang.compareTo("en")==0 && texto_en!=null && texto_en.length()>0)
            return texto_en;
        else
            return texto;
    }
}
