package de.minetor.kompakt.internal.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import de.minetor.kompakt.retresco.model.RetrescoClassification;

/**
 * Keeps, across starts, whether the intro was read and the adjective the reader chose for each
 * story.
 */
public class AdjectiveStore {

    private static final String PREFERENCES = "adjectives";
    private static final String INTRO_READ = "intro_fully_read";
    private static final String CHOSEN = "chosen_";
    /**
     * This is null until init has run, and getInstance returns that null.
     */
    private static AdjectiveStore instance;
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    private AdjectiveStore(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Opens the store; called once when the application starts.
     */
    public static void init(Context context) {
        instance = new AdjectiveStore(context);
    }

    public static AdjectiveStore getInstance() {
        return instance;
    }

    public boolean isIntroFullyRead() {
        return preferences.getBoolean(INTRO_READ, false);
    }

    public void setIntroFullyRead(boolean read) {
        preferences.edit().putBoolean(INTRO_READ, read).apply();
    }

    /**
     * @return the adjective chosen for the story, or null
     */
    public RetrescoClassification getChosenAdjective(String storyId) {
        // A story with no entry gives a null string, and Gson returns null for it.
        return gson.fromJson(preferences.getString(CHOSEN + storyId, null), RetrescoClassification.class);
    }

    public void setChosenAdjective(String storyId, RetrescoClassification adjective) {
        // apply writes in the background; the new value can be read at once. A null adjective is
        // stored as "null" and read back as null.
        preferences.edit().putString(CHOSEN + storyId, gson.toJson(adjective)).apply();
    }
}
