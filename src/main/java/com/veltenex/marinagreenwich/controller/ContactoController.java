/*
 * Posts a contact form to the server by adding the action, contact type and port id to the
 * caller's parameters, and reports whether the JSON reply set success.
 */
package com.veltenex.marinagreenwich.controller;

import android.util.Log;

import com.veltenex.marinagreenwich.model.Puerto;
import com.veltenex.marinagreenwich.util.DMCRequest;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ContactoController 
{
	/**
	 * Modifies the list it is given by appending three pairs, so reusing one list for a second
	 * call sends them twice. A network or parse failure, a missing success key or a false value
	 * all give false.
	 */
	public static boolean sendContact(List<NameValuePair> nameValuePairList, String tipocontacto, Puerto puerto) 
	{
		try
		{
			nameValuePairList.add(new BasicNameValuePair("action", "sendContact"));
			nameValuePairList.add(new BasicNameValuePair("tipocontacto", tipocontacto));
			nameValuePairList.add(new BasicNameValuePair("idpuerto", Integer.toString(puerto.idpuerto)));
			byte[] bytes = DMCRequest.Network.getBytes("http://www.app-server.example/api/contacto.php", nameValuePairList, DMCRequest.DMCRequestMethod.Post);
			String jsonString = new String(bytes);
			JSONObject jsonObject = new JSONObject(jsonString);
			
			if(jsonObject != null && jsonObject.getBoolean("success"))
			{
				return jsonObject.getBoolean("success");
			}
			else
			{
				String text = jsonObject != null ? jsonObject.toString() : "JSONObject is null";
				Log.i(ContactoController.class.getSimpleName(), text);
			}
		}
		catch (Exception e)
		{
			Log.w(ContactoController.class.getSimpleName(), e);
		}

		return false;
	}
}
