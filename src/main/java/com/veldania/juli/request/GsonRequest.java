/*
 * Volley request that decodes the response with the charset named in its headers, parses it as a
 * JSON object, and maps its "body" member with gson onto the requested class. Parsing runs on
 * volley's worker thread in parseNetworkResponse; deliverResponse then passes the object to the
 * listener. The Builder collects the same six arguments and builds an untyped request.
 */
package com.veldania.juli.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * A volley request whose JSON answer gson turns into an object of the given class. The ad server
 * answers in the app servers' head/body envelope; the body is the answer. The params, when given,
 * are sent as the form body.
 */
public class GsonRequest<T> extends Request<T> {

	/**
	 * One shared Gson instance, since Gson can be reused across threads.
	 */
	private static final Gson GSON = new Gson();

	private final Class<T> clazz;
	private final Map<String, String> params;
	private final Response.Listener<T> listener;

	public GsonRequest(int method, String url, Class<T> clazz, Map<String, String> params,
			Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.clazz = clazz;
		this.params = params;
		this.listener = listener;
	}

	@Override
	protected Map<String, String> getParams() {
		// Volley encodes this map as the form body of POST and PUT requests; a null map sends no
		// body.
		return params;
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			// Malformed JSON throws JsonSyntaxException, which becomes a ParseError. With no
			// "body" key gson returns null, so the listener receives null.
			JsonElement body = new JsonParser().parse(json).getAsJsonObject().get("body");
			// The parsed cache headers let volley's cache reuse this answer.
			return Response.success(GSON.fromJson(body, clazz), HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (JsonSyntaxException e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(T response) {
		// With no listener the parsed result is simply dropped.
		if (listener != null) {
			listener.onResponse(response);
		}
	}

	public static class Builder {
		private final int method;
		private final String url;
		private final Class clazz;
		private final Map<String, String> params;
		private final Response.Listener listener;
		private final Response.ErrorListener errorListener;

		public Builder(int method, String url, Class clazz, Map<String, String> params,
				Response.Listener listener, Response.ErrorListener errorListener) {
			this.method = method;
			this.url = url;
			this.clazz = clazz;
			this.params = params;
			this.listener = listener;
			this.errorListener = errorListener;
		}

		@SuppressWarnings("unchecked")
		public GsonRequest build() {
			return new GsonRequest(method, url, clazz, params, listener, errorListener);
		}
	}
}
