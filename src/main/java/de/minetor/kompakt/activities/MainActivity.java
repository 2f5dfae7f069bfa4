package de.minetor.kompakt.activities;

import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import ch.handelszeitung.kompakt.R;

import de.greenrobot.event.EventBus;
import de.minetor.kompakt.AdSettings;
import de.minetor.kompakt.contentful.AppCardRequest;
import de.minetor.kompakt.contentful.ContentfulStore;
import de.minetor.kompakt.contentful.TimeUtils;
import de.minetor.kompakt.contentful.fetch.ContentfulUtils;
import de.minetor.kompakt.contentful.model.AppCard;
import de.minetor.kompakt.contentful.model.Asset;
import de.minetor.kompakt.contentful.model.Card;
import de.minetor.kompakt.contentful.model.CardType;
import de.minetor.kompakt.contentful.model.Story;
import de.minetor.kompakt.fragments.CommentRemovable;
import de.minetor.kompakt.fragments.CommentResultCardFragment;
import de.minetor.kompakt.internal.BaseKompaktActivity;
import de.minetor.kompakt.internal.adapters.HomeScreenAdapter;
import de.minetor.kompakt.internal.adapters.MenuAdapter;
import de.minetor.kompakt.internal.adapters.PagerConfig;
import de.minetor.kompakt.internal.adapters.StoryCardAdapter;
import de.minetor.kompakt.internal.adapters.StoryPagerAdapter;
import de.minetor.kompakt.internal.comments.CommentCleaner;
import de.minetor.kompakt.internal.events.CurrentCardEvent;
import de.minetor.kompakt.internal.events.IntroScrollEvent;
import de.minetor.kompakt.internal.events.ListRefreshEvent;
import de.minetor.kompakt.internal.events.PageEvent;
import de.minetor.kompakt.internal.events.PagerResetEvent;
import de.minetor.kompakt.internal.events.StoryChangeEvent;
import de.minetor.kompakt.internal.events.ToolbarEvent;
import de.minetor.kompakt.internal.images.ImageLoader;
import de.minetor.kompakt.internal.network.NetworkConnectivityListener;
import de.minetor.kompakt.internal.utils.AdjectiveStore;
import de.minetor.kompakt.internal.utils.AssetHelper;
import de.minetor.kompakt.internal.utils.BitmapUtils;
import de.minetor.kompakt.internal.utils.DateFormatter;
import de.minetor.kompakt.internal.utils.DeepLinkHelper;
import de.minetor.kompakt.internal.utils.LoadingText;
import de.minetor.kompakt.internal.utils.NoticeBar;
import de.minetor.kompakt.internal.utils.NoticeBuilder;
import de.minetor.kompakt.internal.utils.ParallaxPageTransformer;
import de.minetor.kompakt.internal.utils.UpdateChecker;
import de.minetor.kompakt.internal.utils.ViewUtils;
import de.minetor.kompakt.internal.views.BlurImageView;
import de.minetor.kompakt.internal.views.EdgelessViewPager;
import de.minetor.kompakt.internal.views.NetworkImageView;
import de.minetor.kompakt.internal.views.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows the content of the application.
 * Starts the {@link SplashActivity} when no content is loaded yet.
 */
public class MainActivity extends BaseKompaktActivity {

    static final String LOG_TAG = MainActivity.class.getSimpleName();
    /**
     * Adapter of the main pager and the only source of its page indices; positions are compared
     * against its getters (intro, ad, home screen, story) rather than fixed numbers.
     */
    PagerConfig pagerConfig;
    /**
     * Index of the story last shown in the story pager, or -1 when none counts as left yet; it
     * decides which story a StoryChangeEvent is posted for, and home item clicks and pager
     * rebuilds reset it to -1.
     */
    int lastStoryIndex = -1;
    RecyclerView homeScreenList;
    EdgelessViewPager mainPager;
    /**
     * Null until the first menu is built, and set back to null through clearMenuPopup.
     */
    ListPopupWindow menuPopup;
    /**
     * Created only by setupStoryPager, so it is null until the first setup; callers that may run
     * earlier go through ensureStoryPager.
     */
    EdgelessViewPager storyPager;
    // used for the intro and ad view pagers
    private VerticalViewPager introPager, adPager;
    /**
     * Whether this is null decides between first-time setup and a rebuild in setupStoryPager.
     */
    private StoryPagerAdapter storyPagerAdapter;
    /**
     * Taken from the application in onCreate; selectPage reads the intro story from it.
     */
    ContentfulStore contentfulStore;
    /**
     * The progress notice shown by fetchContent, and the one hideLoading hides.
     */
    private NoticeBar noticeBar;
    /**
     * Created in onResume and unregistered and cleared in onPause, so it exists only while the
     * activity is resumed.
     */
    private Handler networkHandler;
    /**
     * Set to true whenever the no-connection notice is shown by checkForStaleData or refreshData.
     */
    boolean noConnection;
    /**
     * Request currently held for a content fetch; fetchContent compares by identity, and onPause
     * cancels it when the activity is finishing.
     */
    AppCardRequest appCardRequest;
    /**
     * A single worker thread, so StoryChangeEvents are handled one at a time in the order they
     * were posted.
     */
    private final ExecutorService eventExecutor = Executors.newFixedThreadPool(1);

