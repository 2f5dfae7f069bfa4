/*
 * Reads a Contentful entries response into ad placements. Gson maps the body's items array onto
 * AdPlacement, one per item, in response order. A body that is not JSON, or has no items array,
 * becomes a ParseError. A success carries cache headers parsed from the HTTP response.
 */
package de.minetor.kompakt.contentful.fetch;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import de.minetor.kompakt.contentful.ContentfulConfig;
import de.minetor.kompakt.contentful.model.AdPlacement;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Step 3 side request: the ad placement entries named in its URL, with their positions, format
 * and page ids.
 */
class AdPlacementsRequest extends ContentfulRequest<List<AdPlacement>> {

    AdPlacementsRequest(String url, ContentfulConfig config, Response.Listener<List<AdPlacement>> listener,
                        Response.ErrorListener errorListener) {
        // Only the access token is taken from the config; the URL comes in already complete.
        super(url, config.getAccessToken(), listener, errorListener);
    }

    public List<AdPlacement> handleAdPlacementsResponse(JSONObject response) throws JSONException {
        // Arrays.asList returns a fixed-size list backed by the array, so callers may set elements
        // but not add or remove them; empty items give an empty list.
        return Arrays.asList(new Gson().fromJson(response.getJSONArray("items").toString(), AdPlacement[].class));
    }

    @Override
    protected Response<List<AdPlacement>> parseReceivedData(String body, NetworkResponse response) {
        try {
            return Response.success(handleAdPlacementsResponse(new JSONObject(body)),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }
}
