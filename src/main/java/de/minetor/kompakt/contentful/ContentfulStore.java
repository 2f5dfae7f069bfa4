package de.minetor.kompakt.contentful;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.RequestQueue;
import com.smartadserver.android.library.util.FileUtils;

import de.minetor.kompakt.KompaktApplication;
import de.minetor.kompakt.contentful.fetch.AppCardFetchCallback;
import de.minetor.kompakt.contentful.fetch.AppCardFetcher;
import de.minetor.kompakt.contentful.fetch.ContentHashHolder;
import de.minetor.kompakt.contentful.model.AdPlacement;
import de.minetor.kompakt.contentful.model.AdPlacementFields;
import de.minetor.kompakt.contentful.model.AppCard;
import de.minetor.kompakt.contentful.model.Card;
import de.minetor.kompakt.contentful.model.CardType;
import de.minetor.kompakt.contentful.model.Story;
import de.minetor.kompakt.contentful.model.StoryFields;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/**
 * The app's content from Contentful. A fetched AppCard loses its intro (the story of the content
 * type named "Intro") and its ad tutorial (the story whose fields say ad), gains its ads, and is
 * kept on the device with both, together with the content hash and the update time.
 */
public class ContentfulStore {

    /**
     * CACHE names the state preferences and is also passed with CACHE_FILE to the object cache.
     */
    private static final String CACHE = "contentful";
    private static final String CACHE_FILE = "appcard";
    private static final String HASH = "hash";
    private static final String TIME = "time";
    private static final String INTRO = "Intro";

    final KompaktApplication app;
    private final SharedPreferences state;
    /**
     * Package-private so FetchCallback can report to it. It holds the last callback given to
     * getAppCard.
     */
    AppCardFetchCallback callback;
    /**
     * At most one fetch runs at a time; the next call replaces a finished one.
     */
    private FetchCallback fetch;
    /**
     * intro and adTutorial come from onFetched or getCachedAppCard, whichever ran last.
     */
    private Story intro;
    private Story adTutorial;

    public ContentfulStore(KompaktApplication app) {
        this.app = app;
        state = app.getSharedPreferences(CACHE, Context.MODE_PRIVATE);
    }

    /**
     * Starts a fetch on the application's data request queue, or returns the one that runs; the
     * given callback hears how it ends. A fetch compares with the hash of the kept content.
     */
    public AppCardRequest getAppCard(AppCardFetchCallback callback) {
        this.callback = callback;
        // A running fetch is shared. A second caller gets the same request and takes over the
        // callback, so the first caller hears nothing.
        if (fetch == null || fetch.done) {
            RequestQueue queue = app.getDataRequestQueue();
            // The old listener leaves the queue before the new one joins, so a finished fetch is
            // no longer checked on every finished request.
            queue.removeRequestFinishedListener(fetch);
            fetch = new FetchCallback(this);
            queue.addRequestFinishedListener(fetch);
            // The stored hash is set before the fetcher is built, so the fetch can compare against
            // it. The hash is null before the first success.
            ContentHashHolder.getInstance().setLastUpdateHash(state.getString(HASH, null));
            // The config is read anew per fetch, so changed preferences apply on the next fetch.
            ContentfulConfig config = new ContentfulConfig(app);
            fetch.request = new AppCardFetcher(config.getBaseUrl(), config, new Date(), fetch, true);
            fetch.request.start(queue);
        }
        return fetch.request;
    }

