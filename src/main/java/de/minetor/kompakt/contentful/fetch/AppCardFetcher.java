/*
 * Loads the content in three chained steps: the content types, then the AppCard entry of the
 * configured type, then its stories together with the ad placements. Each step's listener calls a
 * synchronized handle method on the fetcher. That method checks currentRequest before queueing the
 * next request on the RequestQueue given to start(). cancel() sets currentRequest to null, so any
 * step that runs afterwards stops. Results and errors reach the AppCardFetchCallback, which
 * cancel() drops. The CountDownLatch created in step 2 is counted down as the ad placement fetches
 * and the stories request finish.
 */
package de.minetor.kompakt.contentful.fetch;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import de.minetor.kompakt.contentful.AppCardRequest;
import de.minetor.kompakt.contentful.ContentfulConfig;
import de.minetor.kompakt.contentful.model.AdPlacement;
import de.minetor.kompakt.contentful.model.AppCard;
import de.minetor.kompakt.contentful.model.ContentType;
import de.minetor.kompakt.contentful.model.EntrySys;
import de.minetor.kompakt.contentful.model.Story;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class AppCardFetcher implements AppCardRequest {

    private static final String TAG = AppCardFetcher.class.getSimpleName();
    private final String baseUrl;
    private final ContentfulConfig config;
    private final Date date;
    /**
     * When true, step 3 also fetches the home ad placement, and the latch gets one more count.
     */
    private final boolean includeHomeAd;
    /**
     * Set by start(). No step can queue a request before start() has run.
     */
    private RequestQueue requestQueue;
    /**
     * Holds the content-types request or the AppCard entry request in flight. Null means the fetch
     * has not started or was cancelled. The stories and ad requests are queued without being
     * stored here.
     */
    private ContentfulRequest currentRequest;
    /**
     * Kept from step 1 and passed to StoriesRequest in step 3.
     */
    private ArrayList<ContentType> contentTypes;
    /**
     * Set to null by cancel(), after which no result or error is delivered.
     */
    private AppCardFetchCallback callback;

    /**
     * Optional id of one extra story to fetch. When it is set, StoriesRequest always parses the
     * body even if its hash is unchanged.
     */
    private final String storyId;
    /**
     * Created in handleAppCardResponse before any ad or stories request is queued, so every
     * listener that counts it down finds it set.
     */
    transient CountDownLatch latch;

    public AppCardFetcher(String baseUrl, ContentfulConfig config, Date date, AppCardFetchCallback callback, String storyId,
                          boolean includeHomeAd) {
        this.baseUrl = baseUrl;
        this.config = config;
        this.date = date;
        this.callback = callback;
        this.storyId = storyId;
        this.includeHomeAd = includeHomeAd;
    }

    public AppCardFetcher(String baseUrl, ContentfulConfig config, Date date, AppCardFetchCallback callback, boolean includeHomeAd) {
        this(baseUrl, config, date, callback, null, includeHomeAd);
    }

    /**
     * Needs a non-empty list, which handleAppCardResponse checks. For example, ids a, b and c give
     * baseUrl/entries?sys.id[in]=a,b,c&include=2. Here include=2 asks the API to embed linked
     * entries and assets, which StoriesRequest reads from includes.
     */
    private String buildStoriesUrl(List<Story> stories) {
        final StringBuilder builder = new StringBuilder(baseUrl);
        builder.append("/entries");
        builder.append("?sys.id[in]=");
        builder.append(stories.get(0).getSys().getId());
        for (int i = 1, size = stories.size(); i < size; i++) {
            String id = stories.get(i).getSys().getId();
            builder.append(",");
            builder.append(id);
        }
        builder.append("&include=2");
        return builder.toString();
    }

    /**
     * Step 1. Storing the request in currentRequest is what lets the later steps go on.
     */
    private synchronized void fetchContentTypes() {
        Log.i(TAG, "(1/3)" + logPrefix() + "Start fetching content types ...");
        String url = new StringBuilder(baseUrl)
                .append("/content_types")
                .toString();
        final ContentTypesListener contentTypesListener = new ContentTypesListener(this);
        currentRequest = new ContentTypesRequest(url, config.getAccessToken(), contentTypesListener, new ContentTypesErrorListener(this));
        requestQueue.add(currentRequest);
    }

    synchronized void handleAppCardResponse(AppCard appCard) { // STEP 2/3
        Log.i(TAG, "handleFetchAppCardResponse RESPONSEE " + appCard.toString());
        if (currentRequest == null) {
            Log.i(TAG, "(2/3)" + logPrefix() + "Stopped working - request cancelled");
            return;
        }
        // With no stories, buildStoriesUrl would have no id to start the URL with, so this case
        // ends the fetch as an error.
        if (appCard.getStories() == null || appCard.getStories().isEmpty()) {
            reportError("(2/3)", new VolleyError("Fetched AppCard does not have stories"));
            return;
        }
        // With an explicit story id that story is added after the cut, so the limit is raised by
        // one, e.g. a limit of 10 keeps 11 stories.
        if (!TextUtils.isEmpty(storyId)) {
            truncateStories(appCard.getStories(), config.getStoriesLimit());
            appCard.addStoryWithId(storyId);
        } else {
            truncateStories(appCard.getStories(), config.getStoriesLimit());
        }
        Log.i(TAG, "(2/3)" + logPrefix() + "Fetched AppCard");
        // One latch count per fetchAdPlacements call below: 2 with the home ad, 1 without.
        int size = this.includeHomeAd ? 1 : 0;
        this.latch = new CountDownLatch(size + 1);
        if (includeHomeAd) {
            // The home ad goes in as a one-element list. A null home ad makes buildAdPlacementsUrl
            // return null, which counts the latch down at once.
            fetchAdPlacements(Collections.singletonList(appCard.getHomeAdPlacement()), new HomeAdPlacementListener(
                    this, appCard));
        }
        fetchAdPlacements(appCard.getAdPlacements(), new AdPlacementsListener(
                this, appCard));
        if (currentRequest == null) {
            Log.i(TAG, "(3/3)" + logPrefix() + "Stopped working - request cancelled");
            latch.countDown();
            return;
        }
        Log.i(TAG, "(3/3)" + logPrefix() + "Start fetching stories ...");
        // Built from the trimmed list, which includes any story added for storyId.
        String url = buildStoriesUrl(appCard.getStories());
        StoriesRequest request = new StoriesRequest(url, config, appCard,
                contentTypes, new StoriesListener(
                this), new StoriesErrorListener(this), storyId);
        requestQueue.add(request);
    }

    /**
     * Logs the error with its step tag and passes it to the callback, unless cancel() has cleared
     * the callback.
     */
    synchronized void reportError(String tag, VolleyError volleyError) {
        Log.e(TAG, tag + logPrefix() + "Error: " + volleyError.toString());
        if (callback != null) callback.onError(volleyError);
    }

    /**
     * Step 1 result. The types are kept for step 3, and the AppCard type is looked up by the
     * configured name. A missing list or a missing type ends the fetch with an error.
     */
    synchronized void handleContentTypesResponse(ArrayList<ContentType> contentTypes) { // STEP 1/3
        if (currentRequest == null) {
            Log.i(TAG, "(1/3)" + logPrefix() + "Stopped working - request cancelled");
            return;
        }
        if (contentTypes == null) {
            reportError("(1/3)", new VolleyError("Fetched AppCard is null"));
            return;
        }
        this.contentTypes = contentTypes;
        final ContentType appCardType = ContentfulUtils.findContentTypeWithName(
                config.getAppCardName(), contentTypes);
        if (appCardType == null) {
            reportError("(1/3)", new VolleyError("Fetched content types do not include AppCard"));
            return;
        }
        Log.i(TAG, "(1/3)" + logPrefix() + "Fetched content types");
        fetchAppCard(appCardType);
    }

    /**
     * Step 2. With include=0 no linked entries are embedded. This request replaces the
     * content-types request in currentRequest, so cancel() targets it.
     */
    private synchronized void fetchAppCard(ContentType appCardType) {
        if (currentRequest == null) {
            Log.i(TAG, "(2/3)" + logPrefix() + "Stopped working - request cancelled");
            return;
        }
        Log.i(TAG, "(2/3)" + logPrefix() + "Start fetching AppCard ...");
        String id = appCardType.getSys().getId();
        String url = new StringBuilder(baseUrl)
                .append("/entries")
                .append("?content_type=")
                .append(id)
                .append("&include=0")
                .toString();
        currentRequest = new AppCardEntryRequest(url, config.getAccessToken(),
                new AppCardEntryListener(this),
                new AppCardErrorListener(this));
        requestQueue.add(currentRequest);
    }

    /**
     * Counts the latch down once right away when the fetch is cancelled, when the list is null or
     * empty, or when no entry has an id. Otherwise the queued request or AdPlacementErrorListener
     * counts it.
     */
    private void fetchAdPlacements(List<AdPlacement> adPlacements,
                                   Response.Listener<List<AdPlacement>> listener) {

        if (currentRequest == null || adPlacements == null || adPlacements.isEmpty()) {
            Log.i(TAG, "(3/3)" + logPrefix() + "Stopped working - request cancelled");
            latch.countDown();
        } else {
            final String adPlacementsUrl = buildAdPlacementsUrl(adPlacements);
            if (TextUtils.isEmpty(adPlacementsUrl)) {
                latch.countDown();
            } else {
                CountedAdPlacementsRequest request = new CountedAdPlacementsRequest(this, adPlacementsUrl, config,
                        listener, new AdPlacementErrorListener(this));

                requestQueue.add(request);
            }
        }
    }

    /**
     * Trims the list in place through subList().clear(). A negative limit keeps all stories. For
     * example, a limit of 10 on 14 stories drops the last 4.
     */
    private static void truncateStories(List<Story> stories, Integer maxStories) {
        if (maxStories >= 0 && stories.size() > maxStories) {
            stories.subList(maxStories, stories.size()).clear();
        }
    }

    /**
     * Null or empty entries are skipped; null when no entry has an id.
     */
    private String buildAdPlacementsUrl(List<AdPlacement> adPlacements) {
        if (adPlacements == null || adPlacements.isEmpty()) {
            return null;
        }
        final StringBuilder builder = new StringBuilder(baseUrl);
        builder.append("/entries");
        builder.append("?sys.id[in]=");
        // While the builder's length still equals this, no id has been written, so no comma goes
        // before the next one.
        final int idsStart = builder.length();
        for (int i = 0, size = adPlacements.size(); i < size; i++) {
            AdPlacement adPlacement = adPlacements.get(i);
            if (adPlacement != null) {
                final EntrySys sys = adPlacement.getSys();
                if (sys != null && !TextUtils.isEmpty(sys.getId())) {
                    String id = sys.getId();
                    if (builder.length() != idsStart) builder.append(",");
                    builder.append(id);
                }
            }
        }
        // For example, [null, x, an entry with an empty id, y] gives ...?sys.id[in]=x,y&include=2.
        // A list whose entries are all skipped returns null.
        if (builder.length() == idsStart) {
            return null;
        }
        builder.append("&include=2");
        return builder.toString();
    }

    /**
     * A null result tells the callback that the content is unchanged.
     */
    private synchronized void notifyNoContent() {
        if (callback != null) callback.onSuccess(null);
    }

    /**
     * Step 3 result. A null appCard comes from StoriesRequest when the body hash matches the last
     * update hash.
     */
    synchronized void handleStoriesResponse(AppCard appCard) { // STEP 3/3
        if (currentRequest == null) {
            Log.i(TAG, "(3/3)" + logPrefix() + "Stopped working - request cancelled");
            return;
        }
        Log.i(TAG, "(3/3)" + logPrefix() + "Contentful has new content = " + (appCard != null));
        if (appCard == null) { // nothing new to report
            notifyNoContent();
        } else {
            Log.i(TAG, "(3/3)" + logPrefix() + "Fetched stories");
            notifySuccess(appCard);
        }
    }

    private String logPrefix() {
        // hashCode() tells concurrent fetchers apart in the log.
        return " (Req id = " + hashCode() + ") ";
    }

    private synchronized void notifySuccess(AppCard appCard) {
        if (callback != null) callback.onSuccess(appCard);
    }

    /**
     * Only the first cancel after start() has an effect. It cancels the stored request, reports
     * onCancelled while the callback is still set, and then drops the callback. Responses that
     * arrive later stop at the currentRequest checks.
     */
    @Override
    public synchronized void cancel() {
        Log.i(TAG, logPrefix() + "Cancelling ...");
        if (currentRequest != null) {
            currentRequest.cancel();
            currentRequest = null;

            if (callback != null) callback.onCancelled();

            // after we cancel, we don't need the callback reference anymore
            callback = null;
        }
    }

    /**
     * Nothing is requested until this runs. currentRequest is reset here, and fetchContentTypes
     * sets it again.
     */
    public synchronized void start(RequestQueue requestQueue) {
        Log.i(TAG, logPrefix() + "Starting ...");
        this.requestQueue = requestQueue;
        this.currentRequest = null;
        fetchContentTypes(); // STEP 1/3
    }
}
