/*
 * Gives Gson the full ArrayList<Asset> type through TypeToken subclassing, so each element parses
 * as an Asset.
 */
package de.minetor.kompakt.contentful.fetch;

import com.google.gson.reflect.TypeToken;

import de.minetor.kompakt.contentful.model.Asset;

import java.util.ArrayList;

final class AssetListType extends TypeToken<ArrayList<Asset>> {
    final StoriesRequest request;

    AssetListType(StoriesRequest request) {
        this.request = request;
    }
}
