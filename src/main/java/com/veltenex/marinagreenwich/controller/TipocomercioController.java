/*
 * Loads the business types of a port from the backend, caching each successful reply in a per-port
 * file that is read when the request yields nothing. selectByPuerto calls getNetwork, then either
 * saves the reply or falls back to getLocal, using the file name from getFilename. It then turns
 * every element of the data array into a Tipocomercio. The list keeps the server's order, since
 * nothing sorts it; failures give null and an empty data array gives an empty list.
 */
package com.veltenex.marinagreenwich.controller;

import android.content.Context;
import android.util.Log;

import com.veltenex.marinagreenwich.model.Puerto;
import com.veltenex.marinagreenwich.model.Tipocomercio;
import com.veltenex.marinagreenwich.util.DMCRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class TipocomercioController {

    /**
     * A non-null network reply that is not a success is parsed instead of the cache, so the call
     * returns null even if a cached list exists.
     */
    public static List<Tipocomercio> selectByPuerto(Puerto puerto, Context context) {
        List<Tipocomercio> list = null;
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
                // Each element must be a JSON object; any other entry makes getJSONObject throw
                // and the whole result null.
                for (int i=0; i<data.length(); i++)
                {
                    Tipocomercio tipocomercio = new Tipocomercio(data.getJSONObject(i));
                    list.add(tipocomercio);
                }
            } else {
                Log.i(TipocomercioController.class.getSimpleName(), json != null ? json.toString() : "JSONObject is null");
            }
        } catch (Exception ex) {
            Log.w(TipocomercioController.class.getSimpleName(), ex);
            list = null;
        }
        return list;
    }

    /**
     * Any exception from the POST becomes null, which routes the caller to its cache file.
     */
    private static byte[] getNetwork(Puerto puerto) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("action", "selectByPuerto"));
        params.add(new BasicNameValuePair("idpuerto", Integer.toString(puerto.idpuerto)));

        byte[] result = null;
        try {
            result = DMCRequest.Network.getBytes("http://www.backend.example/api/tipocomercio.php", params, DMCRequest.DMCRequestMethod.Post);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Read exceptions become null, and the caller returns null for them.
     */
    private static byte[] getLocal(Puerto puerto, Context context) {
        byte[] result = null;
        try {
            result = DMCRequest.Local.getBytes(getFilename(puerto), context);
        } catch (Exception e) {
        }
        return result;
    }

    private static String getFilename(Puerto puerto) {
        // idpuerto 9 gives tipocomercios_9.dat; Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "tipocomercios_%d.dat", puerto.idpuerto);
    }

}