    /**
     * When an app card exists, sets up the home list and main pager, applies the cached card
     * without rebuilding the story pager, then handles any deep link and checks for updates.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Without a cached app card there is nothing to show, so the splash screen takes over,
        // with the story link if there is one, and this activity closes. The saved state is
        // swapped for an empty bundle so no fragments are restored into a layout that is never set.
        if (getKompaktApplication().getAppCard() == null) {
            super.onCreate(new Bundle());
            startActivity(new Intent(getIntent().getAction(), getIntent().getData(), this, SplashActivity.class));
            finish();
        } else {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.main_activity);

            homeScreenList = (RecyclerView) findViewById(R.id.homescreen_list);
            // No detached row views are kept in the cache, so rows scrolled back into view go
            // through the pool and are bound again.
            homeScreenList.setItemViewCacheSize(0);
            homeScreenList.setHasFixedSize(true);
            homeScreenList.setLayoutManager(new LinearLayoutManager(this));
            // The home scroll listener is attached before any adapter exists; bindHomeScreen sets
            // the adapter later.
            homeScreenList.setOnScrollListener(new HomeScrollListener(this));

            pagerConfig = new PagerConfig(this, false);

            mainPager = (EdgelessViewPager) findViewById(R.id.main_pager);
            // Keeps up to three pages on each side of the current one alive, so moving between the
            // main pages does not recreate them.
            mainPager.setOffscreenPageLimit(3);
            mainPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.pager_separator));
            mainPager.setPageMarginDrawable(android.R.color.white);
            mainPager.setAdapter(pagerConfig);
            mainPager.setOnPageChangeListener(new MainPagerListener(this, "MainPager"));

            // If the application has no store, no card is applied and the pager falls back to
            // no-data mode below.
            contentfulStore = getKompaktApplication().getContentful();
            AppCard appCard = null;
            if (contentfulStore != null) {
                AppCard backupAppCard = contentfulStore.getCachedAppCard();
                // The cached card passes through CommentCleaner before use; a null result leaves
                // appCard null, which also leads to no-data mode.
                appCard = CommentCleaner.cleanCommentedStories(backupAppCard);
                if (appCard != null) {
                    // restorePager is false here, so the story pager is not built in this call;
                    // handleDeepLink and other callers create it on demand through
                    // ensureStoryPager.
                    applyAppCard(appCard, null, contentfulStore, false, null);
                }
            }

            if (appCard == null) {
                pagerConfig.setNoData(true);
            }

            // Runs after the card is applied, because resolving the link looks the story up by id
            // in the application's app card.
            handleDeepLink(getIntent());
            UpdateChecker.checkForUpdates(this);
        }
    }

    /**
     * Updates the toolbar and the page indicator for the selected page of the {@link MainActivity#mainPager}.
     *
     * @param position the position of the current page
     */
    private void selectPage(final int position, boolean didChangeOrientation) {

        // Intro page: every toolbar control is hidden and the page indicator shows the intro's
        // cards, starting at the first one.
        if (position == pagerConfig.getIntroPageIndex()) {
            EventBus.getDefault().post(ToolbarEvent.create()
                    .withUpdateLevel(true)
                    .withLevel(3)
                    .withCategoryVisible(View.INVISIBLE)
                    .withStoryIndicatorVisible(View.INVISIBLE)
                    .withSettingsVisible(View.INVISIBLE)
                    .withBackVisible(View.INVISIBLE)
                    .withTopGradient(View.INVISIBLE)
                    .build());
            EventBus.getDefault().post(PageEvent.create()
                    .withUpdateLevel(true)
                    .withLevel(3)
                    .withVisibility(View.VISIBLE)
                    .withCurrentPage(0)
                    .withPageCount(contentfulStore.getIntro().getFields().getCards().size())
                    .withKey(contentfulStore.getIntro().getSys().getId())
                    .withTheme(1)
                    .build());
        } else if (position == pagerConfig.getAdPageIndex()) {
            // Ad page: the toolbar controls are hidden too, and the intro indicator is posted as
            // invisible, but only when an intro story exists.
            EventBus.getDefault().post(ToolbarEvent.create()
                    .withUpdateLevel(true)
                    .withLevel(2)
                    .withCategoryVisible(View.INVISIBLE)
                    .withStoryIndicatorVisible(View.INVISIBLE)
                    .withSettingsVisible(View.INVISIBLE)
                    .withBackVisible(View.INVISIBLE)
                    .withTopGradient(View.INVISIBLE)
                    .build());
            if (contentfulStore.getIntro() != null) {
                EventBus.getDefault().post(PageEvent.create()
                        .withUpdateLevel(true)
                        .withLevel(3)
                        .withVisibility(View.INVISIBLE)
                        .withCurrentPage(0)
                        .withPageCount(contentfulStore.getIntro().getFields().getCards().size())
                        .withKey(contentfulStore.getIntro().getSys().getId())
                        .withTheme(1)
                        .build());
            }
        } else if (position == pagerConfig.getHomeScreenPageIndex()) {
            // The change event for the story that was left is posted only after a story has been
            // opened (lastStoryIndex >= 0) and only while that story is unread and has exactly one
            // card.
            if (lastStoryIndex >= 0 && shouldShowTutorial(getKompaktApplication().getAppCard().getStories().get(lastStoryIndex))) {
                // The event carries the index of the story that was left, not the page now
                // selected.
                EventBus.getDefault().post(new StoryChangeEvent(lastStoryIndex));
            }
            // Rebound on every return to the home page, so the highlight's grayscale read state
            // and date reflect stories read in the meantime.
            bindHighlight();
            // The category label on the home toolbar depends on the AdSettings.showCategory flag.
            final int categoryVisibility = AdSettings.showCategory ? View.VISIBLE : View.INVISIBLE;
            EventBus.getDefault().post(ToolbarEvent.create()
                    .withUpdateLevel(true)
                    .withLevel(0)
                    .withCategoryVisible(categoryVisibility)
                    .withCategoryText(getString(R.string.category_kompakt))
                    .withSettingsVisible(View.VISIBLE)
                    .withBackVisible(View.INVISIBLE)
                    .withStoryIndicatorVisible(View.INVISIBLE)
                    .withTopGradient(View.VISIBLE)
                    .withTheme(1)
                    .build());
            EventBus.getDefault().post(PageEvent.create()
                    .withUpdateLevel(true)
                    .withLevel(0)
                    .withVisibility(View.INVISIBLE)
                    .build());
        } else if (position == pagerConfig.getStoryPageIndex()) {
            // The theme comes from the first card of the first story, because toolbar and
            // indicator are posted here only for that story.
            Story firstStory = getKompaktApplication().getAppCard().getStories().get(0);
            int theme = firstStory.getFields().getCards().get(0).getTheme();
            // applyAppCard calls selectPage with didChangeOrientation true, so in that path no
            // first-story toolbar events are posted; they are posted only when the story page is
            // reached while story 0 is current.
            if (storyPager.getCurrentItem() == 0 && !didChangeOrientation) {
                lastStoryIndex = 0;
                EventBus.getDefault().post(ToolbarEvent.create()
                        .withUpdateLevel(true)
                        .withLevel(2)
                        .withCategoryVisible(View.INVISIBLE)
                        .withSettingsVisible(View.VISIBLE)
                        .withBackVisible(View.VISIBLE)
                        .withStoryIndicatorVisible(View.VISIBLE)
                        .withCurrentStory(storyPager.getCurrentItem())
                        .withStoryCount(storyPager.getAdapter().getCount())
                        .withTopGradient(View.VISIBLE)
                        .withTheme(theme)
                        .build());
                EventBus.getDefault().post(PageEvent.create()
                        .withUpdateLevel(true)
                        .withLevel(2)
                        .withVisibility(View.VISIBLE)
                        .withCurrentPage(0)
                        .withPageCount(firstStory.getFields().getCards().size())
                        .withKey(firstStory.getSys().getId())
                        .withTheme(theme)
                        .withCommentPosition(firstStory.getCommentCardPosition())
                        .withCommentResultPosition(firstStory.getCommentResultCardPosition())
                        .build());
            }
            // Adjectives are requested for the first story, whichever story the pager currently
            // shows.
            loadAdjectives(firstStory);
        }
    }

