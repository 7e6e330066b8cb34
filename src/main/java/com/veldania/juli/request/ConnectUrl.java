/*
 * Sends Volley requests on behalf of the app. init stores a context in one shared instance, and
 * getInstance throws IllegalStateException until init has run. Each request is queued through
 * RequestManager and tagged with that context, so RequestManager.cancelPendingRequests with the
 * same context cancels all of them. GsonRequest.Builder turns the method, URL, response class,
 * params and listeners into the request.
 */
package com.veldania.juli.request;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.veldania.juli.manager.RequestManager;
import com.veldania.juli.util.VolleyErrorHelper;

import java.util.Map;

public class ConnectUrl {

    private static ConnectUrl connectUrl;
    private Context context;
    private ConnectUrl(Context context){
        this.context = context;
    }
    
    public static ConnectUrl getInstance(){
        if (connectUrl != null) {
            return connectUrl;
        }else{
            throw new IllegalStateException("ConnectUrl Not initialized");
        }
    }
    
    public static void init(Context context){
        // A later init replaces the instance, and requests sent after that are tagged with the new
        // context.
        connectUrl = new ConnectUrl(context);
    }
    
    public void executeRequest(Request<?> request){
        RequestManager.addToRequestQueue(request, context);
    }
    
    public void executeRequest(int method, String url, Class responseClass, Map<String, String> params, Response.Listener listener, Response.ErrorListener errorListener){
        GsonRequest.Builder builder = new GsonRequest.Builder(method,url,responseClass,params, listener, errorListener);
        Request request = builder.build();
        RequestManager.addToRequestQueue(request, context);
    }
    
    public void executeRequest(String url, Class responseClass, Response.Listener listener, Response.ErrorListener errorListener){
        // The GET shortcut passes null params to the builder.
        executeRequest(Request.Method.GET, url, responseClass, null,listener,errorListener);
    }
    
    /**
     * Each call returns a new listener that shows the message VolleyErrorHelper derives from the
     * error as a short toast, using the context given to init.
     */
    public Response.ErrorListener errorListener(){
        return new Response.ErrorListener(){

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context,VolleyErrorHelper.getMessage(error, context),Toast.LENGTH_SHORT).show();
            }
        };
    }
}
