/*
 * Loads a single port record by id from the backend, keeping the last successful reply in a
 * per-port file that is read when the request yields nothing. The reply's data field is a JSON
 * object, and it is built into one Puerto. A null return covers no connection with no cache, a
 * reply without success=true, and any parse or constructor failure.
 */
package com.veltenex.marinagreenwich.controller;

import android.content.Context;
import android.util.Log;

import com.veltenex.marinagreenwich.model.Puerto;
import com.veltenex.marinagreenwich.util.DMCRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class PuertoController {

    /**
     * puerto is assigned only as the last step of the try, so any exception leaves it null without
     * the catch having to reset it.
     */
    public static Puerto selectByIdPuerto(int idpuerto, Context context) {
        Puerto puerto = null;
        try {
            byte[] bytes = getNetwork(idpuerto);
            if (bytes != null) {
                // Only a reply with success=true is cached, so a failed one keeps the last good copy.
                if (new JSONObject(new String(bytes)).optBoolean("success"))
                    DMCRequest.Local.saveBytes(bytes, getFilename(idpuerto), context);
            } else {
                bytes = getLocal(idpuerto, context);
            }

            if (bytes == null) {
                // no hay conexión o no hay datos guardados localmente
                return null;
            }

            JSONObject json = new JSONObject(new String(bytes));
            if (json != null && json.getBoolean("success")) {
                // getJSONObject throws if data is missing or is not an object, which the catch
                // turns into a null result.
                JSONObject data = json.getJSONObject("data");

                puerto = new Puerto(data);
            } else {
                Log.i(PuertoController.class.getSimpleName(), json != null ? json.toString() : "JSONObject is null");
            }
        } catch (Exception ex) {
            Log.w(PuertoController.class.getSimpleName(), ex);
        }
        return puerto;
    }

    /**
     * Exceptions from the POST are swallowed into null, so the caller falls back to the cache.
     */
    private static byte[] getNetwork(int idpuerto) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("action", "selectByIdPuerto"));
        params.add(new BasicNameValuePair("idpuerto", Integer.toString(idpuerto)));

        byte[] result = null;
        try {
            result = DMCRequest.Network.getBytes("http://www.backend.example/api/puerto.php", params, DMCRequest.DMCRequestMethod.Post);
        } catch (Exception e) {
        }
        return result;
    }

    private static byte[] getLocal(int idpuerto, Context context) {
        byte[] result = null;
        try {
            result = DMCRequest.Local.getBytes(getFilename(idpuerto), context);
        } catch (Exception e) {
        }
        return result;
    }

    private static String getFilename(int idpuerto) {
        // idpuerto 4 gives puerto_4.dat.
        return String.format(Locale.US, "puerto_%d.dat", idpuerto);
    }

}
