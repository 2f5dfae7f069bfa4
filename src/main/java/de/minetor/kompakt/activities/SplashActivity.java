package de.minetor.kompakt.activities;

import android.content.Intent;
import android.os.Bundle;

import com.android.volley.VolleyError;

import ch.handelszeitung.kompakt.R;

import de.minetor.kompakt.contentful.AppCardRequest;
import de.minetor.kompakt.contentful.ContentfulStore;
import de.minetor.kompakt.contentful.fetch.AppCardFetchCallback;
import de.minetor.kompakt.contentful.model.AppCard;
import de.minetor.kompakt.internal.BaseKompaktActivity;
import de.minetor.kompakt.internal.utils.NoticeBuilder;

/**
 * The launcher: shows the cached content at once, or loads the content first when none is cached,
 * then opens the {@link MainActivity}, with the story link it was started with.
 */
public class SplashActivity extends BaseKompaktActivity {

    /**
     * Set only while a fetch runs and cleared when it ends, so onDestroy cancels only a live one.
     */
    AppCardRequest appCardRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        ContentfulStore store = getKompaktApplication().getContentful();
        // Cached content wins: the main activity opens at once, and no fetch starts here.
        AppCard cached = store.getCachedAppCard();
        if (cached != null) {
            openMainActivity(cached);
        } else {
            // The store may return a fetch that is already running; the callback given here
            // replaces the earlier one.
            appCardRequest = store.getAppCard(new SplashLoadCallback(this, store));
        }
    }

    @Override
    protected void onDestroy() {
        if (appCardRequest != null) {
            // Cancelling keeps a destroyed splash from opening MainActivity later. onCancelled
            // below does nothing.
            appCardRequest.cancel();
        }
        super.onDestroy();
    }

    final void openMainActivity(AppCard appCard) {
        appCardRequest = null;
        getKompaktApplication().setAppCard(appCard);
        // The launch intent's action and data go along, so a story link reaches MainActivity.
        startActivity(new Intent(getIntent().getAction(), getIntent().getData(), this, MainActivity.class));
        // finish keeps the splash out of the back stack.
        finish();
    }

    final void showError() {
        // The screen stays with its error notice; no retry starts from here.
        appCardRequest = null;
        NoticeBuilder.create()
                .withBackgroundColor(R.color.notification_bar_alert)
                .withText(getString(R.string.splash_loading_error))
                .build()
                .show(this);
    }

    /**
     * Opens the content once it is loaded, or shows the error.
     */
    static class SplashLoadCallback implements AppCardFetchCallback {

        private final SplashActivity activity;
        private final ContentfulStore store;

        SplashLoadCallback(SplashActivity activity, ContentfulStore store) {
            this.activity = activity;
            this.store = store;
        }

        @Override
        public void onSuccess(AppCard appCard) {
            // null means nothing new since the last fetch: the cached content is the current one
            AppCard content = appCard != null ? appCard : store.getCachedAppCard();
            // content is also null when nothing is cached, which leaves only the error.
            if (content != null) {
                activity.openMainActivity(content);
            } else {
                activity.showError();
            }
        }

        @Override
        public void onError(VolleyError error) {
            activity.showError();
        }

        @Override
        public void onCancelled() {
        }
    }
}
