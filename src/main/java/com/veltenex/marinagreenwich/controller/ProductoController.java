/*
 * Loads a business's products from the backend, caching each successful reply in a per-business
 * file and reading that file when the request yields nothing. selectByComercio drives the flow:
 * getNetwork posts the request, getLocal reads the cache named by getFilename, and the chosen
 * bytes are parsed into Producto objects sorted by nombre. Any failure returns null, and an empty
 * data array returns an empty list.
 */
package com.veltenex.marinagreenwich.controller;

import android.content.Context;
import android.util.Log;

import com.veltenex.marinagreenwich.model.Comercio;
import com.veltenex.marinagreenwich.model.Producto;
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

public class ProductoController {

    /**
     * When the network returns a reply without success=true, that reply is still what gets parsed,
     * so the result is null rather than the cached list.
     */
    public static List<Producto> selectByComercio(Comercio comercio, Context context) {
        List<Producto> list = null;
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
                    Producto producto = new Producto(data.getJSONObject(i));
                    list.add(producto);
                }

                // ordenamos la lista

                Collections.sort(list, new Comparator<Producto>() {
                    @Override
                    public int compare(Producto producto1, Producto producto2) {
                        // The sort is ascending by nombre; a null nombre throws and the method
                        // returns null.
                        return producto1.nombre.compareTo(producto2.nombre);
                    }
                });
            } else {
                Log.i(ProductoController.class.getSimpleName(), json != null ? json.toString() : "JSONObject is null");
            }
        } catch (Exception ex) {
            Log.w(ProductoController.class.getSimpleName(), ex);
            list = null;
        }
        return list;
    }

    /**
     * Exceptions from the POST are swallowed and reported as null, which the caller treats as no
     * connection and answers from the cache.
     */
    private static byte[] getNetwork(Comercio comercio) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("action", "selectByComercio"));
        params.add(new BasicNameValuePair("idcomercio", Integer.toString(comercio.idcomercio)));

        byte[] result = null;
        try {
            result = DMCRequest.Network.getBytes("http://www.backend.example/api/producto.php", params, DMCRequest.DMCRequestMethod.Post);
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

    private static String getFilename(Comercio comercio) {
        // idcomercio 5 gives productos_5.dat; Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "productos_%d.dat", comercio.idcomercio);
    }

}
