/*
 * Builds a promotion from JSON with optional start and end dates, required texts in both
 * languages, and a choice of English or default title and text when read.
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

public class Promocion {
    public int idpromocion;
    public String titulo;
    public String titulo_en;
    public Date fecha_inicio;
    public Date fecha_fin;
    public String url;
    public String texto;
    public String texto_en;
    public String urlImagen;

    public Promocion(JSONObject json) throws JSONException, ParseException {
        idpromocion=json.getInt("idpromocion");
        titulo=json.getString("titulo");
        titulo_en=json.getString("titulo_en");
        // Each date key, when present, must hold yyyy-MM-dd text or ParseException is thrown; when
        // the key is absent the field stays null, so either date may be null.
        DateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        if (json.has("fecha_inicio"))
            fecha_inicio=dateformat.parse(json.getString("fecha_inicio"));
        if (json.has("fecha_fin"))
            fecha_fin=dateformat.parse(json.getString("fecha_fin"));
        // A missing url or urlImagen gives an empty string.
        url=json.optString("url");
        texto=json.getString("texto");
        texto_en=json.getString("texto_en");
        urlImagen=json.optString("urlImagen");
    }

    public String titulo(){
        String lang=A.ls(R.string.lang);
        if (lang.compareTo("en")==0 && titulo_en!=null && titulo_en.length()>0)
            return titulo_en;
        else
            return titulo;
    }

    public String texto(){
        // texto_en wins only when the R.string.lang value is exactly "en" and texto_en is
        // non-empty.
        String lang=A.ls(R.string.lang);
        if (lang.compareTo("en")==0 && texto_en!=null && texto_en.length()>0)
            return texto_en;
        else
            return texto;
    }
}
