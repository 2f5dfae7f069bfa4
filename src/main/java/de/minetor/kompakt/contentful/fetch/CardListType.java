/*
 * Gives Gson the full ArrayList<Card> type through TypeToken subclassing, so each element parses
 * as a Card.
 */
package de.minetor.kompakt.contentful.fetch;

import com.google.gson.reflect.TypeToken;

import de.minetor.kompakt.contentful.model.Card;

import java.util.ArrayList;

final class CardListType extends TypeToken<ArrayList<Card>> {
    final StoriesRequest request;

    CardListType(StoriesRequest request) {
        this.request = request;
    }
}
