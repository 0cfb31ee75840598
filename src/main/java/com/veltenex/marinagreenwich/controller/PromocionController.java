/*
 * Fetches a business's promotions from the backend and keeps the last successful reply in a
 * per-business file, which is used when the request yields nothing. selectByComercio tries
 * getNetwork first, falls back to getLocal, then parses the bytes into Promocion objects sorted
 * descending by fecha_inicio. Any failure, including a reply without success=true, yields null,
 * and an empty data array yields an empty list.
 */
package com.veltenex.marinagreenwich.controller;

import android.content.Context;
import android.util.Log;

import com.veltenex.marinagreenwich.model.Comercio;
import com.veltenex.marinagreenwich.model.Promocion;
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

public class PromocionController {

    /**
     * Bytes from the network are parsed even when they were not cached, so a failure reply gives
     * null and does not fall back to the cached promotions.
     */
    public static List<Promocion> selectByComercio(Comercio comercio, Context context) {
        List<Promocion> list = null;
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
                    Promocion promocion = new Promocion(data.getJSONObject(i));
                    list.add(promocion);
                }

                // ordenamos la lista

                Collections.sort(list, new Comparator<Promocion>() {
                    @Override
                    public int compare(Promocion promocion1, Promocion promocion2) {
                        // Comparing the second against the first sorts descending, so the greatest
                        // fecha_inicio leads; a null fecha_inicio throws and the result becomes
                        // null.
                        return promocion2.fecha_inicio.compareTo(promocion1.fecha_inicio);
                    }
                });
            } else {
                Log.i(PromocionController.class.getSimpleName(), json != null ? json.toString() : "JSONObject is null");
            }
        } catch (Exception ex) {
            Log.w(PromocionController.class.getSimpleName(), ex);
            list = null;
        }
        return list;
    }

    /**
     * Swallows any exception from the POST into null; a null return, however it arises, is what
     * makes the caller read the cache.
     */
    private static byte[] getNetwork(Comercio comercio) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("action", "selectByComercio"));
        params.add(new BasicNameValuePair("idcomercio", Integer.toString(comercio.idcomercio)));

        byte[] result = null;
        try {
            result = DMCRequest.Network.getBytes("http://www.backend.example/api/promocion.php", params, DMCRequest.DMCRequestMethod.Post);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Read exceptions become null, which the caller reports as no data.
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
        // idcomercio 3 maps to promociones_3.dat, with ASCII digits fixed by Locale.US.
        return String.format(Locale.US, "promociones_%d.dat", comercio.idcomercio);
    }

}
