/*
 * Handles a Retresco answer: parses the JSON array of classifications, stores it for the story on
 * the service, and reports either the entry matching the requested term or the story's most
 * popular adjective; errors go straight to the callback.
 */
package de.minetor.kompakt.retresco;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import de.minetor.kompakt.retresco.model.RetrescoClassification;

import java.util.Arrays;
import java.util.List;

/**
 * Keeps the story's adjective list the service answered with and reports to the callback.
 */
final class RetrescoListener implements Response.Listener<String>, Response.ErrorListener {
    final RetrescoService service;
    final String storyId;
    final String term;
    final RetrescoCallback callback;

    RetrescoListener(RetrescoService service, String storyId, String term, RetrescoCallback callback) {
        this.service = service;
        this.storyId = storyId;
        this.term = term;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        List<RetrescoClassification> list = Arrays.asList(service.gson.fromJson(response, RetrescoClassification[].class));
        // Stored under the story id before getMostPopularAdjective is asked about that id.
        service.adjectives.put(storyId, list);
        RetrescoClassification result = service.getMostPopularAdjective(storyId);
        for (RetrescoClassification adjective : list) {
            // A case-insensitive match replaces the fallback, the last match winning; a null term
            // never matches.
            if (adjective.getTerm().equalsIgnoreCase(term)) {
                result = adjective;
            }
        }
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (callback != null) {
            callback.onError(error);
        }
    }
}
