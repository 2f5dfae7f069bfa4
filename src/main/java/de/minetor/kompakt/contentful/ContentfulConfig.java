package de.minetor.kompakt.contentful;

import android.content.Context;
import android.content.SharedPreferences;

import ch.handelszeitung.kompakt.R;

import de.minetor.kompakt.KompaktApplication;

/**
 * The Contentful settings, read once: each from the {@link KompaktApplication#SETTINGS}
 * preferences, or from the resource of the same name when the key is absent.
 */
public class ContentfulConfig {

    private final String baseUrl;
    private final String accessToken;
    private final String appCardName;
    private final int storiesLimit;

    public ContentfulConfig(Context context) {
        // Values are read once here. A changed preference reaches only the next ContentfulConfig,
        // and getAppCard builds one per fetch.
        SharedPreferences settings = context.getSharedPreferences(KompaktApplication.SETTINGS, Context.MODE_PRIVATE);
        baseUrl = settings.getString("contentful_base_url", context.getString(R.string.contentful_base_url));
        accessToken = settings.getString("contentful_access_token", context.getString(R.string.contentful_access_token));
        appCardName = settings.getString("contentful_app_card_name", context.getString(R.string.contentful_app_card_name));
        // getInt throws ClassCastException if the key holds a value that is not an int.
        storiesLimit = settings.getInt("contentful_stories_limit",
                context.getResources().getInteger(R.integer.contentful_stories_limit));
    }

    /**
     * The space URL that the requests append /content_types and /entries to.
     */
    public String getBaseUrl() {
        return baseUrl;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * Name of the content type whose entry is the AppCard.
     */
    public String getAppCardName() {
        return appCardName;
    }

    /**
     * Most stories fetched; negative for no limit.
     */
    public int getStoriesLimit() {
        return storiesLimit;
    }
}
