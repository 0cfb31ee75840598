/*
 * Fetches videos for a business or a port straight from the backend, with no file cache and no
 * Context, so a failed request returns null. Each method builds its POST parameters inline, parses
 * the reply and builds Video objects in server order. Any exception, including one caused by a
 * null body from the request, is logged and turns into null.
 */
package com.veltenex.marinagreenwich.controller;

import android.util.Log;

import com.veltenex.marinagreenwich.model.Comercio;
import com.veltenex.marinagreenwich.model.Puerto;
import com.veltenex.marinagreenwich.model.Video;
import com.veltenex.marinagreenwich.util.DMCRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class VideoController {

    /**
     * A null comercio throws while the parameters are built, inside the try, so it also yields
     * null.
     */
    public static List<Video> selectByComercio(Comercio comercio) {
        List<Video> list = null;
        try {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("action", "selectByComercio"));
            params.add(new BasicNameValuePair("idcomercio", Integer.toString(comercio.idcomercio)));

            // A null return makes new String throw a NullPointerException, which the catch logs
            // and turns into a null result.
            byte[] bytes = DMCRequest.Network.getBytes("http://www.backend.example/api/video.php", params, DMCRequest.DMCRequestMethod.Post);

            JSONObject json = new JSONObject(new String(bytes));
            if (json != null && json.getBoolean("success")) {
                JSONArray data = json.getJSONArray("data");

                list = new ArrayList<>();
                for (int i = 0; i < data.length(); i++) {
                    Video video = new Video(data.getJSONObject(i));
                    list.add(video);
                }
            } else {
                Log.i(VideoController.class.getSimpleName(), json != null ? json.toString() : "JSONObject is null");
            }
        } catch (Exception ex) {
            Log.w(VideoController.class.getSimpleName(), ex);
            list = null;
        }
        return list;
    }

    /**
     * Same as selectByComercio keyed by idpuerto, except that a reply without success=true returns
     * null without being logged.
     */
    public static List<Video> selectByPuerto(Puerto puerto) {
        List<Video> list = null;
        try {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("action", "selectByPuerto"));
            params.add(new BasicNameValuePair("idpuerto", Integer.toString(puerto.idpuerto)));

            byte[] bytes = DMCRequest.Network.getBytes("http://www.backend.example/api/video.php", params, DMCRequest.DMCRequestMethod.Post);

            JSONObject json = new JSONObject(new String(bytes));
            if (json != null && json.getBoolean("success")) {
                JSONArray data = json.getJSONArray("data");

                list = new ArrayList<>();
                for (int i = 0; i < data.length(); i++) {
                    Video video = new Video(data.getJSONObject(i));
                    list.add(video);
                }
            }
        } catch (Exception ex) {
            Log.w(VideoController.class.getSimpleName(), ex);
            list = null;
        }
        return list;
    }

}
