package de.minetor.kompakt.retresco;

import com.android.volley.VolleyError;

import de.minetor.kompakt.retresco.model.RetrescoClassification;

/**
 * Result of a Retresco request, delivered on the main thread.
 */
public interface RetrescoCallback {

    /**
     * @param adjective the posted adjective, or after loading a list the most popular one (null when none)
     */
    void onSuccess(RetrescoClassification adjective);

    /**
     * Called on a network failure or an error status; the stored list then stays as it was.
     */
    void onError(VolleyError error);
}
