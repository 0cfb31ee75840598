/*
 * Builds a news item from JSON with one optional date, and picks the English or default title and
 * text when they are read.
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

public class Noticia {
    public int idnoticia;
    public String titulo;
    public String titulo_en;
    public Date fecha;
    public String url;
    public String texto;
    public String texto_en;
    public String urlImagen;

    public Noticia (JSONObject json) throws JSONException, ParseException {
        idnoticia=json.getInt("idnoticia");
        titulo=json.getString("titulo");
        titulo_en=json.getString("titulo_en");
        // When the key exists, the date must match yyyy-MM-dd or ParseException escapes the
        // constructor; without the key, fecha stays null.
        DateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        if (json.has("fecha"))
            fecha=dateformat.parse(json.getString("fecha"));
        url=json.optString("url");
        // Both text keys are required and throw JSONException when missing, while url and
        // urlImagen become empty strings.
        texto=json.getString("texto");
        texto_en=json.getString("texto_en");
        urlImagen=json.optString("urlImagen");
    }

    public String titulo(){
        // A language value other than "en", or an empty titulo_en, returns titulo.
        String lang=A.ls(R.string.lang);
        if (lang.compareTo("en")==0 && titulo_en!=null && titulo_en.length()>0)
            return titulo_en;
        else
            return titulo;
    }

    public String texto(){
        String lang=A.ls(R.string.lang);
        if (lang.compareTo("en")==0 && texto_en!=null && texto_en.length()>0)
            return texto_en;
        else
            return texto;
    }

}
