package de.minetor.kompakt.internal.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import de.minetor.kompakt.retresco.model.RetrescoClassification;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void deepLinkGivesTheStoryIdOfKompaktStoryLinksOnly() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("kompakt://story/abc123"));
        assertTrue(DeepLinkHelper.isDeepLink(app, link));
        assertEquals("abc123", DeepLinkHelper.getStoryId(link));
        // With no path after the story host there is no id, so null is returned.
        assertNull(DeepLinkHelper.getStoryId(new Intent(Intent.ACTION_VIEW, Uri.parse("kompakt://story"))));
        // The scheme, the host and the presence of a link each have to match: https, a card host
        // and an intent with no data are all rejected.
        assertFalse(DeepLinkHelper.isDeepLink(app, new Intent(Intent.ACTION_VIEW, Uri.parse("https://story/abc123"))));
        assertFalse(DeepLinkHelper.isDeepLink(app, new Intent(Intent.ACTION_VIEW, Uri.parse("kompakt://card/abc123"))));
        assertFalse(DeepLinkHelper.isDeepLink(app, new Intent(Intent.ACTION_MAIN)));
    }

    @Test
    public void adjectiveStoreKeepsIntroFlagAndChoicesForANewInstance() {
        // Values are written through the current instance and read back after init(app) through
        // getInstance, so they have to outlive the re-init.
        AdjectiveStore.getInstance().setIntroFullyRead(true);
        AdjectiveStore.getInstance().setChosenAdjective("s1", new RetrescoClassification("klug", RetrescoClassification.NEGATIVE));
        AdjectiveStore.init(app);
        AdjectiveStore store = AdjectiveStore.getInstance();
        assertTrue(store.isIntroFullyRead());
        assertEquals("klug", store.getChosenAdjective("s1").getTerm());
        assertEquals(RetrescoClassification.NEGATIVE, store.getChosenAdjective("s1").getTonalityType());
        // A story with no stored choice gives null.
        assertNull(store.getChosenAdjective("s2"));
    }

    @Test
    public void updateTimeIsMinutesOrHoursAgoWithinADayElseTheDate() {
        // Five minutes ago gives "vor 5 Min.". Passing true prefixes "Aktualisiert", and 3 h 1 min
        // gives "3 Std.", so the leftover minute is dropped. Three days ago gives "am" and the
        // dd.MM.yyyy date. An unparsable string gives the empty string.
        assertEquals("vor 5 Min.", DateFormatter.getUpdatedArticle(app, iso(5 * 60), false));
        assertEquals("Aktualisiert vor 3 Std.", DateFormatter.getUpdatedArticle(app, iso(3 * 3600 + 60), true));
        Date old = new Date(System.currentTimeMillis() - 3 * 86400000L);
        assertEquals("am " + new SimpleDateFormat("dd.MM.yyyy", Locale.GERMAN).format(old),
                DateFormatter.getUpdatedArticle(app, iso(3 * 86400), false));
        assertEquals("", DateFormatter.getUpdatedArticle(app, "gestern", false));
    }

    /**
     * Formats the instant secondsAgo before now in UTC with milliseconds and a literal Z, e.g.
     * iso(300) is five minutes ago.
     */
    private static String iso(long secondsAgo) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(System.currentTimeMillis() - secondsAgo * 1000));
    }
}
