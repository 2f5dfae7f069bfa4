/*
 * Gives Gson the full ArrayList<Story> type through TypeToken subclassing, so each element parses
 * as a Story.
 */
package de.minetor.kompakt.contentful.fetch;

import com.google.gson.reflect.TypeToken;

import de.minetor.kompakt.contentful.model.Story;

import java.util.ArrayList;

final class StoryListType extends TypeToken<ArrayList<Story>> {
    final StoriesRequest request;

    StoryListType(StoriesRequest request) {
        this.request = request;
    }
}
