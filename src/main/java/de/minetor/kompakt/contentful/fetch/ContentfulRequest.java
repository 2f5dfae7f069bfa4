/*
 * Base for GET requests to the content API. It sends the bearer token and asks for gzip. It turns
 * the raw bytes into text, unzipping them when the Content-Encoding header says gzip. It then
 * passes that text with the response to the subclass's parseReceivedData. Volley runs
 * parseNetworkResponse on its network thread and deliverResponse on its delivery thread, which
 * forwards the result to the listener. getHash gives subclasses an MD5 hex digest of a body.
 */
package de.minetor.kompakt.contentful.fetch;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import de.minetor.kompakt.contentful.ContentfulFlags;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public abstract class ContentfulRequest<T> extends Request<T> {

    private static final String TAG = ContentfulRequest.class.getSimpleName();
    protected String accessToken;
    protected Response.Listener<T> listener;

    public ContentfulRequest(String url, String accessToken, Response.Listener<T> listener,
                             Response.ErrorListener errorListener) {
        super(Request.Method.GET, url, errorListener);
        // The URL is logged only when the debug flag is on.
        if (ContentfulFlags.debug) {
            Log.i(TAG, "Request: " + url);
        }
        this.listener = listener;
        this.accessToken = accessToken;
    }


    /**
     * Ignores a failure on close so that the remaining streams in readBody still get closed.
     */
    private static void closeQuietly(Closeable resourceToClose) {
        try {
            if (resourceToClose != null) {
                resourceToClose.close();
            }
        } catch (IOException ignored) {
        }
    }

    @Override
    protected void deliverResponse(T response) {
        // A null listener drops the result without error.
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    /**
     * Returns null when reading fails. Gzipped bodies are read line by line and joined without
     * their line breaks, so their text, and its hash, can differ from the same body sent plain.
     */
    private static String readBody(NetworkResponse response) { // zipped or plain text depending on headers
        ByteArrayInputStream bais = null;
        GZIPInputStream gis = null;
        InputStreamReader isr = null;
        BufferedReader reader = null;
        String data = null;
        try {
            String contentEncoding = response.headers.get("Content-Encoding");
            if (contentEncoding != null && contentEncoding.equalsIgnoreCase("gzip")) {
                bais = new ByteArrayInputStream(response.data);
                gis = new GZIPInputStream(bais);

                isr = new InputStreamReader(gis, "UTF-8");
                reader = new BufferedReader(isr);
                StringBuilder stringBuilder = new StringBuilder();

                String line;
                while ((line = reader.readLine()) != null) {
                    stringBuilder.append(line);
                }

                data = stringBuilder.toString();
            } else {
                // Unzipped bodies are decoded whole as UTF-8 and keep their line breaks.
                data = new String(response.data, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "Failed to unzip network response", e);
        } catch (IOException e) {
            Log.e(TAG, "Failed to unzip network response", e);
        } finally {
            // Each wrapper is closed separately so that every stream is released even when one of
            // them failed to open.
            closeQuietly(bais);
            closeQuietly(gis);
            closeQuietly(isr);
            closeQuietly(reader);
        }
        return data;
    }

    /**
     * Hex MD5 of the text's bytes in the platform default charset. The result is empty when MD5 is
     * unavailable.
     */
    protected String getHash(String text) {
        String stringHash = "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            byte[] buffer = text.getBytes();
            byte[] md5hash;
            md5.update(buffer);
            md5hash = md5.digest();
            StringBuilder result = new StringBuilder();

            for (byte aMd5hash : md5hash) {
                // Adding 0x100 makes every byte three hex digits, and substring(1) then keeps two,
                // zero-padded. For example, byte 0x0a gives 266, which is "10a", which becomes
                // "0a".
                result.append(Integer.toString((aMd5hash & 0xff) + 0x100, 16).substring(1));
            }

            stringHash = result.toString();
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "Could not find MD5 algorithm to compute hash from response data");
        }
        return stringHash;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("Authorization", "Bearer " + accessToken);
        // Asks for gzip, which readBody unpacks.
        params.put("Accept-Encoding", "gzip");
        return params;
    }

    /**
     * Runs on Volley's network thread, so subclass parsing stays off the main thread.
     */
    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        return parseReceivedData(readBody(response), response);
    }

    protected abstract Response<T> parseReceivedData(String body, NetworkResponse response);
}
