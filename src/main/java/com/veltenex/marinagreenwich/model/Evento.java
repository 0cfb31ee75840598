/*
 * Builds an event from JSON, parsing optional start and end dates and returning the English or
 * default title and text depending on the value A.ls gives for R.string.lang.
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

public class Evento {
    public int idevento;
    public String titulo;
    public String titulo_en;
    public Date fecha_inicio;
    public Date fecha_fin;
    public String url;
    public String texto;
    public String texto_en;
    public String urlImagen;

    public Evento (JSONObject json) throws JSONException, ParseException {
        idevento=json.getInt("idevento");
        titulo=json.getString("titulo");
        titulo_en=json.getString("titulo_en");
        // Dates must be yyyy-MM-dd text: a present key whose value does not match throws
        // ParseException, while an absent key leaves that date null.
        DateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        if (json.has("fecha_inicio"))
            fecha_inicio=dateformat.parse(json.getString("fecha_inicio"));
        if (json.has("fecha_fin"))
            fecha_fin=dateformat.parse(json.getString("fecha_fin"));
        // url and urlImagen fall back to empty strings, while texto and texto_en are required.
        url=json.optString("url");
        texto=json.getString("texto");
        texto_en=json.getString("texto_en");
        urlImagen=json.optString("urlImagen");
    }

    public String titulo(){
        String lang=A.ls(R.string.lang);
        // Falls back to titulo when the language is not "en" or titulo_en is empty.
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
