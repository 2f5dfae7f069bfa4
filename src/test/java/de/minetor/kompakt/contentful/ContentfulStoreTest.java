/*
 * Runs ContentfulStore's fetch through the real request chain against a local ContentfulServer
 * that is configured through the SETTINGS preferences. fetch() starts getAppCard with a Result and
 * pumps the main looper until one of its three callbacks marks it ended. The tests check how
 * stories, cards, assets, ads, the intro and the ad tutorial come out linked and ordered, and that
 * a new store reuses the cache and the content hash. They also check that each failing step and a
 * wrong token reach onError, that cancel ends a shared request, and that the stories limit cuts
 * the list. Two more cover asset files on the device and the removal of comment cards from rated
 * stories.
 */
package de.minetor.kompakt.contentful;

import static de.minetor.kompakt.contentful.model.CardType.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;

import de.minetor.kompakt.KompaktApplication;
import de.minetor.kompakt.contentful.fetch.AppCardFetchCallback;
import de.minetor.kompakt.contentful.fetch.ContentfulUtils;
import de.minetor.kompakt.contentful.model.AppCard;
import de.minetor.kompakt.contentful.model.Card;
import de.minetor.kompakt.contentful.model.Story;
import de.minetor.kompakt.internal.comments.CommentCleaner;
import de.minetor.kompakt.internal.utils.AdjectiveStore;
import de.minetor.kompakt.internal.utils.AssetHelper;
import de.minetor.kompakt.retresco.model.RetrescoClassification;
import de.minetor.kompakt.stubs.ContentfulServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The content fetch through the real chain against the Contentful stand-in, with the cache, the
 * ads, the assets on the device and the comment cleaning.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentfulStoreTest {

    private ContentfulServer server;
    private KompaktApplication app;

    @Before
    public void setUp() throws Exception {
        server = new ContentfulServer("token");
        server.start();
        app = (KompaktApplication) RuntimeEnvironment.getApplication();
        settings().putString("contentful_base_url", server.spaceUrl())
                .putString("contentful_access_token", "token").commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void fetchLinksStoriesCardsAssetsAndAds() throws Exception {
        ContentfulStore store = new ContentfulStore(app);
        AppCard appCard = fetch(store).appCard;
        app.setAppCard(appCard);
        List<Story> stories = appCard.getStories();
        // The stories keep the server's order, with the ad story ad1 between s2 and s3.
        assertEquals(Arrays.asList("s1", "s2", "ad1", "s3", "s4", "s5", "s6"), ids(stories));
        assertEquals(Arrays.asList(MAIN_CARD, COMMENT_CARD, COMMENT_RESULT_CARD), types(stories.get(0)));
        assertEquals(Arrays.asList(MAIN_CARD, MAP_TEXT_CARD, ADVERTISEMENT_CARD), types(stories.get(1)));
        assertEquals(Arrays.asList(ADVERTISEMENT_CARD), types(stories.get(2)));
        assertEquals(Arrays.asList(MAIN_CARD, CATCH_ALL_CARD), types(stories.get(3)));
        // The ad story's card, the ad card inside s2 and the home ad carry the page ids "story",
        // "card" and "home".
        Card storyAd = stories.get(2).getFields().getCards().get(0);
        assertTrue(stories.get(2).isAdvertisement());
        assertEquals(33514, storyAd.getFormatId());
        assertEquals("story", storyAd.getPageId());
        assertEquals("card", stories.get(1).getFields().getCards().get(2).getPageId());
        assertEquals("home", appCard.getHomeAdPlacement().getFields().getPageId());

        // The comment result card knows its story and is its story's last card, while the comment
        // card before it is not.
        Card result = stories.get(0).getFields().getCards().get(2);
        assertEquals("s1", result.getStoryId());
        assertTrue(result.isLastCard());
        assertFalse(stories.get(0).getFields().getCards().get(1).isLastCard());
        // Picture URLs are resolved against the server: the image path takes the place of
        // spaces/kompakt in the space URL.
        assertEquals(server.spaceUrl().replace("spaces/kompakt", "images/c0392b.png"), result.getPicture().getUrl());
        Card map = stories.get(1).getFields().getCards().get(1);
        assertEquals(46.948, map.getFields().getLocations().get(1).getFields().getLocation().getLat(), 1e-9);
        // The cached, formatted text keeps the umlaut and places a <br> between the two sentences.
        assertTrue(map.getFields().getFormattedCachedText().contains("Städte.<br>Baubeginn"));

        assertEquals("s1", store.getHighlightedStory().getSys().getId());
        assertEquals(2, store.getIntro().getFields().getCards().size());
        assertEquals(CATCH_ALL_CARD, store.getAdTutorial().getFields().getCards().get(0).getCardType());
        // The update time is in seconds and may differ from now by up to 5.
        assertEquals(TimeUtils.getTimeInSeconds(), store.getLastUpdateTime(), 5);

        // the home list: no highlighted story, no ad story, read stories last
        stories.get(1).setRead(true);
        // With s2 read, the list becomes s3, s4, s5, s6, s2, and each story stores its place, so
        // s2 gets index 4.
        assertEquals(Arrays.asList("s3", "s4", "s5", "s6", "s2"),
                ids(ContentfulUtils.updateHomeScreenIndex(appCard.getStories(), "s1")));
        assertEquals(4, stories.get(1).getHomeScreenIndex());
    }

    @Test
    public void cacheAndContentHashSurviveANewStore() throws Exception {
        // The first store's fetch fills the cache; the second store starts with nothing in memory
        // and reads the cache back.
        fetch(new ContentfulStore(app));
        ContentfulStore store = new ContentfulStore(app);
        AppCard cached = store.getCachedAppCard();
        assertEquals(7, cached.getStories().size());
        assertEquals("s1", cached.getHighlightedStoryId());
        assertEquals(COMMENT_CARD, cached.getStories().get(0).getFields().getCards().get(1).getCardType());
        assertEquals(2, store.getIntro().getFields().getCards().size());
        // With the content unchanged, the second fetch ends with neither an error nor an AppCard.
        Result again = fetch(store);
        assertTrue(again.ended);
        assertNull(again.error);
        assertNull(again.appCard);
    }

    @Test
    public void errorsReachOnError() throws Exception {
        ContentfulStore store = new ContentfulStore(app);
        // failOn makes the server fail the request that matches each step in turn, and every one
        // of these failures must reach onError.
        for (String step : new String[]{"content_types", "content_type=", "s1", "ad1", "adHome"}) {
            server.failOn = step;
            assertNotNull(step, fetch(store).error);
        }
        server.failOn = null;
        // An app card name that the server does not know makes the fetch fail as well.
        settings().putString("contentful_app_card_name", "Fehlt").commit();
        assertNotNull(fetch(store).error);
        settings().putString("contentful_app_card_name", "AppCard").putString("contentful_access_token", "x").commit();
        // A wrong token must surface as Volley's authentication failure and not as a generic
        // error.
        assertTrue(fetch(store).error instanceof AuthFailureError);
        // the stories of the failed fetches were read, but only kept content counts as seen
        settings().putString("contentful_access_token", "token").commit();
        assertNotNull(fetch(store).appCard);
    }

    @Test
    public void cancelStopsTheRunningFetch() throws Exception {
        ContentfulStore store = new ContentfulStore(app);
        Result first = new Result();
        Result second = new Result();
        // The server delays the request whose URL contains this text, so the fetch is still
        // running when it is cancelled.
        server.slowOn = "[in]=s1";
        AppCardRequest request = store.getAppCard(first);
        // A second getAppCard while a fetch runs joins that same request instead of starting
        // another.
        assertSame(request, store.getAppCard(second));
        // Waits until the delayed request is in the queue, so the cancel hits a fetch in progress.
        waitFor(1000, () -> running("[in]=s1"));
        request.cancel();
        // the stories of the cancelled fetch arrive while the next one runs and count as not seen
        assertNotNull(fetch(store).appCard);
        // The callback that joined ends as cancelled without an AppCard, while the first callback
        // never ends.
        assertTrue(second.cancelled);
        assertNull(second.appCard);
        assertFalse(first.ended);
    }

    @Test
    public void storiesLimitCutsTheStories() throws Exception {
        // A limit of 3 yields four entries, s1, s2, ad1 and s3, and leaves the intro null.
        settings().putInt("contentful_stories_limit", 3).commit();
        ContentfulStore store = new ContentfulStore(app);
        assertEquals(Arrays.asList("s1", "s2", "ad1", "s3"), ids(fetch(store).appCard.getStories()));
        assertNull(store.getIntro());
    }

    @Test
    public void assetsAreStoredPerCardAndRemovedWithTheirCard() throws Exception {
        AppCard appCard = fetch(new ContentfulStore(app)).appCard;
        AssetHelper.downloadAssets(app, appCard);
        File folder = app.getDir("assets", 0);
        // Assets download in the background into one folder per story card, such as s6main, so the
        // test waits for the last one.
        waitFor(1000, () -> new File(folder, "s6main/teal").exists());
        // Bytes 1 to 3 of a PNG file spell PNG, which shows that the image bytes were stored as
        // served.
        assertEquals("PNG", new String(Files.readAllBytes(new File(folder, "s1comment/red").toPath()), 1, 3, "ISO-8859-1"));
        // Given s1's cards, the folders of those cards are kept and those of cards not listed,
        // such as s2main, are removed.
        AssetHelper.handleDeletedCards(app, appCard.getStories().get(0).getFields().getCards());
        assertTrue(new File(folder, "s1main/red").exists());
        assertFalse(new File(folder, "s2main").exists());
    }

    @Test
    public void cleanerStripsCommentCardsOfRatedStories() throws Exception {
        AppCard appCard = fetch(new ContentfulStore(app)).appCard;
        // A chosen adjective marks s4 as rated, so cleaning removes its comment card and keeps its
        // main and result cards.
        AdjectiveStore.getInstance().setChosenAdjective("s4", new RetrescoClassification("toll", 1));
        CommentCleaner.cleanCommentedStories(appCard);
        assertEquals(Arrays.asList(MAIN_CARD, COMMENT_RESULT_CARD), types(appCard.getStoryById("s4").second));
        // The unrated s1 keeps its comment card at position 1.
        assertEquals(1, appCard.getStories().get(0).getCommentCardPosition());
    }

    private SharedPreferences.Editor settings() {
        return app.getSharedPreferences(KompaktApplication.SETTINGS, 0).edit();
    }

    private Result fetch(ContentfulStore store) throws InterruptedException {
        Result result = new Result();
        store.getAppCard(result);
        waitFor(1000, () -> result.ended);
        return result;
    }

    /**
     * Tells whether a request whose URL contains the given text is still in the data queue.
     */
    private boolean running(String url) {
        boolean[] found = new boolean[1];
        // cancels none: the filter only looks at the requests that still run
        app.getDataRequestQueue().cancelAll(request -> {
            found[0] |= request.getUrl().contains(url);
            return false;
        });
        return found[0];
    }

    /**
     * This waitFor neither asserts nor moves the clock: each round runs the looper tasks that are
     * due and sleeps 10 ms, so callers check the outcome themselves.
     */
    private static void waitFor(int rounds, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static List<String> ids(List<Story> stories) {
        return stories.stream().map(story -> story.getSys().getId()).collect(Collectors.toList());
    }

    private static List<Object> types(Story story) {
        return story.getFields().getCards().stream().map(Card::getCardType).collect(Collectors.toList());
    }

    /**
     * Records how the fetch ended; all three callbacks set ended, so fetch() can wait on that flag
     * alone.
     */
    static class Result implements AppCardFetchCallback {
        boolean ended;
        boolean cancelled;
        AppCard appCard;
        VolleyError error;

        @Override
        public void onSuccess(AppCard appCard) {
            ended = true;
            this.appCard = appCard;
        }

        @Override
        public void onError(VolleyError error) {
            ended = true;
            this.error = error;
        }

        @Override
        public void onCancelled() {
            ended = true;
            cancelled = true;
        }
    }
}
