package de.minetor.kompakt.retresco;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.google.gson.Gson;

import ch.handelszeitung.kompakt.R;

import de.minetor.kompakt.KompaktApplication;
import de.minetor.kompakt.retresco.model.RetrescoClassification;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Client of the Retresco adjective service: loads, classifies and posts the adjectives of a story
 * and keeps the last list loaded for each story.
 */
public class RetrescoService {

    final Gson gson = new Gson();
    /**
     * Filled by RetrescoListener with one list per story, replaced on each answer.
     */
    final Map<String, List<RetrescoClassification>> adjectives = new HashMap<>();
    private final String baseUrl;
    private final RequestQueue queue;

    public RetrescoService(Context context) {
        String defaultUrl = context.getString(R.string.retresco_base_url);
        // A base url stored in the settings overrides the resource default.
        baseUrl = context.getSharedPreferences(KompaktApplication.SETTINGS, Context.MODE_PRIVATE)
                .getString("retresco_base_url", defaultUrl);
        queue = ((KompaktApplication) context.getApplicationContext()).getDataRequestQueue();
    }

    private void send(int method, String storyId, String path, Map<String, Object> body, String term, RetrescoCallback callback) {
        RetrescoListener listener = new RetrescoListener(this, storyId, term, callback);
        // The url is base/stories/<story id><path>, e.g. base/stories/42/adjectives; the body is
        // JSON only when given.
        queue.add(new RetrescoRequest(method, baseUrl + "/stories/" + storyId + path,
                body == null ? null : gson.toJson(body), listener));
    }

    /**
     * @return the adjectives loaded last for the story, or null if none were loaded
     */
    public List<RetrescoClassification> getAdjectives(String storyId) {
        return adjectives.get(storyId);
    }

    /**
     * @return the loaded adjective with the most votes, or null if no adjective has a vote
     */
    public RetrescoClassification getMostPopularAdjective(String storyId) {
        RetrescoClassification popular = null;
        List<RetrescoClassification> list = adjectives.get(storyId);
        if (list != null) {
            for (RetrescoClassification adjective : list) {
                // Strict greater-than keeps the first of equal counts; adjectives with zero votes
                // are never chosen.
                if (adjective.getCount() > 0 && (popular == null || adjective.getCount() > popular.getCount())) {
                    popular = adjective;
                }
            }
        }
        return popular;
    }

    /**
     * Loads the story's adjectives with their tonality and votes.
     */
    public void getListOfAdjectives(String storyId, RetrescoCallback callback) {
        send(Request.Method.GET, storyId, "/adjectives", null, null, callback);
    }

    /**
     * Votes for an adjective of the story; the callback receives it classified.
     */
    public void postAdjective(String storyId, String term, String comment, RetrescoCallback callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("term", term);
        body.put("text", comment);
        // The term goes to the listener so that its classification from the answer reaches the
        // callback.
        send(Request.Method.POST, storyId, "/adjectives", body, term, callback);
    }

    /**
     * Has the card's default adjectives classified for the story, without votes.
     */
    public void testAdjectives(String storyId, List<String> terms, String comment, RetrescoCallback callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("terms", terms);
        body.put("text", comment);
        // No term is passed, so the callback gets the most popular adjective of the returned list.
        send(Request.Method.POST, storyId, "/test", body, null, callback);
    }
}
