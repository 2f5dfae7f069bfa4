package de.minetor.kompakt.contentful.fetch;

import android.net.Uri;

import de.minetor.kompakt.contentful.model.Asset;
import de.minetor.kompakt.contentful.model.Card;
import de.minetor.kompakt.contentful.model.CardType;
import de.minetor.kompakt.contentful.model.ContentType;
import de.minetor.kompakt.contentful.model.EntrySys;
import de.minetor.kompakt.contentful.model.Story;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Puts fetched content together: finds content types, links stories, cards, locations and assets
 * by id, and orders the stories of the home screen list.
 */
public final class ContentfulUtils {

    static ContentType findContentTypeWithName(String name, ArrayList<ContentType> contentTypes) {
        for (ContentType type : contentTypes) {
            // Exact, case-sensitive match on the name, and the first match wins. A type with a
            // null name throws here.
            if (type.getName().equals(name)) {
                return type;
            }
        }
        return null;
    }

    /**
     * Replaces the AppCard's story links by the fetched stories, in the AppCard's order, and each
     * link inside them by the included entry or asset; links that were not fetched are dropped.
     * Each entry's sys gets its full content type, each card its CardType (from that type's name),
     * story id, last-card flag and html text, and each asset the URL that the views load: its
     * protocol-relative URL with the scheme of the Contentful base URL.
     */
    static void connectContentfulObjects(ContentfulObjects data) {
        String scheme = Uri.parse(data.config.getBaseUrl()).getScheme() + ":";
        Map<String, ContentType> types = new HashMap<>();
        for (ContentType type : data.contentTypes) {
            types.put(type.getSys().getId(), type);
        }
        // Assets, cards and stories share one id map, so ids must be unique across all three
        // kinds. Otherwise a later put replaces an earlier one and the casts below can fail.
        Map<String, Object> byId = new HashMap<>();
        for (Asset asset : data.assets) {
            asset.setUrl(scheme + asset.getOriginalUrl());
            byId.put(asset.getSys().getId(), asset);
        }
        for (Card card : data.cards) {
            byId.put(card.getId(), card);
            setContentType(card.getSys(), types);
        }
        for (Story story : data.stories) {
            byId.put(story.getSys().getId(), story);
            setContentType(story.getSys(), types);
        }
        ArrayList<Story> stories = new ArrayList<>();
        for (Story link : data.appCard.getStories()) {
            Story story = (Story) byId.get(link.getSys().getId());
            // Links whose story is missing from the response are skipped. The remaining stories
            // keep the AppCard's order.
            if (story == null) {
                continue;
            }
            ArrayList<Card> cards = resolve(story.getFields().getCards(), byId);
            for (Card card : cards) {
                card.setCardType(CardType.fromName(card.getSys().getContentType().getName()));
                card.setStoryId(story.getSys().getId());
                if (card.getPicture() != null) {
                    // A picture whose asset was not included becomes null.
                    card.setPicture((Asset) byId.get(card.getPicture().getSys().getId()));
                }
                if (card.getPreviewPicture() != null) {
                    card.setPreviewPicture((Asset) byId.get(card.getPreviewPicture().getSys().getId()));
                }
                if (card.getFields().getLocations() != null) {
                    card.getFields().setLocations(resolve(card.getFields().getLocations(), byId));
                }
                if (card.getFields().getText() != null) {
                    // Only newlines are changed, each into <br>; the rest of the text is left as
                    // it is.
                    card.getFields().setFormattedCachedText(card.getFields().getText().replace("\n", "<br>"));
                }
            }
            // Each kept story needs at least one resolved card, or get(-1) throws.
            cards.get(cards.size() - 1).setLastCard(true);
            story.getFields().setCards(cards);
            stories.add(story);
        }
        data.appCard.setStories(stories);
    }

    private static void setContentType(EntrySys sys, Map<String, ContentType> types) {
        // An id missing from the fetched types sets the content type to null.
        sys.setContentType(types.get(sys.getContentType().getSys().getId()));
    }

    private static ArrayList<Card> resolve(ArrayList<Card> links, Map<String, Object> byId) {
        ArrayList<Card> cards = new ArrayList<>();
        for (Card link : links) {
            Card card = (Card) byId.get(link.getId());
            if (card != null) {
                cards.add(card);
            }
        }
        return cards;
    }

    /**
     * The stories of the home screen list: all but the highlighted story (shown above the list)
     * and the ad stories, unread ones first, each group in content order. Each story's home screen
     * index becomes its position in the list.
     */
    public static ArrayList<Story> updateHomeScreenIndex(ArrayList<Story> stories, String highlightedStoryId) {
        ArrayList<Story> list = new ArrayList<>();
        // Pass 0 collects unread stories and pass 1 collects read ones. Example: A unread, B read,
        // C unread, D an ad gives A=0, C=1, B=2.
        for (int pass = 0; pass < 2; pass++) {
            for (Story story : stories) {
                if (story.isRead() == (pass == 1) && !story.isAdvertisement()
                        && !story.getSys().getId().equals(highlightedStoryId)) {
                    story.setHomeScreenIndex(list.size());
                    list.add(story);
                }
            }
        }
        return list;
    }
}
