package de.minetor.kompakt.contentful.fetch;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import de.minetor.kompakt.contentful.model.AppCard;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Step 2 request: the AppCard entry, read from the fields of the first item; its stories and ad
 * placements are still links that hold only their ids.
 */
final class AppCardEntryRequest extends ContentfulRequest<AppCard> {

    AppCardEntryRequest(String url, String accessToken, Response.Listener<AppCard> listener,
                        Response.ErrorListener errorListener) {
        super(url, accessToken, listener, errorListener);
    }

    @Override
    protected Response<AppCard> parseReceivedData(String body, NetworkResponse response) {
        try {
            // Only the first item is read. An empty items array throws and becomes a ParseError,
            // not a null card. Gson maps only the fields object, so the entry's sys is not read
            // into the AppCard.
            JSONObject fields = new JSONObject(body).getJSONArray("items").getJSONObject(0).getJSONObject("fields");
            return Response.success(new Gson().fromJson(fields.toString(), AppCard.class),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }
}
