/*
 * Fetches the images of a business or of a port straight from the server, without any device
 * cache. Both methods post an action and an id to the same endpoint, check the JSON success flag,
 * and turn the data array into Imagen objects in server order. Errors from the request or the
 * parsing are logged and give null.
 */
package com.veltenex.marinagreenwich.controller;

import android.util.Log;

import com.veltenex.marinagreenwich.model.Comercio;
import com.veltenex.marinagreenwich.model.Imagen;
import com.veltenex.marinagreenwich.model.Puerto;
import com.veltenex.marinagreenwich.util.DMCRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ImagenController 
{
	/**
	 * There is no cached fallback: any exception or a false success flag gives null, while an
	 * empty data array gives an empty list.
	 */
	public static List<Imagen> selectByComercio(Comercio comercio) 
	{
		try
		{
			List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
			nameValuePairList.add(new BasicNameValuePair("action", "selectByComercio"));
			nameValuePairList.add(new BasicNameValuePair("idcomercio", Integer.toString(comercio.idcomercio)));
			
			// Both queries share this endpoint and differ only in the action value and the id
			// parameter name.
			byte[] bytes = DMCRequest.Network.getBytes("http://www.app-server.example/api/imagen.php", nameValuePairList, DMCRequest.DMCRequestMethod.Post);
	    	String jsonString = new String(bytes);
			JSONObject jsonObject = new JSONObject(jsonString);
			
			if(jsonObject != null && jsonObject.getBoolean("success"))
			{
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				List<Imagen> imagenList = new ArrayList<Imagen>();
				
				for(int i=0; i<jsonArray.length(); i++)
				{
					jsonObject = jsonArray.getJSONObject(i);
					Imagen imagen = new Imagen(jsonObject);
					imagenList.add(imagen);
				}
				
				return imagenList;
			}
			else
			{
				// Only this method logs an unsuccessful reply; selectByPuerto returns null for one
				// without logging.
				String text = jsonObject != null ? jsonObject.toString() : "JSONObject is null";
				Log.i(ImagenController.class.getSimpleName(), text);
			}
		}
		catch (Exception e)
		{
			Log.w(ImagenController.class.getSimpleName(), e);
		}

		return null;
	}
	
	/**
	 * Same request and parsing as selectByComercio, keyed by idpuerto. A reply with success false
	 * falls through to the final null with nothing logged.
	 */
	public static List<Imagen> selectByPuerto(Puerto puerto) 
	{
		try
		{
			List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
			nameValuePairList.add(new BasicNameValuePair("action", "selectByPuerto"));
			nameValuePairList.add(new BasicNameValuePair("idpuerto", Integer.toString(puerto.idpuerto)));
			
			byte[] bytes = DMCRequest.Network.getBytes("http://www.app-server.example/api/imagen.php", nameValuePairList, DMCRequest.DMCRequestMethod.Post);
	    	String jsonString = new String(bytes);
			JSONObject jsonObject = new JSONObject(jsonString);
			
			if(jsonObject != null && jsonObject.getBoolean("success"))
			{
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				List<Imagen> imagenList = new ArrayList<Imagen>();
				
				for(int i=0; i<jsonArray.length(); i++)
				{
					jsonObject = jsonArray.getJSONObject(i);
					Imagen imagen = new Imagen(jsonObject);
					imagenList.add(imagen);
				}
				
				return imagenList;
			}
		}
		catch (Exception e)
		{
			Log.w(ImagenController.class.getSimpleName(), e);
		}

		return null;
	}
}
