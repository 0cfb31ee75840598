/*
 * Builds a business record from a JSON object and picks its English or default description when it
 * is read. Required keys are read with getString, so a missing one throws JSONException; optional
 * text becomes an empty string when absent, and the gps text is turned into a Location.
 */
package com.veltenex.marinagreenwich.model;

import android.graphics.Bitmap;
import android.location.Location;

import com.veltenex.marinagreenwich.A;
import com.veltenex.marinagreenwich.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Comercio {
    public int idcomercio;
    public String nombre;
    public String descripcion;
    public String descripcion_en;
    public String direccion;
    public String email;
    public String telefono;
    public String web;
    public Location gps;
    public String urlLogo;
    public Bitmap logo;
    /**
     * The constructor leaves these lists and the logo null.
     */
    public List<Noticia> noticiaArray;
    public List<Promocion> promocionArray;
    public List<Evento> eventoArray;
    public List<Enlace> enlaceArray;
    public List<Imagen> imagenArray;
    public List<Menu> menuArray;
    public List<Producto> productoArray;

    public Comercio (JSONObject json) throws JSONException{
        idcomercio=json.getInt("idcomercio");
        nombre=json.getString("nombre");
        descripcion=json.getString("descripcion");
        descripcion_en=json.getString("descripcion_en");
        direccion=json.optString("direccion");
        email=json.optString("email");
        telefono=json.optString("telefono");
        web=json.optString("web");
        gps=null;
        // "gps" holds "latitude,longitude"
        if (json.has("gps") && json.getString("gps").length()>0 && json.getString("gps").split(",").length>1){
            // Only the first two parts are read: "36.5,-6.2" gives latitude 36.5 and longitude
            // -6.2, while "36.5," leaves gps null because split drops the trailing empty part.
            String[] coordenadas=json.getString("gps").split(",");
            gps=new Location("gps");
            gps.setLatitude(Double.parseDouble(coordenadas[0]));
            gps.setLongitude(Double.parseDouble(coordenadas[1]));
        }
        urlLogo=json.optString("urlLogo");
    }

    public String descripcion(){
        // English is returned only when the R.string.lang value is exactly "en" and descripcion_en
        // is non-empty.
        String lang=A.ls(R.string.lang);
        if (lang.compareTo("en")==0 && descripcion_en!=null && descripcion_en.length()>0)
            return descripcion_en;
        else
            return descripcion;
    }

}
