package de.minetor.kompakt.internal.adapters;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import ch.handelszeitung.kompakt.R;

import de.minetor.kompakt.AdSettings;
import de.minetor.kompakt.internal.utils.AdjectiveStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the main pager, which are the views laid out inside it: the intro tutorial (while
 * there is an unread intro), the ad tutorial (when shown), the home screen and the stories.
 * An index is -1 when its page is not there.
 */
public class PagerConfig extends PagerAdapter {

    private final Activity activity;
    private final List<View> pages = new ArrayList<>();
    private boolean noData;
    /**
     * Starts as true, so the intro page appears only after setNoTutorial(false).
     */
    private boolean noTutorial = true;
    private boolean shouldDisableIntro;

    public PagerConfig(Activity activity, boolean noData) {
        this.activity = activity;
        this.noData = noData;
        // An intro fully read in an earlier run is left out from the start.
        shouldDisableIntro = AdjectiveStore.getInstance().isIntroFullyRead();
        updatePages();
    }

    /**
     * Lists the pages again; an intro read before is left out.
     */
    private void updatePages() {
        // The order is intro, ad tutorial, home screen, story. With every page present, the home
        // screen is at 2. Without data, it is the only page, at 0.
        pages.clear();
        if (!noData && !noTutorial && !shouldDisableIntro) {
            pages.add(activity.findViewById(R.id.intro_page));
        }
        if (!noData && AdSettings.showAdTutorial) {
            pages.add(activity.findViewById(R.id.ad_page));
        }
        pages.add(activity.findViewById(R.id.homescreen));
        if (!noData) {
            pages.add(activity.findViewById(R.id.story_page));
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // The pages are listed again before super, so that the positions the pager then asks for
        // match the new list.
        updatePages();
        super.notifyDataSetChanged();
    }

    public void setNoData(boolean noData) {
        this.noData = noData;
        notifyDataSetChanged();
    }

    public void setNoTutorial(boolean noTutorial) {
        this.noTutorial = noTutorial;
        notifyDataSetChanged();
    }

    /**
     * Marks the intro as read; its page goes at the next change of the pages, so it is not taken
     * away while it is shown.
     */
    public void setShouldDisableIntro(boolean shouldDisableIntro) {
        this.shouldDisableIntro = shouldDisableIntro;
    }

    public int getIntroPageIndex() {
        return pages.indexOf(activity.findViewById(R.id.intro_page));
    }

    public int getAdPageIndex() {
        return pages.indexOf(activity.findViewById(R.id.ad_page));
    }

    public int getHomeScreenPageIndex() {
        return pages.indexOf(activity.findViewById(R.id.homescreen));
    }

    public int getStoryPageIndex() {
        return pages.indexOf(activity.findViewById(R.id.story_page));
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Pages are views already in the layout. Instantiating only shows them and destroying only
        // hides them; nothing is added or removed.
        View page = pages.get(position);
        page.setVisibility(View.VISIBLE);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((View) object).setVisibility(View.GONE);
    }

    @Override
    public int getItemPosition(Object object) {
        // A page that is no longer listed gets POSITION_NONE, so the pager destroys it, which
        // hides its view.
        int position = pages.indexOf(object);
        return position >= 0 ? position : POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
