/*
 * Reads only a port's id and name from JSON; the constructor leaves the news, business-type, image
 * and video lists null.
 */
package com.veltenex.marinagreenwich.model;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Puerto {
    public int idpuerto;
    public String nombre;
    public List<Noticia> noticiaArray;
    public List<Tipocomercio> tipocomercioArray;
    public List<Imagen> imagenArray;
    public List<Video> videoArray;

    public Puerto (JSONObject json) throws JSONException{
        idpuerto=json.getInt("idpuerto");
        nombre=json.getString("nombre");
    }
}
