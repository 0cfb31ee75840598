/*
 * Loads the menus of one business, trying the server first and falling back to a file cached on
 * the device. selectByComercio saves a network reply under getFilename's name when its success
 * flag is true. If the network gives nothing, it reads that file through getLocal. The data array
 * is parsed into Menu objects, which are then sorted by fecha_inicio in descending order. Null
 * comes back when neither source has bytes, when success is false, or on any exception, including
 * one raised while sorting.
 */
package com.veltenex.marinagreenwich.controller;

import android.content.Context;
import android.util.Log;

import com.veltenex.marinagreenwich.model.Comercio;
import com.veltenex.marinagreenwich.model.Menu;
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

public class MenuController 
{
	/**
	 * mContext is used only to read and write the cache file.
	 */
	public static List<Menu> selectByComercio(Comercio comercio, Context mContext) 
	{
		try
		{
			byte[] bytes = getNetwork(comercio);
			
			// An unsuccessful network reply is neither cached nor replaced by the cached copy;
			// parsing it below yields null.
			if(bytes != null)
			{
				String filename = getFilename(comercio);
				if(new JSONObject(new String(bytes)).optBoolean("success"))
					DMCRequest.Local.saveBytes(bytes, filename, mContext);
			}
			else
			{
				bytes = getLocal(comercio, mContext);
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
    				List<Menu> menuList = new ArrayList<Menu>();
    				
    				for(int i=0; i<jsonArray.length(); i++)
    				{
    					jsonObject = jsonArray.getJSONObject(i);
    					
    					Menu menu = new Menu(jsonObject);
    					menuList.add(menu);
    				}	
    				
    				// Newest menus first
    				Collections.sort(menuList, new Comparator<Menu>() 
    						{
    							// The arguments are swapped compared with natural order, so a
    							// later fecha_inicio comes first. If menu2 has no fecha_inicio,
    							// the call throws and the method returns null through the catch
    							// below.
    							public int compare(Menu menu1, Menu menu2) 
    							{
    								return menu2.fecha_inicio.compareTo(menu1.fecha_inicio);
    							}
    						});
    				
    				return menuList;
    			}
    			else
    			{
    				String text = jsonObject != null ? jsonObject.toString() : "JSONObject is null";
    				Log.i(MenuController.class.getSimpleName(), text);
    				return null;
    			}				
			}
		}
		catch (Exception e)
		{
			Log.w(MenuController.class.getSimpleName(), e);
		}
		
		return null;
	}

	/**
	 * Swallows request errors and returns null, which makes selectByComercio read the cache
	 * instead.
	 */
	private static byte[] getNetwork(Comercio comercio)
	{
		List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
		nameValuePairList.add(new BasicNameValuePair("action", "selectByComercio"));
		nameValuePairList.add(new BasicNameValuePair("idcomercio", Integer.toString(comercio.idcomercio)));
		
		byte[] bytes = null;
		
		try
		{
			bytes = DMCRequest.Network.getBytes("http://www.app-server.example/api/menu.php", nameValuePairList, DMCRequest.DMCRequestMethod.Post);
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
		// For idcomercio 12 this gives "menus_12.dat", one cache file per business.
		return String.format(Locale.US, "menus_%d.dat", comercio.idcomercio);
	}
}
