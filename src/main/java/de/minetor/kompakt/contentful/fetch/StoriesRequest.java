/*
 * Fetches the chosen stories with their linked entries and assets. When the body's MD5 hash equals
 * the last update hash and no single story was asked for, it skips parsing and delivers null.
 * Otherwise it parses items, includes.Entry and includes.Asset with Gson. It then passes these,
 * with the AppCard and the content types, to ContentfulUtils.connectContentfulObjects and delivers
 * that same AppCard.
 */
package de.minetor.kompakt.contentful.fetch;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import de.minetor.kompakt.contentful.ContentfulConfig;
import de.minetor.kompakt.contentful.model.AppCard;
import de.minetor.kompakt.contentful.model.Asset;
import de.minetor.kompakt.contentful.model.Card;
import de.minetor.kompakt.contentful.model.ContentType;
import de.minetor.kompakt.contentful.model.Story;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoriesRequest extends ContentfulRequest<AppCard> {

    private static final String TAG = StoriesRequest.class.getSimpleName();
    private final ContentfulConfig config;
    private final String storyId;
    /**
     * The AppCard passed in by the fetcher. It receives the body hash and is delivered as the
     * result.
     */
    private AppCard card;
    private ArrayList<ContentType> contentTypes;

    public StoriesRequest(String url, ContentfulConfig config, AppCard appCard,
                          ArrayList<ContentType> contentTypes, Response.Listener<AppCard> listener,
                          Response.ErrorListener errorListener, String storyId) {
        super(url, config.getAccessToken(), listener, errorListener);
        this.config = config;
        this.card = appCard;
        this.contentTypes = contentTypes;
        this.storyId = storyId;
    }

    /**
     * Malformed story JSON is logged and yields null instead of failing the request.
     */
    private ArrayList<Story> parseStories(JSONArray stories) {
        ArrayList<Story> storiesList = null;
        try {
            final Type collectionType = new StoryListType(this).getType();
            storiesList = new Gson().fromJson(stories.toString(), collectionType);
        } catch (JsonSyntaxException e) {
            Log.e(TAG, "Could not parse stories", e);
        }
        return storiesList;
    }

    /**
     * A missing Asset array is logged and yields null. Malformed asset JSON throws
     * JsonSyntaxException, which parseReceivedData turns into a ParseError.
     */
    private ArrayList<Asset> parseAssets(JSONObject includes) {
        ArrayList<Asset> assetList = null;
        try {
            final JSONArray assets = includes.getJSONArray("Asset");
            final Type collectionType = new AssetListType(this).getType();
            assetList = new Gson().fromJson(assets.toString(), collectionType);
        } catch (JSONException e) {
            Log.e(TAG, "Could not parse assets", e);
        }
        return assetList;
    }

    /**
     * Works like parseAssets: a missing Entry array gives null, and malformed card JSON fails the
     * request with a ParseError.
     */
    private ArrayList<Card> parseCards(JSONObject includes) {
        ArrayList<Card> cardList = null;
        try {
            final JSONArray cards = includes.getJSONArray("Entry");
            final Type collectionType = new CardListType(this).getType();
            cardList = new Gson().fromJson(cards.toString(), collectionType);
        } catch (JSONException e) {
            Log.e(TAG, "Could not parse cards", e);
        }
        return cardList;
    }

    @Override
    protected void deliverResponse(AppCard response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    /**
     * A missing items or includes key throws JSONException and fails the request. A missing Asset
     * or Entry key only leaves that list null.
     */
    public void handleStoriesResponse(JSONObject response) throws JSONException {
        final JSONArray storiesArray = response.getJSONArray("items");
        final ArrayList<Story> stories = parseStories(storiesArray);

        final JSONObject includes = response.getJSONObject("includes");
        final ArrayList<Asset> assets = parseAssets(includes);

        final ArrayList<Card> cards = parseCards(includes);

        final ContentfulObjects contentfulObjects = new ContentfulObjects();
        contentfulObjects.setAppCard(card);
        contentfulObjects.setStories(stories);
        contentfulObjects.setCards(cards);
        contentfulObjects.setAssets(assets);
        contentfulObjects.setContentTypes(contentTypes);
        contentfulObjects.setConfiguration(config);
        ContentfulUtils.connectContentfulObjects(contentfulObjects);
    }

    @Override
    protected Response<AppCard> parseReceivedData(String body, NetworkResponse response) {
        Response<AppCard> result;
        try {
            // The body hash decides whether the content changed since the kept content.
            final String hash = getHash(body);
            // For example, an unchanged body with no story id gives success(null), which
            // StoriesListener passes on as no new content.
            if (hash.equals(ContentHashHolder.getInstance().getLastUpdateHash()) &&
                    TextUtils.isEmpty(storyId)) {
                result = Response.success(null, HttpHeaderParser.parseCacheHeaders(response));
            } else {
                // The hash goes with this fetch's card, and the store keeps it only with the
                // content: a body that fails to parse, or a fetch that fails, is read anew.
                card.setContentHash(hash);
                handleStoriesResponse(new JSONObject(body));
                result = Response.success(card, HttpHeaderParser.parseCacheHeaders(response));
            }
        } catch (JSONException e) {
            // Malformed JSON in the body or in the included assets and cards fails the request, so
            // Volley reports the error and nothing is delivered.
            result = Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            result = Response.error(new ParseError(e));
        }
        return result;
    }
}
