/*
 * Loads the events of one business, trying the server first and falling back to a file cached on
 * the device. selectByComercio saves a network reply under getFilename's name when its success
 * flag is true. If the network gives nothing, it reads that file through getLocal. The data array
 * is parsed into Evento objects, which are then sorted by fecha_inicio in descending order before
 * being returned. Null comes back when neither source has bytes, when success is false, or on any
 * exception, including one thrown while sorting.
 */
package com.veltenex.marinagreenwich.controller;

import android.content.Context;
import android.util.Log;

import com.veltenex.marinagreenwich.model.Comercio;
import com.veltenex.marinagreenwich.model.Evento;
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

public class EventoController 
{
	public static List<Evento> selectByComercio(Comercio comercio, Context context)
	{
		try
		{	
			byte[] bytes = getNetwork(comercio);
			
			// An unsuccessful network reply is not cached and is not replaced by the cached copy;
			// parsing it below yields null.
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
    				List<Evento> eventoList = new ArrayList<Evento>();
    				
    				for(int i=0; i<jsonArray.length(); i++)
    				{
    					jsonObject = jsonArray.getJSONObject(i);
    					
    					Evento evento = new Evento(jsonObject);
    					eventoList.add(evento);
    				}	
    				
    				// Newest events first
    				Collections.sort(eventoList, new Comparator<Evento>() 
    						{
    							// The arguments are swapped compared with natural order, so an
    							// event whose fecha_inicio is later sorts first. If evento2 has no
    							// fecha_inicio, the call throws, the catch below logs it, and the
    							// whole method returns null.
    							public int compare(Evento evento1, Evento evento2) 
    							{
    								return evento2.fecha_inicio.compareTo(evento1.fecha_inicio);
    							}
    						});
    				
    				return eventoList;
    			}
    			else
    			{
    				String text = jsonObject != null ? jsonObject.toString() : "JSONObject is null";
    				Log.i(EventoController.class.getSimpleName(), text);
    				return null;
    			}				
			}			
		}
		catch (Exception e)
		{
			Log.w(EventoController.class.getSimpleName(), e);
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
			bytes = DMCRequest.Network.getBytes("http://www.app-server.example/api/evento.php", nameValuePairList, DMCRequest.DMCRequestMethod.Post);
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
		// For idcomercio 12 this gives "eventos_12.dat", one cache file per business.
		return String.format(Locale.US, "eventos_%d.dat", comercio.idcomercio);
	}
}
