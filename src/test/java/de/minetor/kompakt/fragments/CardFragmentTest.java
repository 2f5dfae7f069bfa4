/*
 * Robolectric tests that drive each kind of story card through the real MainActivity against the
 * local ContentfulServer and RetrescoServer test servers. setUp starts both servers and writes
 * their URLs and token into the app settings. It then loads the app card through the app's own
 * Contentful client, with this class as the callback, and installs it before any activity exists.
 * Each test then calls start() or open(), which navigates the outer story pager and the inner
 * cards pager to a card and returns its fragment. Robolectric's main looper is paused, so every
 * step that posts work is followed by idle() or waitFor() to run it.
 */
package de.minetor.kompakt.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import ch.handelszeitung.kompakt.R;

import com.android.volley.VolleyError;

import de.minetor.kompakt.KompaktApplication;
import de.minetor.kompakt.activities.MainActivity;
import de.minetor.kompakt.contentful.fetch.AppCardFetchCallback;
import de.minetor.kompakt.contentful.model.AppCard;
import de.minetor.kompakt.contentful.model.Card;
import de.minetor.kompakt.contentful.model.CardType;
import de.minetor.kompakt.contentful.model.Story;
import de.minetor.kompakt.internal.adapters.StoryCardAdapter;
import de.minetor.kompakt.internal.adapters.StoryPagerAdapter;
import de.minetor.kompakt.internal.utils.AdjectiveStore;
import de.minetor.kompakt.internal.utils.LinkMovementHelper;
import de.minetor.kompakt.retresco.RetrescoCallback;
import de.minetor.kompakt.retresco.model.RetrescoClassification;
import de.minetor.kompakt.stubs.ContentfulServer;
import de.minetor.kompakt.stubs.RetrescoServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Each card type in the story pager on the stand-in content, and the comment card's
 * failed post and empty own adjective.
 */
@RunWith(RobolectricTestRunner.class)
public class CardFragmentTest implements AppCardFetchCallback {

    /**
     * Cast to KompaktApplication because the tests use its Contentful and Retresco clients and its
     * app card accessors.
     */
    private final KompaktApplication app = (KompaktApplication) RuntimeEnvironment.getApplication();
    private ContentfulServer contentful;
    private RetrescoServer retresco;
    private MainActivity activity;
    private AppCard loaded;

    @Before
    public void setUp() throws Exception {
        // Built with the same access token that is written into the settings below, so the app's
        // requests and this server use one token.
        contentful = new ContentfulServer("token");
        contentful.start();
        // Unlike ContentfulServer, start() here returns the server, so it is created and started
        // in one expression.
        retresco = new RetrescoServer().start();
        // commit() stores the settings synchronously, so they are in place before the app card is
        // fetched on the next lines.
        app.getSharedPreferences(KompaktApplication.SETTINGS, 0).edit()
                .putString("contentful_base_url", contentful.spaceUrl())
                .putString("contentful_access_token", "token")
                .putString("retresco_base_url", retresco.baseUrl()).commit();
        // The result arrives through onSuccess, which fills loaded. The card is then installed
        // with setAppCard so that each activity started later in a test shows the same content.
        app.getContentful().getAppCard(this);
        waitFor(() -> loaded != null);
        app.setAppCard(loaded);
    }