    /**
     * Posts the pager setup task on the story pager after the given delay.
     */
    private void postPagerSetup(long delay) {
        // Posting on the story pager view runs the setup task on the UI thread after the delay;
        // applyAppCard passes 425 ms when an ad or intro pager was just bound, and 0 otherwise.
        findViewById(R.id.story_pager).postDelayed(new PagerSetupTask(this), delay);
    }

    /**
     * Resolves a deep link to a story index and opens it without animation, or shows a notice when
     * the story cannot be found; intents that are not deep links are ignored.
     */
    private void handleDeepLink(Intent intent) {
        Integer destination = null;
        if (DeepLinkHelper.isDeepLink(this, intent)) {
            String storyId = DeepLinkHelper.getStoryId(intent);
            AppCard appCard = getKompaktApplication().getAppCard();
            // An empty story id or a missing app card leaves destination null, which leads to the
            // not-found notice.
            if (!TextUtils.isEmpty(storyId) && appCard != null) {
                Pair<Integer, Story> result = appCard.getStoryById(storyId);
                if (result != null) {
                    destination = result.first;
                }
            }
            if (destination != null) {
                // The story pager may not exist yet, for example when the link arrives in
                // onCreate.
                ensureStoryPager();
                // If the linked story is already on screen, nothing is changed or posted again.
                boolean alreadySelected = isStoryPageSelected() && storyPager.getCurrentItem() == destination;
                if (!alreadySelected) {
                    // Setting lastStoryIndex to the target first means onStorySelected, if it runs
                    // for this position, posts no StoryChangeEvent because lastStoryIndex equals
                    // position.
                    lastStoryIndex = destination;
                    storyPager.setCurrentItem(destination, false);
                    if (!isStoryPageSelected()) {
                        mainPager.setCurrentItem(pagerConfig.getStoryPageIndex(), false);
                    }
                    // As in onStorySelected, the main pager may intercept touches only while the
                    // first story is shown.
                    if (destination != 0) {
                        mainPager.setAllowInterceptTouch(false);
                    }

                    // Toolbar theme and indicator are taken from the linked story's first card and
                    // its own card count.
                    Story story = getKompaktApplication().getAppCard().getStories().get(destination);
                    int deepLinkTheme = story.getFields().getCards().get(0).getTheme();
                    EventBus.getDefault().post(ToolbarEvent.create()
                            .withUpdateLevel(true)
                            .withLevel(3)
                            .withStoryIndicatorVisible(View.VISIBLE)
                            .withCurrentStory(storyPager.getCurrentItem())
                            .withStoryCount(storyPager.getAdapter().getCount())
                            .withCategoryVisible(View.INVISIBLE)
                            .withSettingsVisible(View.VISIBLE)
                            .withTopGradient(View.VISIBLE)
                            .withBackVisible(View.VISIBLE)
                            .withTheme(deepLinkTheme)
                            .build());
                    EventBus.getDefault().post(PageEvent.create()
                            .withUpdateLevel(true)
                            .withLevel(3)
                            .withVisibility(View.VISIBLE)
                            .withCurrentPage(0)
                            .withPageCount(story.getFields().getCards().size())
                            .withKey(story.getSys().getId())
                            .withTheme(deepLinkTheme)
                            .withCommentPosition(story.getCommentCardPosition())
                            .withCommentResultPosition(story.getCommentResultCardPosition())
                            .build());
                }
            } else {
                // The loading notice is hidden before the alert so the two are not shown together.
                hideLoading();
                NoticeBuilder.create()
                        .withBackgroundColor(R.color.notification_bar_alert)
                        .withText(getString(R.string.deep_link_story_not_exist))
                        .build()
                        .show(this);
            }
        }
    }

    /**
     * Updates toolbar, indicator, adjectives and keyboard for a newly selected story, then queues
     * a change event for the story left.
     */
    static void onStorySelected(MainActivity activity, int position) {
        activity.mainPager.setAllowInterceptTouch(position == 0);
        Story story = activity.getKompaktApplication().getAppCard().getStories().get(position);
        Card mainCard = story.getFields().getCards().get(0);
        int theme = mainCard.getTheme();
        int indicatorVisibility;
        // A catch-all main card in its scroll version hides the story indicator, and the same
        // visibility is used for the top gradient; every other main card shows both.
        if (mainCard.getCardType() == CardType.CATCH_ALL_CARD && mainCard.getFields().isScrollVersion()) {
            indicatorVisibility = View.INVISIBLE;
        } else {
            indicatorVisibility = View.VISIBLE;
        }
        EventBus.getDefault().post(ToolbarEvent.create()
                .withLevel(2)
                .withStoryIndicatorVisible(indicatorVisibility)
                .withCurrentStory(position)
                .withStoryCount(activity.storyPager.getAdapter().getCount())
                .withCategoryVisible(View.INVISIBLE)
                .withSettingsVisible(View.VISIBLE)
                .withTopGradient(indicatorVisibility)
                .withBackVisible(View.VISIBLE)
                .withTheme(theme)
                .build());
        EventBus.getDefault().post(PageEvent.create()
                .withLevel(2)
                .withVisibility(View.VISIBLE)
                .withCurrentPage(0)
                .withPageCount(story.getFields().getCards().size())
                .withKey(story.getSys().getId())
                .withTheme(theme)
                .withCommentPosition(story.getCommentCardPosition())
                .withCommentResultPosition(story.getCommentResultCardPosition())
                .build());
        activity.loadAdjectives(story);
        // The soft keyboard is closed on every story switch.
        ViewUtils.hideSoftKeyboard(activity, activity.storyPager);
        // Example: with lastStoryIndex 2 and position 3, StoryChangeEvent(2) is posted only if
        // story 2 is unread and has exactly one card; reselecting position 2 posts nothing.
        if (activity.lastStoryIndex >= 0 && activity.lastStoryIndex != position
                && shouldShowTutorial(activity.getKompaktApplication().getAppCard().getStories().get(activity.lastStoryIndex))) {
            EventBus.getDefault().post(new StoryChangeEvent(activity.lastStoryIndex));
        }
        // Updated only after the check above, so the check still sees the previous story.
        activity.lastStoryIndex = position;
    }

