/*
 * Drives MainActivity in Robolectric on content served by a local ContentfulServer. setUp runs
 * SplashActivity until the application holds an AppCard. Each test then builds MainActivity with
 * start(), choosing whether the intro counts as read, and tearDown resets the ad tutorial flag,
 * takes the activity down and stops the server. The tests cover moving between the home list and
 * the story pager with its toolbar and page indicator, the intro and ad pages, the menu over the
 * blurred image and deep links. They also cover refetching stale content on resume, push and
 * network return, and the greying of read stories with the release and reload of card pictures.
 */
package de.minetor.kompakt.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import ch.handelszeitung.kompakt.R;

import de.minetor.kompakt.AdSettings;
import de.minetor.kompakt.KompaktApplication;
import de.minetor.kompakt.contentful.model.AppCard;
import de.minetor.kompakt.contentful.model.Story;
import de.minetor.kompakt.internal.BaseKompaktActivity;
import de.minetor.kompakt.internal.adapters.MenuAdapter;
import de.minetor.kompakt.internal.adapters.PagerConfig;
import de.minetor.kompakt.internal.adapters.StoryPagerAdapter;
import de.minetor.kompakt.internal.utils.AdjectiveStore;
import de.minetor.kompakt.internal.views.NetworkImageView;
import de.minetor.kompakt.stubs.ContentfulServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/**
 * MainActivity on the stand-in content. Stories: s1 (highlight), s2, an ad
 * story, s3 ... s6; the home list shows s2 ... s6 and the home ad.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ContentfulServer server;
    private KompaktApplication app;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = new ContentfulServer("token");
        server.start();
        app = (KompaktApplication) RuntimeEnvironment.getApplication();
        app.getSharedPreferences(KompaktApplication.SETTINGS, 0).edit()
                .putString("contentful_base_url", server.spaceUrl())
                .putString("contentful_access_token", "token").commit();
        // The splash screen performs the first content fetch; its responses come from the server
        // thread, so waitFor pumps the looper and sleeps until the AppCard is set.
        Robolectric.setupActivity(SplashActivity.class);
        waitFor(() -> app.getAppCard() != null);
    }

    @After
    public void tearDown() {
        // The flag is static, so a value that one test sets would otherwise carry over into the
        // next.
        AdSettings.showAdTutorial = false;
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    private void start(Intent intent, boolean introRead) {
        // The page layout depends on this singleton flag, so it has to be set before setup builds
        // the pages.
        AdjectiveStore.getInstance().setIntroFullyRead(introRead);
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        main = controller.get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 1000 rounds of 50 ms looper time plus 10 ms of real sleep, about ten seconds of
        // wall time; the assert below fails the test if the condition never held.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Lets the main pager's animation end, as its frames would.
     */
    private void settle() {
        idle();
        // idle() has moved the clock past the scroll's duration, so the first call jumps the
        // scroller to its end and the second finds it finished and completes the page change.
        main.mainPager.computeScroll();
        main.mainPager.computeScroll();
        idle();
    }

    private void tap(View view) {
        // The touches go through the decor view at 5 px inside the view's top-left corner, so they
        // pass the same hit testing and interception that a finger would, which performClick
        // skips.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            main.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + 5, at[1] + 5, 0));
        }
        idle();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private ViewPager cardsPager(int story) {
        return (ViewPager) ((StoryPagerAdapter) main.storyPager.getAdapter()).getCurrentFragment(story)
                .getView().findViewById(R.id.cards_pager);
    }

    private RecyclerView list() {
        return (RecyclerView) main.findViewById(R.id.homescreen_list);
    }

    @Test
    public void homeListOpensTappedStoryAndBarsFollowEveryPage() {
        start(new Intent(), true);
        assertEquals("Die Zinsen steigen wieder", text(R.id.homescreen_highlight_title));
        assertEquals(7, list().getChildCount());
        View row = list().getChildAt(2);
        assertEquals("Start-ups im Aufwind", ((TextView) row.findViewById(R.id.homescreen_item_title)).getText().toString());

        row.performClick();
        idle();
        settle();
        assertEquals(main.pagerConfig.getStoryPageIndex(), main.mainPager.getCurrentItem());
        // Pager indices count all seven stories, the ad story included, so item 3 is s3 and the
        // toolbar shows it one-based as 4/7.
        assertEquals(3, main.storyPager.getCurrentItem());
        assertEquals("4/7", text(R.id.toolbar_story_indicator));
        // The indicator has one line per card, with the current card's line marked differently: s3
        // has two cards and the first one is shown.
        assertEquals("\u25CF\n\u25CB", text(R.id.page_indicator));

        main.storyPager.setCurrentItem(4);
        idle();
        // Only the new story's card pager is moved here, with no idle, yet both bars already show
        // s4 and its second of three cards.
        cardsPager(4).setCurrentItem(1);
        assertEquals("5/7", text(R.id.toolbar_story_indicator));
        assertEquals("\u25CB\n\u25CF\n\u25CB", text(R.id.page_indicator));

        main.onBackPressed();
        idle();
        // Back from a story returns the main pager to the home page, where the toolbar shows the
        // category.
        assertEquals(main.pagerConfig.getHomeScreenPageIndex(), main.mainPager.getCurrentItem());
        assertEquals("Kompakt", text(R.id.toolbar_category));

        // the list takes touches again, and the story opens on the card the bars show
        settle();
        // Child 3 opens s4 again, and its card pager is back on the first card rather than on the
        // second card shown before.
        tap(list().getChildAt(3));
        assertEquals(main.pagerConfig.getStoryPageIndex(), main.mainPager.getCurrentItem());
        assertEquals("5/7", text(R.id.toolbar_story_indicator));
        assertEquals(0, cardsPager(4).getCurrentItem());
        assertEquals("\u25CF\n\u25CB\n\u25CB", text(R.id.page_indicator));

        // The highlight opens the first story, s1.
        main.findViewById(R.id.homescreen_highlight).performClick();
        idle();
        assertEquals(0, main.storyPager.getCurrentItem());
        assertEquals("1/7", text(R.id.toolbar_story_indicator));
    }

    @Test
    public void introIsMarkedReadAfterItsLastCardAndLeftOutNextTime() {
        // With the ad tutorial on and the intro unread, the intro takes main page 0 and the ad
        // page takes page 1.
        AdSettings.showAdTutorial = true;
        start(new Intent(), false);
        assertEquals(0, main.pagerConfig.getIntroPageIndex());
        assertEquals(1, main.pagerConfig.getAdPageIndex());
        assertEquals(0, main.mainPager.getCurrentItem());
        assertEquals(1, ((ViewPager) main.findViewById(R.id.ad_pager)).getAdapter().getCount());
        ViewPager intro = (ViewPager) main.findViewById(R.id.intro_pager);
        assertEquals(2, intro.getAdapter().getCount());
        assertFalse(AdjectiveStore.getInstance().isIntroFullyRead());

        // Reaching the intro's last card marks it read at once, with no idle.
        intro.setCurrentItem(1);
        assertTrue(AdjectiveStore.getInstance().isIntroFullyRead());
        assertEquals("Anleitung", text(R.id.toolbar_category));
        // A PagerConfig built once the intro has been read has no intro page and reports -1.
        assertEquals(-1, new PagerConfig(main, false).getIntroPageIndex());
    }

    @Test
    public void menuOpensOverBlurAndItsItemsWork() throws InterruptedException {
        start(new Intent(), true);
        // A story is opened first, so that the HOME item has a different page to go back to.
        main.onHomeScreenItemClick(3);
        idle();
        main.onMenuClick(main.findViewById(R.id.toolbar_menu));
        idle();
        assertTrue(main.menuPopup.isShowing());
        assertEquals(View.VISIBLE, main.findViewById(R.id.blur_image).getVisibility());

        main.menuPopup.performItemClick(MenuAdapter.HOME);
        idle();
        // Choosing an item closes the popup, clears the field and hides the blur again.
        assertNull(main.menuPopup);
        assertEquals(View.GONE, main.findViewById(R.id.blur_image).getVisibility());
        assertEquals(main.pagerConfig.getHomeScreenPageIndex(), main.mainPager.getCurrentItem());

        // The server fails the content_types step, so the refresh started from the menu ends in an
        // error.
        server.failOn = "content_types";
        main.onMenuClick(main.findViewById(R.id.toolbar_menu));
        main.menuPopup.performItemClick(MenuAdapter.REFRESH);
        // appCardRequest is set while a fetch runs and is back to null once it ends, here with the
        // refresh error in the notification bar.
        assertNotNull(main.appCardRequest);
        waitFor(() -> main.appCardRequest == null);
        assertEquals(main.getString(R.string.refresh_error), text(R.id.notification_bar_text));
    }

    @Test
    public void deepLinkOpensItsStoryAndUnknownOneShowsNotice() {
        // the app is not running: the link goes through the splash screen
        app.setAppCard(null);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("kompakt://story/s4"));
        // Without an AppCard, MainActivity starts the splash screen with the link; the splash
        // screen finds the content cached by setUp and starts MainActivity with the link at once.
        Intent splash = shadowOf(Robolectric.buildActivity(MainActivity.class, link).create().get()).getNextStartedActivity();
        start(shadowOf(Robolectric.buildActivity(SplashActivity.class, splash).create().get()).getNextStartedActivity(), true);
        assertEquals(main.pagerConfig.getStoryPageIndex(), main.mainPager.getCurrentItem());
        // s4 is index 4 of all seven stories, shown as 5/7.
        assertEquals(4, main.storyPager.getCurrentItem());
        assertEquals("5/7", text(R.id.toolbar_story_indicator));

        // An unknown story id delivered through onNewIntent keeps the current story and shows a
        // notice instead.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("kompakt://story/nope")));
        assertEquals(4, main.storyPager.getCurrentItem());
        assertEquals(main.getString(R.string.deep_link_story_not_exist), text(R.id.notification_bar_text));
    }

    @Test
    public void staleContentIsFetchedOnResumePushAndNetworkReturnKeepingThePlace() throws InterruptedException {
        start(new Intent(), true);
        main.onHomeScreenItemClick(3);
        idle();
        cardsPager(3).setCurrentItem(1);
        AppCard old = app.getAppCard();
        // A fetch time of 0 and a different hash make the stored content count as stale, so the
        // resume below starts a fetch.
        app.getSharedPreferences("contentful", 0).edit().putLong("time", 0).putString("hash", "old").commit();
        controller.pause().resume();
        assertNotNull(main.appCardRequest);
        // Waits for a new AppCard object and not only for the request to end, so the place is
        // checked on the refreshed content.
        waitFor(() -> main.appCardRequest == null && app.getAppCard() != old);
        idle();
        // The story and the card shown before the refresh are kept.
        assertEquals(3, main.storyPager.getCurrentItem());
        assertEquals(1, cardsPager(3).getCurrentItem());

        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // With no active network, resume shows the notice and starts no fetch.
        shadowOf(manager).setActiveNetworkInfo(null);
        controller.pause().resume();
        assertEquals(main.getString(R.string.no_internet_connection), text(R.id.notification_bar_text));
        assertNull(main.appCardRequest);

        shadowOf(manager).setActiveNetworkInfo(network);
        // Restoring the network and broadcasting CONNECTIVITY_ACTION starts the fetch that resume
        // skipped.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertNotNull(main.appCardRequest);
        waitFor(() -> main.appCardRequest == null);

        // Only the time is reset this time, and the push broadcast on its own starts a fetch.
        app.getSharedPreferences("contentful", 0).edit().putLong("time", 0).commit();
        app.sendBroadcast(new Intent(BaseKompaktActivity.PUSH_ACTION));
        idle();
        assertNotNull(main.appCardRequest);
        waitFor(() -> main.appCardRequest == null);
    }

    @Test
    public void leavingUnreadOneCardStoryGreysItAndLoadsVisibleImages() throws InterruptedException {
        start(new Intent(), true);
        Story s3 = app.getAppCard().getStories().get(3);
        Story s4 = app.getAppCard().getStories().get(4);
        Story s5 = app.getAppCard().getStories().get(5);
        // The pictures of story 1 and s4 must be loaded before greyness and release can be
        // checked.
        waitFor(() -> app.getAppCard().getStories().get(1).getMainCardImage() != null && s4.getMainCardImage() != null);
        // Dropping the second card leaves s3 and s5 with one card each, so seeing that card counts
        // as reading the whole story.
        s3.getFields().getCards().remove(1);
        s5.getFields().getCards().remove(1);
        main.onHomeScreenItemClick(3);
        idle();
        // Leaving s3 marks it read; the list then shows it last, at child 5, with a grey picture,
        // while the picture at child 1 stays in colour.
        main.storyPager.setCurrentItem(4);
        waitFor(() -> s3.isRead() && list().getChildCount() == 7
                && "Start-ups im Aufwind".equals(((TextView) list().getChildAt(5).findViewById(R.id.homescreen_item_title)).getText().toString()));
        assertTrue(((NetworkImageView) list().getChildAt(5).findViewById(R.id.homescreen_item_picture)).isGrayScale());
        assertFalse(((NetworkImageView) list().getChildAt(1).findViewById(R.id.homescreen_item_picture)).isGrayScale());

        main.storyPager.setCurrentItem(5);
        idle();
        // s4 was left after only its first of three cards, so it stays unread.
        assertFalse(s4.isRead());
        // Going back from the one-card s5 marks it read, while the highlighted s1 stays unread.
        main.onBackPressed();
        waitFor(s5::isRead);
        assertFalse(app.getAppCard().getStories().get(0).isRead());

        // a released picture is neither drawn nor handed out again
        Bitmap released = s4.getMainCardImage().getBitmap();
        NetworkImageView row = (NetworkImageView) list().getChildAt(3).findViewById(R.id.homescreen_item_picture);
        // With only position 1 listed as visible, s4's picture is released and its bitmap
        // recycled.
        MainActivity.updateVisibleMainCardImages(main, Collections.singletonList(1));
        assertTrue(released.isRecycled());
        // Drawing onto a real canvas would fail on a recycled bitmap, so this draw passing shows
        // that the row no longer holds it.
        row.draw(new Canvas(Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888)));
        // Listing s4's position again loads a new bitmap into both the story and its row.
        MainActivity.updateVisibleMainCardImages(main, Collections.singletonList(4));
        waitFor(() -> s4.getMainCardImage() != null && row.getDrawable() != null);
        assertFalse(s4.getMainCardImage().getBitmap().isRecycled());
        assertFalse(((BitmapDrawable) row.getDrawable()).getBitmap().isRecycled());
    }
}
