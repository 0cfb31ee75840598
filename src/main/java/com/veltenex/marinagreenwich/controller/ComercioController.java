/*
 * Fetches the businesses of one business type, asking the server first and falling back to a copy
 * cached on the device. selectByTipocomercio takes the raw reply from getNetwork. If that reply
 * reports success, it is saved under the name from getFilename; if the network gives nothing,
 * getLocal reads that same file. The chosen bytes are then parsed as JSON holding a success flag
 * and a data array of Comercio objects. Any failure gives null.
 */
package com.veltenex.marinagreenwich.controller;

import android.content.Context;
import android.util.Log;

import com.veltenex.marinagreenwich.model.Comercio;
import com.veltenex.marinagreenwich.model.Tipocomercio;
import com.veltenex.marinagreenwich.util.DMCRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ComercioController
{
	public static List<Comercio> selectByTipocomercio(Tipocomercio tipocomercio, Context context)
	{
		try
		{
			byte[] bytes = getNetwork(tipocomercio);
			
			// Only replies whose success flag is true overwrite the cache. An unsuccessful network
			// reply is still parsed below and yields null without the cache being read.
			if(bytes != null)
			{
				String filename = getFilename(tipocomercio);
				if(new JSONObject(new String(bytes)).optBoolean("success"))
					DMCRequest.Local.saveBytes(bytes, filename, context);
			}
			else
			{
				bytes = getLocal(tipocomercio, context);
			}
			
			// Null here means neither the network nor the cache file gave any bytes.
			if(bytes == null)
			{
				return null;
			}
			else
			{
				String jsonString = new String(bytes);
    			JSONObject jsonObject = new JSONObject(jsonString);
    			
    			if(jsonObject != null && jsonObject.getBoolean("success"))
    			{
    				JSONArray jsonArray = jsonObject.getJSONArray("data");
    				List<Comercio> comercioList = new ArrayList<Comercio>();
    				
    				for(int i=0; i<jsonArray.length(); i++)
    				{
    					jsonObject = jsonArray.getJSONObject(i);
    					Comercio comercio = new Comercio(jsonObject);
    					comercioList.add(comercio);
    				}
    				
    				return comercioList;
    			}
    			else
    			{
    				// Unsuccessful replies are logged in full and produce null, just as having no
    				// data does.
    				String text = jsonObject != null ? jsonObject.toString() : "JSONObject is null";
    				Log.i(ComercioController.class.getSimpleName(), text);
    				return null;
    			}				
			}
		}
		catch (Exception e)
		{
			Log.w(ComercioController.class.getSimpleName(), e);
		}
		
		return null;
	}
	
	/**
	 * Swallows any request error and returns null, which is the signal selectByTipocomercio uses
	 * to fall back to the cache.
	 */
	private static byte[] getNetwork(Tipocomercio tipocomercio)
	{
		List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
		nameValuePairList.add(new BasicNameValuePair("action", "selectByTipocomercio"));
		nameValuePairList.add(new BasicNameValuePair("idtipocomercio", Integer.toString(tipocomercio.idtipocomercio)));
		
		byte[] bytes = null;
		
		try
		{
			bytes = DMCRequest.Network.getBytes("http://www.app-server.example/api/comercio.php", nameValuePairList, DMCRequest.DMCRequestMethod.Post);
		}
		catch (Exception e)	{ }
		
		return bytes;
	}
	
	/**
	 * Returns null when the cache file cannot be read, for example before any successful fetch.
	 */
	private static byte[] getLocal(Tipocomercio tipocomercio, Context context)
	{
		byte[] bytes = null;
		
		try
		{
			String filename = getFilename(tipocomercio);
			bytes = DMCRequest.Local.getBytes(filename, context);
		}
		catch (Exception e)	{ }
		
		return bytes;
	}
	
	private static String getFilename(Tipocomercio tipocomercio)
	{
		// For idtipocomercio 7 this gives "comercios_7.dat"; Locale.US keeps the digits in ASCII
		// whatever the device language.
		return String.format(Locale.US, "comercios_%d.dat", tipocomercio.idtipocomercio);
	}
}
