package com.NorsaVex.Volly;

import android.app.Activity;
import android.app.ProgressDialog;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.android.volley.toolbox.StringRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Sends a POST to the server as soon as it is constructed: form fields, or (without a method
 * argument) a multipart body of fields and files. A ProgressDialog shows while it runs when
 * showLoader is true. The body of a successful answer goes to the callback as a
 * VolleyRequestResponse with the caller's request type. On a network or HTTP error the callback is
 * not called: the dialog closes and the error is only logged.
 */
public class VolleyRequest {

    public interface Method {
        int GET = Request.Method.GET;
        int POST = Request.Method.POST;
    }

    private static RequestQueue requestQueue;

    private ProgressDialog progressDialog;

    public VolleyRequest(Activity activity, int method, String url, final Map<String, String> params, int requestType, boolean showLoader, VolleyInterface volleyInterface) {
        StringRequest request = new StringRequest(method, url, listener(requestType, volleyInterface), errorListener()) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        send(activity, request, showLoader);
    }

    public VolleyRequest(Activity activity, String url, Map<String, File> files, Map<String, String> params, int requestType, boolean showLoader, VolleyInterface volleyInterface) {
        send(activity, new MultipartRequest(url, files, params, listener(requestType, volleyInterface), errorListener()), showLoader);
    }

    private void send(Activity activity, Request<String> request, boolean showLoader) {
        if (requestQueue == null) {
            requestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
            requestQueue.start();
        }
        if (showLoader) {
            progressDialog = ProgressDialog.show(activity, null, "Please wait...");
        }
        requestQueue.add(request);
    }

    private Response.Listener<String> listener(final int requestType, final VolleyInterface volleyInterface) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dismissLoader();
                volleyInterface.getVolleyRequestResponse(new VolleyRequestResponse(requestType, response));
            }
        };
    }

    private Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoader();
                error.printStackTrace();
            }
        };
    }

    private void dismissLoader() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * A multipart/form-data POST: each field as a part, each file as a part with its file name.
     */
    private static class MultipartRequest extends Request<String> {
        private static final String BOUNDARY = "NorsaVexBoundary" + System.currentTimeMillis();

        private final Map<String, File> files;
        private final Map<String, String> params;
        private final Response.Listener<String> listener;

        MultipartRequest(String url, Map<String, File> files, Map<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(Method.POST, url, errorListener);
            this.files = files;
            this.params = params;
            this.listener = listener;
        }

        @Override
        public String getBodyContentType() {
            return "multipart/form-data; boundary=" + BOUNDARY;
        }

        @Override
        public byte[] getBody() {
            try {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                for (Map.Entry<String, String> param : params.entrySet()) {
                    body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + param.getKey() + "\"\r\n\r\n"
                            + param.getValue() + "\r\n").getBytes("UTF-8"));
                }
                for (Map.Entry<String, File> file : files.entrySet()) {
                    body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + file.getKey() + "\"; filename=\""
                            + file.getValue().getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                    FileInputStream input = new FileInputStream(file.getValue());
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = input.read(buffer)) != -1) {
                        body.write(buffer, 0, read);
                    }
                    input.close();
                    body.write("\r\n".getBytes("UTF-8"));
                }
                body.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
                return body.toByteArray();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            try {
                return Response.success(new String(response.data, HttpHeaderParser.parseCharset(response.headers)),
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                return Response.error(new VolleyError(e));
            }
        }

        @Override
        protected void deliverResponse(String response) {
            listener.onResponse(response);
        }
    }
}
