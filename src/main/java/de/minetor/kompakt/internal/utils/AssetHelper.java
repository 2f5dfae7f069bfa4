package de.minetor.kompakt.internal.utils;

import android.content.Context;
import android.util.Log;

import com.smartadserver.android.library.util.FileUtils;

import de.minetor.kompakt.KompaktApplication;
import de.minetor.kompakt.contentful.model.AppCard;
import de.minetor.kompakt.contentful.model.Asset;
import de.minetor.kompakt.contentful.model.Card;
import de.minetor.kompakt.contentful.model.Story;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * Keeps the content's pictures in the app's storage, with the SDK's {@link FileUtils}: the folder
 * "assets" holds one folder per card id, with each picture of the card under its asset id.
 */
public final class AssetHelper implements Runnable {

    private static final String DIRECTORY = "assets";
    private final Context context;
    private final AppCard appCard;

    private AssetHelper(Context context, AppCard appCard) {
        this.context = context;
        this.appCard = appCard;
    }

    /**
     * Downloads, on a new thread, the pictures of the AppCard's cards that are not stored yet.
     */
    public static void downloadAssets(KompaktApplication app, AppCard appCard) {
        // Each call starts its own thread, so two downloads may run at the same time.
        new Thread(new AssetHelper(app, appCard)).start();
    }

    /**
     * Removes the folders of all cards that are not among the given ones (all cards of the new
     * content); does nothing without them.
     */
    public static void handleDeletedCards(KompaktApplication app, ArrayList<Card> newCards) {
        if (newCards == null) {
            return;
        }
        // A set keeps the lookup per folder constant in time.
        HashSet<String> ids = new HashSet<>();
        for (Card card : newCards) {
            ids.add(card.getId());
        }
        for (File folder : app.getDir(DIRECTORY, Context.MODE_PRIVATE).listFiles()) {
            // Folder names are card ids, as written by run.
            if (!ids.contains(folder.getName())) {
                FileUtils.deleteRecursive(folder);
            }
        }
    }

    @Override
    public void run() {
        // getDir creates the folder when it is missing.
        File directory = context.getDir(DIRECTORY, Context.MODE_PRIVATE);
        // One failed download ends the whole loop; the pictures after it wait for the next run.
        try {
            for (Story story : appCard.getStories()) {
                for (Card card : story.getFields().getCards()) {
                    // Both the picture and the preview picture are fetched; null means the card
                    // has none.
                    for (Asset asset : new Asset[]{card.getPicture(), card.getPreviewPicture()}) {
                        if (asset != null && asset.getUrl() != null) {
                            // E.g. card "abc" with asset "xyz" is stored as abc/xyz in the assets
                            // folder.
                            String path = card.getId() + "/" + asset.getSys().getId();
                            // A stored file is never fetched again, even if the asset's url
                            // changes.
                            if (!new File(directory, path).exists()) {
                                FileUtils.downloadFileToPath(context, asset.getUrl(), DIRECTORY, path);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // offline or a server error: the missing pictures are fetched with the next content
            Log.w(DIRECTORY, "Download failed", e);
        }
    }
}