    /**
     * Forwards with the orientation flag unchanged; selectPage skips the first-story toolbar
     * update when it is true.
     */
    static void onMainPageSelected(MainActivity activity, int position, boolean didChangeOrientation) {
        activity.selectPage(position, didChangeOrientation);
    }

    /**
     * Same as applyAppCard but with restorePager true, so the story pager is rebuilt and the shown
     * story and card are kept through viewCardState.
     */
    static void applyRefreshedAppCard(MainActivity activity, AppCard appCard, ArrayList<Card> newCards,
            ContentfulStore contentful, ViewCardState viewCardState) {
        activity.applyAppCard(appCard, newCards, contentful, true, viewCardState);
    }

    /**
     * Updates the toolbar and indicator for an intro position and marks the intro as read once the
     * last card is reached.
     */
    static void onIntroPageSelected(MainActivity activity, Story intro, int position) {
        // The first intro card shows no category; every later one shows the tutorial label.
        if (position == 0) {
            EventBus.getDefault().post(ToolbarEvent.create()
                    .withLevel(3)
                    .withCategoryVisible(View.INVISIBLE)
                    .build());
        } else {
            EventBus.getDefault().post(ToolbarEvent.create()
                    .withLevel(3)
                    .withCategoryVisible(View.VISIBLE)
                    .withCategoryText(activity.getString(R.string.category_tutorial))
                    .build());
        }
        if (intro != null) {
            EventBus.getDefault().post(PageEvent.create()
                    .withLevel(3)
                    .withVisibility(View.VISIBLE)
                    .withPageCount(intro.getFields().getCards().size())
                    .withCurrentPage(position)
                    .withKey(intro.getSys().getId())
                    .withTheme(1)
                    .build());
            // the last intro card marks the intro as read
            if (intro.getFields().getCards().size() - 1 == position) {
                // Example: an intro with 4 cards is finished at position 3; the flag persists
                // through AdjectiveStore and pagerConfig is told to disable the intro page.
                AdjectiveStore.getInstance().setIntroFullyRead(true);
                activity.pagerConfig.setShouldDisableIntro(true);
                activity.getKompaktApplication().track(R.string.track_finished_reading_story);
            }
        }
    }

    /**
     * Forwards the list of visible story indices to the synchronized image update.
     */
    static void updateVisibleMainCardImages(MainActivity activity, List<Integer> visibleStories) {
        activity.updateMainCardImages(visibleStories);
    }

