/*
 * Loads the news items of a business or of a port from the backend, and falls back to a per-id
 * file cache when the request yields nothing. Each public select method calls its getNetwork
 * overload. A successful reply is saved under the name from getFilename; a null reply sends the
 * method to getLocal instead. The chosen bytes are then parsed into Noticia objects sorted
 * descending by fecha. Every failure path ends in a null return, while an empty data array gives
 * an empty list, so callers can tell nothing loaded from no news.
 */
package com.veltenex.marinagreenwich.controller;

import android.content.Context;
import android.util.Log;

import com.veltenex.marinagreenwich.model.Comercio;
import com.veltenex.marinagreenwich.model.Noticia;
import com.veltenex.marinagreenwich.model.Puerto;
import com.veltenex.marinagreenwich.util.DMCRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class NoticiaController {

    /**
     * Returns null when neither network nor cache give bytes, when the parsed reply lacks
     * success=true, or on any exception such as malformed JSON or a missing data key. A non-null
     * network reply is parsed even when it is a failure: it is not cached, and the cached copy is
     * not read either, so the result is null rather than the older list.
     */
    public static List<Noticia> selectByComercio(Comercio comercio, Context context) {
        List<Noticia> list = null;
        try {
            byte[] bytes = getNetwork(comercio);
            if (bytes != null) {
                // Only a reply with success=true is cached, so a failed one keeps the last good copy.
                if (new JSONObject(new String(bytes)).optBoolean("success"))
                    DMCRequest.Local.saveBytes(bytes, getFilename(comercio), context);
            } else {
                bytes = getLocal(comercio, context);
            }

            if (bytes == null) {
                // no hay conexión o no hay datos guardados localmente
                return null;
            }

            JSONObject json = new JSONObject(new String(bytes));
            if (json != null && json.getBoolean("success")) {
                JSONArray data = json.getJSONArray("data");

                list = new ArrayList<>();
                for (int i = 0; i < data.length(); i++) {
                    Noticia noticia = new Noticia(data.getJSONObject(i));
                    list.add(noticia);
                }

                // ordenamos la lista

                Collections.sort(list, new Comparator<Noticia>() {
                    @Override
                    public int compare(Noticia noticia1, Noticia noticia2) {
                        // The arguments are swapped, so the sort is descending and the greater
                        // fecha comes first; a null fecha throws here and the whole call returns
                        // null.
                        return noticia2.fecha.compareTo(noticia1.fecha);
                    }
                });
            } else {
                // The whole reply is logged at info level and list stays null, so the caller gets
                // null.
                Log.i(NoticiaController.class.getSimpleName(), json != null ? json.toString() : "JSONObject is null");
            }
        } catch (Exception ex) {
            Log.w(NoticiaController.class.getSimpleName(), ex);
            list = null;
        }
        return list;
    }

    /**
     * Posts action=selectByComercio and idcomercio to the news endpoint. Any exception from the
     * request is swallowed into null, which the caller answers from the cache; a null comercio
     * throws before this try and reaches the caller's catch instead.
     */
    private static byte[] getNetwork(Comercio comercio) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("action", "selectByComercio"));
        params.add(new BasicNameValuePair("idcomercio", Integer.toString(comercio.idcomercio)));

        byte[] result = null;
        try {
            result = DMCRequest.Network.getBytes("http://www.backend.example/api/noticia.php", params, DMCRequest.DMCRequestMethod.Post);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Any read exception becomes null, which the caller returns as no data.
     */
    private static byte[] getLocal(Comercio comercio, Context context) {
        byte[] result = null;
        try {
            result = DMCRequest.Local.getBytes(getFilename(comercio), context);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Locale.US keeps the digits ASCII on any device locale; idcomercio 12 gives noticias_12.dat.
     */
    private static String getFilename(Comercio comercio) {
        return String.format(Locale.US, "noticias_%d.dat", comercio.idcomercio);
    }

    /**
     * Same flow as selectByComercio, but keyed by port, with its own request and cache file.
     */
    public static List<Noticia> selectByPuerto(Puerto puerto, Context context) {
        List<Noticia> list = null;
        try {
            byte[] bytes = getNetwork(puerto);
            if (bytes != null) {
                // Only a reply with success=true is cached, so a failed one keeps the last good copy.
                if (new JSONObject(new String(bytes)).optBoolean("success"))
                    DMCRequest.Local.saveBytes(bytes, getFilename(puerto), context);
            } else {
                bytes = getLocal(puerto, context);
            }

            if (bytes == null) {
                // no hay conexión o no hay datos guardados localmente
                return null;
            }

            JSONObject json = new JSONObject(new String(bytes));
            if (json != null && json.getBoolean("success")) {
                JSONArray data = json.getJSONArray("data");

                list = new ArrayList<>();
                for (int i = 0; i < data.length(); i++) {
                    Noticia noticia = new Noticia(data.getJSONObject(i));
                    list.add(noticia);
                }

                // ordenamos la lista

                Collections.sort(list, new Comparator<Noticia>() {
                    @Override
                    public int compare(Noticia noticia1, Noticia noticia2) {
                        return noticia2.fecha.compareTo(noticia1.fecha);
                    }
                });
            } else {
                Log.i(NoticiaController.class.getSimpleName(), json != null ? json.toString() : "JSONObject is null");
            }
        } catch (Exception ex) {
            Log.w(NoticiaController.class.getSimpleName(), ex);
            list = null;
        }
        return list;
    }

    /**
     * Posts action=selectByPuerto and idpuerto; exceptions are swallowed into null, which sends
     * the caller to its cache.
     */
    private static byte[] getNetwork(Puerto puerto) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("action", "selectByPuerto"));
        params.add(new BasicNameValuePair("idpuerto", Integer.toString(puerto.idpuerto)));

        byte[] result = null;
        try {
            result = DMCRequest.Network.getBytes("http://www.backend.example/api/noticia.php", params, DMCRequest.DMCRequestMethod.Post);
        } catch (Exception e) {
        }
        return result;
    }

    private static byte[] getLocal(Puerto puerto, Context context) {
        byte[] result = null;
        try {
            result = DMCRequest.Local.getBytes(getFilename(puerto), context);
        } catch (Exception e) {
        }
        return result;
    }

    private static String getFilename(Puerto puerto) {
        // The p_ infix keeps port caches apart from business caches: idpuerto 12 gives
        // noticias_p_12.dat, which never collides with noticias_12.dat.
        return String.format(Locale.US, "noticias_p_%d.dat", puerto.idpuerto);
    }

}