    void onFetched(AppCard appCard) {
        // The update time is written on every success, also when nothing changed.
        SharedPreferences.Editor edit = state.edit().putLong(TIME, TimeUtils.getTimeInSeconds());
        if (appCard != null) {
            // Both are reset first, so content without an intro or tutorial drops the old ones.
            intro = null;
            adTutorial = null;
            // Iterator.remove lets stories leave the list while it is walked; list.remove would
            // throw ConcurrentModificationException.
            for (Iterator<Story> stories = appCard.getStories().iterator(); stories.hasNext(); ) {
                Story story = stories.next();
                // The ad check comes first, so a story that matches both becomes the tutorial. If
                // several stories match, all are removed and the last is kept.
                if (story.getFields().isAd()) {
                    adTutorial = story;
                    stories.remove();
                } else if (INTRO.equals(story.getSys().getContentType().getName())) {
                    intro = story;
                    stories.remove();
                }
            }
            // Ads are placed after the intro and tutorial are removed, so story positions count
            // only the shown stories.
            placeAds(appCard);
            // All three go into one array, which getCachedAppCard reads back by index 0, 1 and 2.
            FileUtils.writeObjectToCache(app, new Serializable[]{appCard, intro, adTutorial}, CACHE, CACHE_FILE);
            // The hash goes into the same edit as the time.
            edit.putString(HASH, appCard.getContentHash());
        }
        // apply writes in the background, so the callback runs without waiting.
        edit.apply();
        // A null appCard for unchanged content is passed through as it is.
        callback.onSuccess(appCard);
    }

    /**
     * Each placement becomes an ad card: inside the story at its story position when its card
     * position is above zero, else as the one card of a new ad story at its story position.
     */
    private static void placeAds(AppCard appCard) {
        if (appCard.getAdPlacements() == null) {
            return;
        }
        ArrayList<Story> stories = appCard.getStories();
        // Placements go in list order. Each insert shifts the stories after it, so later positions
        // count earlier ads.
        for (AdPlacement placement : appCard.getAdPlacements()) {
            AdPlacementFields fields = placement.getFields();
            Card card = new Card();
            card.setId(placement.getSys().getId());
            card.setCardType(CardType.ADVERTISEMENT_CARD);
            card.setFormatId(fields.getFormatId());
            card.setPageId(fields.getPageId());
            Story story;
            // With 5 stories, story position 9 and card position 2, the card goes to index 2 of
            // the last story, or to its end if that story has fewer than 2 cards.
            if (fields.getCardPosition() > 0) {
                // Positions beyond the list clamp to the last story; an empty story list makes
                // get(-1) throw.
                story = stories.get(Math.min(fields.getStoryPosition(), stories.size() - 1));
                ArrayList<Card> cards = story.getFields().getCards();
                cards.add(Math.min(fields.getCardPosition(), cards.size()), card);
            } else {
                story = new Story();
                story.setSys(placement.getSys());
                story.setAdvertisement(true);
                story.setFields(new StoryFields());
                story.getFields().setCards(new ArrayList<Card>());
                story.getFields().getCards().add(card);
                // The lone ad card is also its story's last card.
                card.setLastCard(true);
                // Here size itself is allowed, which appends: position 7 with 5 stories lands at
                // index 5.
                stories.add(Math.min(fields.getStoryPosition(), stories.size()), story);
            }
            // A new ad story reuses the placement's sys, so its id equals the card's id.
            card.setStoryId(story.getSys().getId());
        }
    }

    /**
     * The content kept by the last successful fetch, read from the device; null if none.
     */
    public AppCard getCachedAppCard() {
        // The casts assume the array layout written in onFetched.
        Object[] cached = (Object[]) FileUtils.readObjectFromCache(app, CACHE, CACHE_FILE);
        if (cached == null) {
            return null;
        }
        // Reading also restores the intro and tutorial, replacing those of any earlier fetch.
        intro = (Story) cached[1];
        adTutorial = (Story) cached[2];
        return (AppCard) cached[0];
    }

    /**
     * When the content was last confirmed, in seconds; 0 if never.
     */
    public long getLastUpdateTime() {
        // In seconds, as TimeUtils.getTimeInSeconds writes it.
        return state.getLong(TIME, 0);
    }

    public Story getIntro() {
        return intro;
    }

    public Story getAdTutorial() {
        return adTutorial;
    }

    /**
     * The highlighted story of the application's AppCard, or its first story when the
     * highlighted one was not fetched.
     */
    public Story getHighlightedStory() {
        AppCard appCard = app.getAppCard();
        // Throws if the application holds no AppCard; with an empty story list the fallback get(0)
        // throws.
        Story story = appCard.getSingleStoryById(appCard.getHighlightedStoryId());
        return story != null ? story : appCard.getStories().get(0);
    }
}