    /**
     * Does nothing for a null card; otherwise it either builds the story pager for the first time
     * or replaces its adapter while keeping the current story and card.
     */
    private void setupStoryPager(AppCard appCard, ViewCardState viewCardState) {

        if (appCard != null) {
            if (storyPagerAdapter != null) {
                if (viewCardState == null) {
                    // The current position must be captured here, before the adapter is replaced,
                    // because getCurrentViewCard reads fragments from the old adapter.
                    viewCardState = getCurrentViewCard();
                }
                // A fresh adapter replaces the old one rather than updating it in place.
                storyPagerAdapter = new StoryPagerAdapter(this, getSupportFragmentManager(), appCard);
                storyPagerAdapter.setNewAppCard(appCard);
                storyPagerAdapter.notifyDataSetChanged();

                // The story and card are looked up by id in the new card, because a refresh can
                // move or remove them; either pair is null when its id is gone.
                Pair<Integer, Story> storyPair = appCard.getStoryById(viewCardState.storyId);
                Pair<Integer, Card> cardPair = appCard.getCardById(viewCardState.cardId);

                if (storyPair != null && cardPair != null) {
                    // The start position is handed to the adapter only when both story and card
                    // still exist.
                    storyPagerAdapter.setStoryCardIndex(new Pair<>(storyPair.first, cardPair.first));
                }

                // The new adapter is set even if the story vanished, in which case the pager keeps
                // its default position.
                storyPager.setAdapter(storyPagerAdapter);
                if (storyPair != null && storyPair.second != null) {
                    // Reset before moving so no StoryChangeEvent is posted for an index that
                    // belonged to the old card.
                    lastStoryIndex = -1;
                    storyPager.setCurrentItem(storyPair.first);
                    storyPager.forcePopulate();

                    EventBus.getDefault().post(ToolbarEvent.create()
                            .withCurrentStory(storyPair.first)
                            .withStoryCount(appCard.getStories().size())
                            .withLevel(0)
                            .build());

                    if (cardPair != null && cardPair.second != null) {
                        EventBus.getDefault().post(PageEvent.create()
                                .withCurrentPage(cardPair.first)
                                .withPageCount(storyPair.second.getFields().getCards().size())
                                .withTheme(cardPair.second.getTheme())
                                .withKey(storyPair.second.getSys().getId())
                                .build());
                    }
                    // Touch interception follows the same rule as in onStorySelected: allowed only
                    // on story 0.
                    mainPager.setAllowInterceptTouch(storyPair.first == 0);
                }
                // Posted in every rebuild, including when the saved story or card could not be
                // found.
                EventBus.getDefault().post(new CurrentCardEvent(viewCardState));
            } else {
                // First-time setup: one offscreen story on each side, a parallax transformer sized
                // to the display width, and white page separators like the main pager.
                storyPagerAdapter = new StoryPagerAdapter(this, getSupportFragmentManager(), appCard);
                storyPager = (EdgelessViewPager) findViewById(R.id.story_pager);
                storyPager.setOffscreenPageLimit(1);
                ParallaxPageTransformer parallaxTransformer = new ParallaxPageTransformer(ViewUtils.getDisplayWidth(this), R.id.main_card);
                storyPager.setPageTransformer(false, parallaxTransformer);
                storyPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.pager_separator));
                storyPager.setPageMarginDrawable(android.R.color.white);
                storyPager.setAdapter(storyPagerAdapter);
                storyPager.setOnPageChangeListener(new StoryPagerListener(this, "StoryViewPager"));
            }
        }
    }

    /**
     * Applies new data to the application
     *
     * @param appCard       the card that contains all the data for the application
     * @param newCards      cards passed on to the handling of deleted cards
     * @param contentful    {@link ContentfulStore}
     * @param restorePager  if the story pager should be set up again
     * @param viewCardState current page and card that is shown
     */
    final void applyAppCard(AppCard appCard, ArrayList<Card> newCards, ContentfulStore contentful, boolean restorePager, ViewCardState viewCardState) {

        // Stored first, because bindHomeScreen, bindHighlight and the pager code all read the card
        // back from the application.
        getKompaktApplication().setAppCard(appCard);

        if (pagerConfig != null) {
            pagerConfig.setNoData(appCard == null);
            // The tutorial page is turned off whenever the store has no intro story.
            pagerConfig.setNoTutorial(contentful.getIntro() == null);
        }

        // Each call builds a new home screen adapter from the card just stored.
        bindHomeScreen();
        bindHighlight();

        // Ad
        if (AdSettings.showAdTutorial) {
            // The ad pager is bound only while AdSettings.showAdTutorial is set.
            Story ad = contentful.getAdTutorial();
            adPager = (VerticalViewPager) findViewById(R.id.ad_pager);
            // -1 is the story index given to the ad adapter; the intro adapter gets -2, the value
            // onTitleClick and onEvent(IntroScrollEvent) use to address the intro pager.
            StoryCardAdapter adCardAdapter = new StoryCardAdapter(getApplicationContext(), getSupportFragmentManager(), ad, -1);
            adPager.setAdapter(adCardAdapter);
            adPager.setOffscreenPageLimit(1);
            findViewById(R.id.ad_pager).post(new AdPagerTask(this));
            // When both ad and intro are bound, two delayed setup tasks are posted.
            postPagerSetup(425);
        }

        Story intro = contentful.getIntro();
        // The intro pager is bound only while the intro exists and has not been read to the end;
        // when the layout has no intro pager, this branch posts no setup task.
        if (!AdjectiveStore.getInstance().isIntroFullyRead() && intro != null) {
            introPager = (VerticalViewPager) findViewById(R.id.intro_pager);
            if (introPager != null) {
                StoryCardAdapter introCardAdapter = new StoryCardAdapter(getApplicationContext(), getSupportFragmentManager(), intro, -2);
                introPager.setAdapter(introCardAdapter);
                // The offscreen limit equals the intro's card count, so every intro card stays
                // alive.
                introPager.setOffscreenPageLimit(intro.getFields().getCards().size());
                introPager.setOnPageChangeListener(new IntroPageListener(this, "IntroViewPager", intro));
                // an intro with only one card is treated as fully read
                if (intro.getFields().getCards().size() == 1) {
                    AdjectiveStore.getInstance().setIntroFullyRead(true);
                    pagerConfig.setShouldDisableIntro(true);
                }
                findViewById(R.id.intro_pager).post(new IntroPagerTask(this));
                postPagerSetup(425);
            }
        } else {
            // A read or missing intro schedules the setup task at once.
            postPagerSetup(0);
        }

        if (restorePager) {
            // Only refreshes rebuild the story pager; the first apply from onCreate leaves it
            // alone.
            setupStoryPager(appCard, viewCardState);
        }

        // The orientation flag is passed as true, so the story-page branch does not repost
        // first-story toolbar events.
        selectPage(mainPager.getCurrentItem(), true);

        // newCards is null when called from onCreate and is passed on unchanged.
        AssetHelper.handleDeletedCards(getKompaktApplication(), newCards);
        AssetHelper.downloadAssets(getKompaktApplication(), appCard);
    }

    /**
     * Synchronized on the activity, so two calls never interleave recycling and loading bitmaps
     * for the same stories.
     */
    private synchronized void updateMainCardImages(List<Integer> visibleStories) {
        for (int i = 0; i < getKompaktApplication().getAppCard().getStories().size(); i++) {
            Story story = getKompaktApplication().getAppCard().getStories().get(i);
            Bitmap imageCached = story.getMainCardImage() != null ? story.getMainCardImage().getBitmap() : null;

            // Example: with visible stories [2, 3, 4], story 7 holding a live bitmap has it
            // recycled and cleared, while story 3 with no bitmap or a recycled one is loaded
            // again.
            if (!visibleStories.contains(i) && imageCached != null && !imageCached.isRecycled()) {
                imageCached.recycle();
                story.setMainCardImage(null);
            } else if (visibleStories.contains(i) && (imageCached == null || imageCached.isRecycled())) {
                // Only stories whose first card is a MAIN_CARD get an image.
                Card mainCard = story.getFields().getCards().get(0);
                if (mainCard.getCardType() == CardType.MAIN_CARD) {
                    Asset picture = mainCard.getFields().getPicture();
                    if (picture == null || picture.getUrl() == null) {
                        // A story without a picture is skipped; later visible stories still load.
                        continue;
                    }

                    String url = picture.getUrl();
                    ImageLoader imageLoader = getKompaktApplication().getImageLoader();
                    // A cached image is set at once; otherwise the load is asynchronous and
                    // ImageLoadCallback receives the story and url.
                    if (imageLoader.isCached(url)) {
                        // Get the image from the cache.
                        story.setMainCardImage(new BitmapDrawable(getResources(), imageLoader.getFromCache(url)));
                    } else {
                        imageLoader.get(url, new ImageLoadCallback(this, story, url));
                    }
                }
            }
        }
    }

    /**
     * True only for an unread story with exactly one card; used for any story, not only ads.
     */
    private static boolean shouldShowTutorial(Story adStory) {
        return !adStory.isRead() && adStory.getFields().getCards().size() == 1;
    }

    /**
     * Offline: shows the no-connection notice. Online: refetches when the last update is more than
     * 300 seconds old.
     */
    private void checkForStaleData() {
        if (!getKompaktApplication().getNetworkConnectivityListener().isConnected()) {
            hideLoading();
            NoticeBuilder.create()
                    .withBackgroundColor(R.color.notification_bar_alert)
                    .withText(getString(R.string.no_internet_connection))
                    .build()
                    .show(this);
            noConnection = true;
        } else {
            long serverUpdate = contentfulStore.getLastUpdateTime();
            long nowTime = TimeUtils.getTimeInSeconds();
            long difference = nowTime - serverUpdate;
            // Example: last update at 1000 s and now 1400 s gives 400 > 300, so content is
            // fetched; at 1250 s the difference is 250 and nothing happens.
            if (difference > 300L) {
                Log.i(LOG_TAG, difference + " seconds elapsed from last update (refresh period time = 300) and user comes to foreground - need to update data from Contentful");
                fetchContent();
            }
        }
    }

    /**
     * Works only for stories with a comment result card; the comment card's adjectives and comment
     * are tested first when it exists, then the adjective list for the story id is requested.
     */
    final void loadAdjectives(Story story) {
        if (story != null && story.getCommentResultCard() != null) {
            Card commentCard = story.getCommentCard();
            if (commentCard != null) {
                getKompaktApplication().getRetresco()
                        .testAdjectives(story.getSys().getId(),
                                commentCard.getFields().getAdjectives(),
                                commentCard.getFields().getComment(), null);
            }
            getKompaktApplication().getRetresco().getListOfAdjectives(story.getSys().getId(), null);
        }
    }

    /**
     * Clears the stored popup and returns null.
     */
    static ListPopupWindow clearMenuPopup(MainActivity activity) {
        activity.menuPopup = null;
        return null;
    }

    /**
     * Asks the store for the app card with a callback bound to this activity and the store.
     */
    final void fetchContent() {
        ContentfulStore store = getKompaktApplication().getContentful();
        AppCardRequest request = store.getAppCard(new AppCardCallback(this, store));
        // The notice is shown only when the returned request differs from the one held; if the
        // same object comes back, nothing changes.
        if (appCardRequest != request) {
            appCardRequest = request;
            // Any earlier notice is hidden before the new progress notice with a close button is
            // shown.
            hideLoading();
            noticeBar = NoticeBuilder.create()
                    .withBackgroundColor(R.color.notification_bar_info)
                    .withShowProgress(true)
                    .withShowClose(true)
                    .withText(LoadingText.getLoadingDataText(this))
                    .build().show(this);
        }
    }

    /**
     * Does nothing when no notice was created yet.
     */
    final void hideLoading() {
        if (noticeBar != null) {
            noticeBar.hide();
        }
    }

    /**
     * Builds the story pager from the application's card if either the pager or its adapter is
     * missing.
     */
    final void ensureStoryPager() {
        if (storyPager == null || storyPagerAdapter == null) {
            setupStoryPager(getKompaktApplication().getAppCard(), null);
        }
    }

    /**
     * Fills the home screen highlight from the store's highlighted story.
     */
    private void bindHighlight() {
        NetworkImageView image = (NetworkImageView) findViewById(R.id.homescreen_highlight_picture);
        TextView categoryText = (TextView) findViewById(R.id.homescreen_highlight_category);
        TextView titleText = (TextView) findViewById(R.id.homescreen_highlight_title);
        TextView dateText = (TextView) findViewById(R.id.homescreen_highlight_story_date);

        Story highlightedStory = getKompaktApplication().getContentful().getHighlightedStory();
        Card mainCard = highlightedStory.getFields().getCards().get(0);

        // The date view is only changed when AdSettings.showStoryDate is set.
        if (AdSettings.showStoryDate) {
            dateText.setVisibility(View.VISIBLE);
            dateText.setText(DateFormatter.getUpdatedArticle(getApplicationContext(), highlightedStory.getSys().getUpdatedAt(), false));
        }

        // Picture, category and title are bound only when the first card is a MAIN_CARD; other
        // card types leave these views as they were.
        if (mainCard.getCardType() == CardType.MAIN_CARD) {
            String url = mainCard.getFields().getPicture().getUrl();

            // The highlight picture turns grayscale once its story is read.
            image.setGrayScale(highlightedStory.isRead());

            image.setImageUrl(url, getKompaktApplication().getImageLoader());
            categoryText.setText(highlightedStory.getFields().getCategory());
            titleText.setText(mainCard.getFields().getTitle());
        }
    }

    final void bindHomeScreen() {
        AppCard appCard = getKompaktApplication().getAppCard();
        // The list is ordered by ContentfulUtils using the highlighted story id, and the ordered
        // copy goes to the adapter together with the home ad placement.
        ArrayList<Story> sortedStories = ContentfulUtils.updateHomeScreenIndex(appCard.getStories(), appCard.getHighlightedStoryId());

        HomeScreenAdapter adapter = new HomeScreenAdapter(this, sortedStories, appCard.getHomeAdPlacement());
        homeScreenList.setAdapter(adapter);
    }

    private boolean isStoryPageSelected() {
        return mainPager.getCurrentItem() == pagerConfig.getStoryPageIndex();
    }

    /**
     * Clearing the held request makes the next fetchContent treat any request as new and show its
     * notice again.
     */
    static AppCardRequest clearAppCardRequest(MainActivity activity) {
        activity.appCardRequest = null;
        return null;
    }

    static NetworkConnectivityListener getNetworkListener(MainActivity activity) {
        return activity.getKompaktApplication().getNetworkConnectivityListener();
    }

    /**
     * The refresh task runs 50 ms later on the story pager's view.
     */
    static void postStoryPagerRefresh(MainActivity activity) {
        activity.findViewById(R.id.story_pager).postDelayed(new StoryPagerRefreshTask(activity), 50L);
    }

    /**
     * Loads images for the visible home rows plus three rows on each side, on a new background
     * thread.
     */
    static void downloadVisibleMainCardImages(MainActivity activity) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) activity.homeScreenList.getLayoutManager();
        HomeScreenAdapter adapter = (HomeScreenAdapter) activity.homeScreenList.getAdapter();
        // Example: with rows 2 to 6 visible and 20 items, first is max(1, -1) = 1 and last is
        // min(9, 19) = 9; row 0 is never included.
        int first = Math.max(1, layoutManager.findFirstVisibleItemPosition() - 3);
        int last = Math.min(layoutManager.findLastVisibleItemPosition() + 3, adapter.getItemCount() - 1);
        new Thread(new MainCardImagesDownloadTask(activity, first, last, adapter)).start();
    }

    /**
     * From Android 5.0 binding a service with an implicit intent is rejected, so the YouTube
     * player service action gets an explicit package first.
     */
    @Override
    public boolean bindService(Intent service, ServiceConnection conn, int flags) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (service.getAction() != null && service.getAction().equals("com.google.android.youtube.api.service.START")) {
                Log.i(LOG_TAG, "Implicit intent for YouTube. Changing to explicit.");
                service.setPackage("com.google.android.youtube");
            }
        }

        return super.bindService(service, conn, flags);
    }

    /**
     * Collects the story and the card that are currently shown.
     *
     * @return the state of the current story and card
     */
    public ViewCardState getCurrentViewCard() {
        // Requires the story pager to exist; it is read without a null check.
        ArrayList<Story> stories = getKompaktApplication().getAppCard().getStories();
        ViewCardState viewCardState = new ViewCardState(this);
        viewCardState.storyIndex = storyPager.getCurrentItem();
        viewCardState.storyId = stories.get(viewCardState.storyIndex).getSys().getId();

        StoryPagerAdapter storyAdapter = (StoryPagerAdapter) storyPager.getAdapter();
        // When the story fragment has no view yet, only the story index and id are filled in and
        // cardId and cardView stay unset.
        Fragment fragment = storyAdapter.getCurrentFragment(viewCardState.storyIndex);

        if (fragment.getView() != null) {
            VerticalViewPager cardsPager = (VerticalViewPager) fragment.getView().findViewById(R.id.cards_pager);

            ArrayList<Card> cards = stories.get(viewCardState.storyIndex).getFields().getCards();

            StoryCardAdapter cardsAdapter = (StoryCardAdapter) cardsPager.getAdapter();
            // The card index is taken from the nested cards pager of the current story fragment.
            viewCardState.cardIndex = cardsPager.getCurrentItem();
            Fragment currentCardFragment = cardsAdapter.getCurrentFragment(viewCardState.cardIndex);
            if (cardsAdapter.isShouldRemove() && currentCardFragment instanceof CommentResultCardFragment) {
                // comment result card is about to be removed, so take current + 1 instead
                currentCardFragment = cardsAdapter.getCurrentFragment(viewCardState.cardIndex + 1);
            }

            // The index is checked against the story's card list, so cardId is left unset when the
            // pager points past it.
            if (viewCardState.cardIndex < cards.size()) {
                viewCardState.cardId = cards.get(viewCardState.cardIndex).getSys().getId();
            }
            // This is the view of the card found above, which may be the one after a comment
            // result card that is being removed.
            viewCardState.cardView = currentCardFragment.getView();
        }

        return viewCardState;
    }

    public BitmapDrawable getImageCached(int storyIndex) {
        return getKompaktApplication().getAppCard().getStories().get(storyIndex).getMainCardImage();
    }

    public EdgelessViewPager getMainPager() {
        return mainPager;
    }

    public EdgelessViewPager getStoryViewPager() {
        return storyPager;
    }

    /**
     * True only when a drawable exists and its bitmap has not been recycled.
     */
    public boolean isImageCached(int storyIndex) {
        Story story = getKompaktApplication().getAppCard().getStories().get(storyIndex);
        return story.getMainCardImage() != null && !story.getMainCardImage().getBitmap().isRecycled();
    }

    public void onBackClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // On the story page, back returns to the home list with the current story centred; on any
        // other page it closes the activity.
        if (mainPager != null && mainPager.getCurrentItem() == pagerConfig.getStoryPageIndex()) {
            int storyIndex = storyPager.getCurrentItem();

            // index of the story in the home screen list, plus one
            HomeScreenAdapter adapter = (HomeScreenAdapter) homeScreenList.getAdapter();
            // Example: a story at list index 4 gives adapter position 5; a story missing from the
            // list gives -1 + 1 = 0, and then the list only scrolls to the top.
            int homeScreenAdapterPos = adapter.indexOfStory(getKompaktApplication().getAppCard().getStories().get(storyIndex)) + 1;

            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) homeScreenList.getLayoutManager();
            // The list jumps to the top first, then to the story row when one was found.
            linearLayoutManager.scrollToPositionWithOffset(0, 0);
            if (homeScreenAdapterPos > 0) {
                int imageSize = getResources().getDimensionPixelSize(R.dimen.homescreen_image_size);
                // Example: with a list height of 1200 px and an image size of 300 px, the offset
                // is 600 - 150 = 450, which places the row's image in the middle.
                int offset = (homeScreenList.getHeight() / 2) - (imageSize / 2);
                linearLayoutManager.scrollToPositionWithOffset(homeScreenAdapterPos, offset);
            }

            // Touches are ignored during the animated return and are turned on again by the main
            // pager's listener once the home page settles.
            mainPager.setTouchEventsDisabledOnAnimation(true);
            // The main pager may intercept touches again once back on the home page.
            mainPager.setCurrentItem(pagerConfig.getHomeScreenPageIndex(), true, 2);
            mainPager.setAllowInterceptTouch(true);
            getKompaktApplication().track(R.string.track_back_to_homescreen);
        } else {
            finish();
        }
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls return the new link.
        setIntent(intent);
        handleDeepLink(intent);
    }

    @Override
    protected void onPause() {
        // Push and network listening stop here and are started again in onResume.
        unregisterPush();
        NetworkConnectivityListener networkConnectivityListener = getKompaktApplication().getNetworkConnectivityListener();
        networkConnectivityListener.stopListening();
        networkConnectivityListener.unregisterHandler(networkHandler);
        networkHandler = null;

        // The pending fetch is cancelled only when the activity is finishing, so a fetch running
        // across a plain pause is kept.
        if (isFinishing() && appCardRequest != null) {
            appCardRequest.cancel();
            appCardRequest = null;
        }
        super.onPause();
    }

    @Override
    protected void onPushReceived() {
        checkForStaleData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerPush();
        // Data age is checked on every resume, so returning to the app after more than 300 seconds
        // triggers a fetch.
        checkForStaleData();

        NetworkConnectivityListener networkConnectivityListener = getKompaktApplication().getNetworkConnectivityListener();
        networkConnectivityListener.startListening();
        // A new handler is made on each resume, matching the one cleared in onPause.
        networkHandler = new Handler(new NetworkHandlerCallback(this, networkConnectivityListener));
        networkConnectivityListener.registerHandler(networkHandler, 1);
        UpdateChecker.checkForCrashes(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The onEvent methods receive events only between onStart and onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Story changes already queued are still handled; the thread ends afterwards.
        eventExecutor.shutdown();
        // Runs after the executor shutdown above, which lets already queued tasks finish.
        super.onDestroy();
    }

    public void onTitleClick(View v) {
        // Home page: scroll the list to the top; intro page: scroll event for story -2, handled by
        // onEvent(IntroScrollEvent); otherwise the event names the current story index.
        if (mainPager.getCurrentItem() == pagerConfig.getHomeScreenPageIndex()) {
            homeScreenList.smoothScrollToPosition(0);
        } else if (mainPager.getCurrentItem() == pagerConfig.getIntroPageIndex()) {
            EventBus.getDefault().post(new IntroScrollEvent(-2, 0, true));
        } else {
            EventBus.getDefault().post(new IntroScrollEvent(storyPager.getCurrentItem(), 0, true));
        }
    }

    /**
     * Checks if there are updates and displays a message informing the user about the updating
     */
    public void refreshData() {
        // Unlike checkForStaleData, this fetches whenever online, whatever the data age.
        if (!getKompaktApplication().getNetworkConnectivityListener().isConnected()) {
            hideLoading();
            NoticeBuilder.create()
                    .withBackgroundColor(R.color.notification_bar_alert)
                    .withText(getString(R.string.no_internet_connection))
                    .build()
                    .show(this);
            noConnection = true;
        } else {
            fetchContent();
        }
    }

    /**
     * Returns true only when the current story fragment is a CommentRemovable and reports the
     * comment card as removed.
     */
    public boolean removeCommentCardFromCurrentStory() {
        Fragment currentFragment = storyPagerAdapter.getCurrentFragment(storyPager.getCurrentItem());
        return currentFragment instanceof CommentRemovable
                && ((CommentRemovable) currentFragment).removeCommentCard();
    }

    public void onMenuClick(final View v) {
        // A new popup is built only when none exists or it is not showing, so repeated clicks
        // while open do nothing.
        if (menuPopup == null || !menuPopup.isShowing()) {
            // The blurred backdrop is taken from the home screen, or from the current card view
            // while on the story page.
            View currentCardView = findViewById(R.id.homescreen);
            if (mainPager.getCurrentItem() == pagerConfig.getStoryPageIndex()) {
                currentCardView = getCurrentViewCard().cardView;
            }

            // The blur view is shown only when a bitmap could be taken from the view.
            final Bitmap bitmap = BitmapUtils.getBitmapFromView(currentCardView);
            if (bitmap != null) {
                BlurImageView blurImageView = (BlurImageView) findViewById(R.id.blur_image);
                blurImageView.setImageBitmap(bitmap);
                ViewUtils.fadeInView(blurImageView, 300, 0, true);
                blurImageView.setVisibility(View.VISIBLE);
            }

            menuPopup = new ListPopupWindow(this, null);
            menuPopup.setAnchorView(v);
            menuPopup.setContentWidth(getResources().getDimensionPixelSize(R.dimen.options_menu_width));
            // Modal, so touches outside the popup go to it rather than to the pager beneath.
            menuPopup.setModal(true);
            menuPopup.setAdapter(new MenuAdapter());
            menuPopup.setOnItemClickListener(new MenuItemClickListener(this));
            menuPopup.setOnDismissListener(new MenuDismissListener(this));
            menuPopup.show();
        }
    }

    public void onEvent(final StoryChangeEvent event) {
        // Marking the story read runs on the single event thread instead of the posting thread.
        eventExecutor.execute(new MarkStoryReadTask(this, event));
    }

    public void onEvent(final PagerResetEvent event) {
        // Only a reset for position -1 sends the intro pager back to its first card, without
        // animation.
        if (introPager != null && event.getCurrentPosition() == -1) {
            introPager.setCurrentItem(0, false);
        }
    }

    // only handled for the intro pager
    public void onEvent(final IntroScrollEvent event) {
        if (introPager != null && event.getStory() == -2) {
            introPager.setCurrentItem(event.getPositionToSet(), event.isSmooth(), 2);
        }
    }

    public void onEvent(final ListRefreshEvent event) {
        // The refresh is queued on the list's message queue rather than run inside the event call.
        homeScreenList.post(new HomeRefreshTask(this));
    }

    /**
     * Opens the highlighted story by its index in the app card; a story not in the card (-1) is
     * ignored.
     */
    public void onHomeScreenHighlightedClick() {
        Story highlightedStory = getKompaktApplication().getContentful().getHighlightedStory();
        int storyPosition = getKompaktApplication().getAppCard().getStories().indexOf(highlightedStory);
        if (storyPosition != -1) {
            onHomeScreenItemClick(storyPosition);
        }
    }

    /**
     * position is an index into the app card's stories, not the home list.
     */
    public void onHomeScreenItemClick(final int position) {
        // Reset so opening a story from home posts no StoryChangeEvent for a story left earlier.
        lastStoryIndex = -1;
        // The story pager jumps without animation while the main pager slides to the story page.
        storyPager.setCurrentItem(position, false);
        mainPager.setCurrentItem(pagerConfig.getStoryPageIndex(), true, 2);

        // Stories after the first block touch interception by the main pager, as in
        // onStorySelected.
        if (position != 0) {
            mainPager.setAllowInterceptTouch(false);
        }

        // Toolbar theme and indicator come from the opened story's first card and its own card
        // count.
        Story story = getKompaktApplication().getAppCard().getStories().get(position);
        EventBus.getDefault().post(ToolbarEvent.create()
                .withUpdateLevel(true)
                .withLevel(3)
                .withStoryIndicatorVisible(View.VISIBLE)
                .withCurrentStory(storyPager.getCurrentItem())
                .withStoryCount(storyPager.getAdapter().getCount())
                .withCategoryVisible(View.INVISIBLE)
                .withSettingsVisible(View.VISIBLE)
                .withTopGradient(View.VISIBLE)
                .withBackVisible(View.VISIBLE)
                .withTheme(story.getFields().getCards().get(0).getTheme())
                .build());
        EventBus.getDefault().post(PageEvent.create()
                .withUpdateLevel(true)
                .withLevel(3)
                .withVisibility(View.VISIBLE)
                .withCurrentPage(0)
                .withPageCount(story.getFields().getCards().size())
                .withKey(story.getSys().getId())
                .withTheme(story.getFields().getCards().get(0).getTheme())
                .withCommentPosition(story.getCommentCardPosition())
                .withCommentResultPosition(story.getCommentResultCardPosition())
                .build());
        getKompaktApplication().track(R.string.track_jump_from_homescreen_to_story);
    }
}
