/*
 * Reads a Contentful content types response. Gson maps its items array onto ContentType, one per
 * item, into a list that can be changed. Malformed JSON, or a missing items key, yields a
 * ParseError instead of a result.
 */
package de.minetor.kompakt.contentful.fetch;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import de.minetor.kompakt.contentful.model.ContentType;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Step 1 request: the space's content types.
 */
final class ContentTypesRequest extends ContentfulRequest<ArrayList<ContentType>> {

    ContentTypesRequest(String url, String accessToken, Response.Listener<ArrayList<ContentType>> listener,
                        Response.ErrorListener errorListener) {
        super(url, accessToken, listener, errorListener);
    }

    @Override
    protected Response<ArrayList<ContentType>> parseReceivedData(String body, NetworkResponse response) {
        try {
            String items = new JSONObject(body).getJSONArray("items").toString();
            // Copying the fixed-size Arrays.asList view into a new ArrayList lets receivers add or
            // remove types; an empty items array gives an empty list.
            return Response.success(new ArrayList<>(Arrays.asList(new Gson().fromJson(items, ContentType[].class))),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }
}
