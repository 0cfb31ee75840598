/*
 * Loads the links of one business, trying the server first and falling back to a file cached on
 * the device. selectByComercio takes the reply from getNetwork and saves it under getFilename's
 * name when its success flag is true. If the network gives nothing, it reads that file through
 * getLocal instead. The result is then parsed into Enlace objects from the data array. Null comes
 * back when neither source has bytes, when success is false, or on any exception.
 */
package com.veltenex.marinagreenwich.controller;

import android.content.Context;
import android.util.Log;

import com.veltenex.marinagreenwich.model.Comercio;
import com.veltenex.marinagreenwich.model.Enlace;
import com.veltenex.marinagreenwich.util.DMCRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class EnlaceController
{
	public static List<Enlace> selectByComercio(Comercio comercio, Context context) 
	{
		try
		{
			byte[] bytes = getNetwork(comercio);
			
			// Only successful replies replace the cache. An unsuccessful network reply is still
			// parsed below and gives null without consulting the cache.
			if(bytes != null)
			{
				String filename = getFilename(comercio);
				if(new JSONObject(new String(bytes)).optBoolean("success"))
					DMCRequest.Local.saveBytes(bytes, filename, context);
			}
			else
			{
				bytes = getLocal(comercio, context);
			}
			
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
    				List<Enlace> enlaceList = new ArrayList<Enlace>();
    				
    				// Items keep the order in which the server sent them.
    				for(int i=0; i<jsonArray.length(); i++)
    				{
    					jsonObject = jsonArray.getJSONObject(i);
    					Enlace enlace = new Enlace(jsonObject);
    					enlaceList.add(enlace);
    				}
    				
    				return enlaceList;
    			}
    			else
    			{
    				String text = jsonObject != null ? jsonObject.toString() : "JSONObject is null";
    				Log.i(EnlaceController.class.getSimpleName(), text);
    				return null;
    			}				
			}
		}
		catch (Exception e)
		{
			Log.w(EnlaceController.class.getSimpleName(), e);
		}
		
		return null;
	}
	
	/**
	 * Swallows request errors and returns null, which selectByComercio takes as the cue to answer
	 * from the cache.
	 */
	private static byte[] getNetwork(Comercio comercio)
	{
		List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
		nameValuePairList.add(new BasicNameValuePair("action", "selectByComercio"));
		nameValuePairList.add(new BasicNameValuePair("idcomercio", Integer.toString(comercio.idcomercio)));
		
		byte[] bytes = null;
		
		try
		{
			bytes = DMCRequest.Network.getBytes("http://www.app-server.example/api/enlace.php", nameValuePairList, DMCRequest.DMCRequestMethod.Post);
		}
		catch (Exception e)	{ }
		
		return bytes;
	}
	
	private static byte[] getLocal(Comercio comercio, Context context) 
	{
		byte[] bytes = null;
		
		try 
		{
			String filename = getFilename(comercio);
			bytes = DMCRequest.Local.getBytes(filename, context);
		}
		catch (Exception e)	{ }
		
		return bytes;
	}

	private static String getFilename(Comercio comercio)
	{
		// For idcomercio 12 this gives "enlaces_12.dat", so each business has its own cache file,
		// separate from the files of other controllers that use other prefixes.
		return String.format(Locale.US, "enlaces_%d.dat", comercio.idcomercio);
	}
}