    /**
     * Kept out of setUp so a test can post votes before the activity and its cards are built. The
     * one second of virtual looper time lets the work posted during setup run.
     */
    private void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1000);
    }

    @After
    public void tearDown() {
        contentful.stop();
        retresco.stop();
    }

    @Override
    public void onSuccess(AppCard appCard) {
        loaded = appCard;
    }

    @Override
    public void onError(VolleyError error) {
        // A failed fetch becomes an AssertionError that carries the VolleyError.
        throw new AssertionError(error);
    }

    /**
     * A cancelled fetch leaves loaded null, so the waitFor in setUp fails after its rounds.
     */
    @Override
    public void onCancelled() {
    }

    private static void idle(long millis) {
        // Advances the paused main looper's clock by the given virtual time and runs every task
        // that falls due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Each round runs the main looper for 10 ms of virtual time and sleeps 10 ms of real time, so
     * work on other threads can finish and the results it posts get run. With at most 500 rounds,
     * it gives up after roughly 5 s of real time. The condition is checked once more after the
     * loop, so a condition that became true in the last round still passes.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle(10);
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Opens the first card of the type from the home screen and returns its fragment.
     */
    @SuppressWarnings("unchecked")
    private <T extends Fragment> T open(CardType type) throws InterruptedException {
        // Starts a fresh activity on each call. Stories and cards are scanned in order, and the
        // first match wins. Example: if story 0 has no comment card and story 1 has one at index
        // 2, home item 1 is clicked and the cards pager jumps to page 2.
        start();
        List<Story> stories = app.getAppCard().getStories();
        for (int s = 0; s < stories.size(); s++) {
            List<Card> cards = stories.get(s).getFields().getCards();
            for (int c = 0; c < cards.size(); c++) {
                if (cards.get(c).getCardType() == type) {
                    activity.onHomeScreenItemClick(s);
                    idle(500);
                    ViewPager pager = cardsPager(s);
                    pager.setCurrentItem(c, false);
                    idle(500);
                    // The cast is unchecked, so asking for the wrong fragment type fails with a
                    // ClassCastException in the caller, not here.
                    T fragment = (T) ((StoryCardAdapter) pager.getAdapter()).getCurrentFragment(c);
                    // The fragment can exist before its view does, so the test waits for the view.
                    waitFor(() -> fragment.getView() != null);
                    return fragment;
                }
            }
        }
        throw new AssertionError("no " + type);
    }

    /**
     * Asks the outer story pager's adapter for the story's fragment and finds the inner cards
     * pager in its view. This needs that story's fragment to have a view already.
     */
    private ViewPager cardsPager(int story) {
        StoryPagerAdapter adapter = (StoryPagerAdapter) activity.getStoryViewPager().getAdapter();
        return (ViewPager) adapter.getCurrentFragment(story).getView().findViewById(R.id.cards_pager);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The global layout listeners of the window's view tree, where the comment card listens for
     * the keyboard.
     */
    private List<?> windowLayoutListeners() throws ReflectiveOperationException {
        // Reads ViewTreeObserver's private listener field and the list inside it through
        // reflection, so this helper depends on those framework field names.
        Field listeners = ViewTreeObserver.class.getDeclaredField("mOnGlobalLayoutListeners");
        listeners.setAccessible(true);
        // The decor view's observer is the one for the whole window. The framework creates this
        // field only when the first global layout listener is added.
        Object array = listeners.get(activity.getWindow().getDecorView().getViewTreeObserver());
        Field data = array.getClass().getDeclaredField("mData");
        data.setAccessible(true);
        return (List<?>) data.get(array);
    }

    private void vote(String storyId, String term) throws InterruptedException {
        // An array so the anonymous callback can write the result: 0 means pending, 1 success, 2
        // error. Only 1 ends the wait, so a failed post makes waitFor fail after its rounds.
        int[] done = {0};
        app.getRetresco().postAdjective(storyId, term, "", new RetrescoCallback() {
            @Override
            public void onSuccess(RetrescoClassification adjective) {
                done[0] = 1;
            }

            @Override
            public void onError(VolleyError error) {
                done[0] = 2;
            }
        });
        waitFor(() -> done[0] == 1);
    }

    @Test
    public void mainCardShowsPictureTitleCategoryAndPopularAdjective() throws Exception {
        // Posted before open() starts the activity, so the server already holds the vote when the
        // main card is built.
        vote(app.getAppCard().getStories().get(0).getSys().getId(), "spannend");
        MainCardFragment card = open(CardType.MAIN_CARD);
        View view = card.getView();
        assertEquals("Die Zinsen steigen wieder", text(view, R.id.main_card_title));
        assertEquals("Wirtschaft", text(view, R.id.main_card_category));
        // The term is posted in lower case as "spannend" and shown upper-cased.
        assertEquals("SPANNEND", text(view, R.id.main_card_adjective_name));
        assertEquals(View.VISIBLE, view.findViewById(R.id.main_card_adjective_container).getVisibility());
        // The picture loads asynchronously, so the test waits for a drawable instead of asserting
        // one at once.
        waitFor(() -> ((ImageView) view.findViewById(R.id.main_card_picture)).getDrawable() != null);
    }

    @Test
    public void catchAllCardShowsItsPageOnceLoaded() throws Exception {
        CatchAllCardFragment card = open(CardType.CATCH_ALL_CARD);
        WebView web = (WebView) card.getView().findViewById(R.id.intro_content);
        // Robolectric does not really load the page. The test checks the requested URL, then calls
        // the fragment's own WebViewClient by hand to simulate the page finishing, which should
        // make the view visible.
        assertEquals(card.card.getFields().getUrl(), shadowOf(web).getLastLoadedUrl());
        assertEquals(View.INVISIBLE, web.getVisibility());
        shadowOf(web).getWebViewClient().onPageFinished(web, card.card.getFields().getUrl());
        assertEquals(View.VISIBLE, web.getVisibility());
    }

    @Test
    public void mapCardPlacesOneMarkerPerLocationAndShowsLinkedText() throws Exception {
        MapTextCardFragment card = open(CardType.MAP_TEXT_CARD);
        idle(500);
        ViewGroup map = (ViewGroup) card.getView();
        // Descends through the first child at each level until that child is not a ViewGroup, then
        // expects that innermost group to hold one child per card location.
        while (map.getChildAt(0) instanceof ViewGroup) {
            map = (ViewGroup) map.getChildAt(0);
        }
        assertEquals(card.card.getFields().getLocations().size(), map.getChildCount());
        TextView text = (TextView) card.getView().findViewById(R.id.mapcard_card_text);
        assertTrue(text.getText().toString().startsWith("Die Strecke verbindet zwei Städte"));
        // LinkMovementHelper as the movement method is what makes links in the text respond to
        // taps.
        assertTrue(text.getMovementMethod() instanceof LinkMovementHelper);
    }

    @Test
    public void pickedAdjectiveIsPostedRecordedAndTheResultCardShowsItWithThePopularOne() throws Exception {
        String storyId = app.getAppCard().getStories().get(0).getSys().getId();
        CommentCardFragment card = open(CardType.COMMENT_CARD);
        // Two votes for "wichtig" from the test's own client make it the most popular term,
        // distinct from the user's later choice of SPANNEND.
        vote(storyId, "wichtig");
        vote(storyId, "wichtig");
        ViewGroup list = (ViewGroup) card.getView().findViewById(R.id.comment_card_adjective_container);
        // Disagree opens the adjective list. The loop clicks every row whose text is SPANNEND, and
        // every row is assumed to be a TextView.
        card.getView().findViewById(R.id.comment_card_disagree).performClick();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i)).getText().toString().equals("SPANNEND")) {
                list.getChildAt(i).performClick();
            }
        }
        // The choice reaches AdjectiveStore only after the post completes, so the test waits for
        // it.
        waitFor(() -> AdjectiveStore.getInstance().getChosenAdjective(storyId) != null);
        RetrescoClassification chosen = AdjectiveStore.getInstance().getChosenAdjective(storyId);
        assertEquals("spannend", chosen.getTerm());
        assertEquals(RetrescoClassification.POSITIVE, chosen.getTonalityType());
        idle(500);
        // After the choice, story 0 reports no comment card position (-1), and page 1 of its cards
        // pager is expected to hold the result card instead.
        assertEquals(-1, app.getAppCard().getStories().get(0).getCommentCardPosition());
        Fragment result = ((StoryCardAdapter) cardsPager(0).getAdapter()).getCurrentFragment(1);
        assertTrue(result instanceof CommentResultCardFragment);
        waitFor(() -> result.getView() != null);
        String label = text(result.getView(), R.id.comment_result_card_label);
        assertTrue(label, label.contains("Du findest die Story SPANNEND."));
        assertTrue(label, label.contains("Die meisten Leser finden sie WICHTIG."));
        // Every keyboard listener still on the window must belong to a fragment whose view still
        // exists.
        for (Object listener : windowLayoutListeners()) {
            if (listener instanceof KeyboardLayoutListener) {
                assertNotNull(((KeyboardLayoutListener) listener).fragment.getView());
            }
        }
    }

    @Test
    public void failedPostShowsTheRetrescoError() throws Exception {
        CommentCardFragment card = open(CardType.COMMENT_CARD);
        // Stopping the Retresco server before confirming makes the post fail.
        retresco.stop();
        card.getView().findViewById(R.id.comment_card_confirm).performClick();
        String error = activity.getString(R.string.comment_card_retresco_error_message);
        // The notification bar view may not be in the window until it is shown, so it is looked up
        // before its text is read.
        waitFor(() -> activity.findViewById(R.id.notification_bar_text) != null
                && error.equals(text(activity.getWindow().getDecorView(), R.id.notification_bar_text)));
        assertEquals(View.GONE, card.getView().findViewById(R.id.comment_card_progress_switcher).getVisibility());
        assertNull(AdjectiveStore.getInstance().getChosenAdjective(card.storyId));
    }

    @Test
    public void emptyOwnAdjectiveIsNotPosted() throws Exception {
        CommentCardFragment card = open(CardType.COMMENT_CARD);
        View send = card.getView().findViewById(R.id.comment_card_confirm_custom);
        // Whitespace-only input counts as empty. performClick calls the click listener even on a
        // disabled view, so the following GONE check shows that the fragment itself refuses the
        // empty term.
        card.editText.setText("  ");
        assertFalse(send.isEnabled());
        send.performClick();
        assertEquals(View.GONE, card.getView().findViewById(R.id.comment_card_progress_switcher).getVisibility());
        card.editText.setText("mutig");
        assertTrue(send.isEnabled());
    }

    @Test
    public void adCardLoadsItsBannerOnlyWhileShown() throws Exception {
        // Finds the first story whose first card is an advertisement. The home click below opens
        // the story before it, so this assumes that story is not at index 0.
        List<Story> stories = app.getAppCard().getStories();
        int ad = 0;
        while (stories.get(ad).getFields().getCards().get(0).getCardType() != CardType.ADVERTISEMENT_CARD) {
            ad++;
        }
        start();
        // Opening the neighbouring story makes the pager create the ad story's fragment off
        // screen. The assertions then show that the banner is added only while its story is
        // current and is removed again when the pager moves on.
        activity.onHomeScreenItemClick(ad - 1);
        idle(500);
        AdvertisementCardFragment card = (AdvertisementCardFragment) ((StoryCardAdapter) cardsPager(ad).getAdapter()).getCurrentFragment(0);
        assertEquals(0, card.bannerView.getChildCount());
        activity.getStoryViewPager().setCurrentItem(ad, false);
        idle(500);
        assertEquals(1, card.bannerView.getChildCount());
        assertEquals(View.VISIBLE, card.bannerView.getVisibility());
        assertEquals(View.GONE, card.bannerPlaceholder.getVisibility());
        activity.getStoryViewPager().setCurrentItem(ad + 1, false);
        idle(500);
        assertEquals(0, card.bannerView.getChildCount());

        int story = 0;
        // Looks for a story whose advertisement is not the first card, to check a banner reached
        // by paging inside a story's cards pager.
        while (stories.get(story).getCardPositionByType(CardType.ADVERTISEMENT_CARD) < 1) {
            story++;
        }
        activity.onHomeScreenItemClick(story);
        idle(500);
        int position = stories.get(story).getCardPositionByType(CardType.ADVERTISEMENT_CARD);
        cardsPager(story).setCurrentItem(position, false);
        idle(500);
        // Gets the fragment again at that position in the newly opened story's pager.
        card = (AdvertisementCardFragment) ((StoryCardAdapter) cardsPager(story).getAdapter()).getCurrentFragment(position);
        assertEquals(1, card.bannerView.getChildCount());
    }
}
