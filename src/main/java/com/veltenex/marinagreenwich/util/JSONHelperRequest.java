/*
 * Volley request that decodes the response body into a JSONObject and hands it to the given
 * listener; failures go to the error listener passed to Request.
 */
package com.veltenex.marinagreenwich.util;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONHelperRequest extends Request<JSONObject> {
	
	private Response.Listener<JSONObject> listener;
	private Map<String, String> params;

	/**
	 * Defaults to GET. Volley only turns getParams into a request body for methods that carry one,
	 * such as POST or PUT, so with GET the map is not sent.
	 */
	public JSONHelperRequest(String url, Map<String, String> parameters,
			Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
		super(Method.GET, url, errorListener);
		this.listener = responseListener;
		this.params = parameters;
	}

	public JSONHelperRequest(int method, String url, Map<String, String> parameters,
			Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener)
	{
		super(method, url, errorListener);
		this.listener = responseListener;
		this.params = parameters;
	}

	@Override
	protected Map<String, String> getParams()
			throws AuthFailureError {
		return params;
	}

	/**
	 * Decodes the body with the charset named in the response headers and builds the cache entry
	 * from those headers; an unsupported charset or malformed JSON becomes a ParseError, delivered
	 * to the error listener instead of deliverResponse.
	 */
	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {

		Response<JSONObject> ret;
		try {
			String jsonString = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			ret = Response.success(new JSONObject(jsonString),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			ret = Response.error(new ParseError(e));
		} catch (JSONException je) {
			ret = Response.error(new ParseError(je));
		}

		return ret;
	}

	@Override
	protected void deliverResponse(JSONObject response) {
		listener.onResponse(response);
	}
}
