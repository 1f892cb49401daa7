package android.support.v13.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the support-v13 FragmentPagerAdapter (pages as framework fragments), which no
 * registry serves. Each page is a fragment kept in the fragment manager under a tag made of the
 * pager's id and the page index: a page the pager leaves is detached, and attached again when the
 * pager comes back to it. Only the page shown has its menu and user-visible hint on.
 */
public abstract class FragmentPagerAdapter extends PagerAdapter {
    private final FragmentManager manager;
    private FragmentTransaction pending;
    private Fragment shown;

    public FragmentPagerAdapter(FragmentManager manager) {
        this.manager = manager;
    }

    /** The fragment for a page that the manager does not hold yet. */
    public abstract Fragment getItem(int position);

    private FragmentTransaction transaction() {
        if (pending == null) {
            pending = manager.beginTransaction();
        }
        return pending;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String tag = "page:" + container.getId() + ":" + position;
        Fragment page = manager.findFragmentByTag(tag);
        if (page == null) {
            page = getItem(position);
            transaction().add(container.getId(), page, tag);
        } else {
            transaction().attach(page);
        }
        if (page != shown) {
            page.setMenuVisibility(false);
            page.setUserVisibleHint(false);
        }
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object page) {
        transaction().detach((Fragment) page);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object page) {
        if (page == shown) {
            return;
        }
        if (shown != null) {
            shown.setMenuVisibility(false);
            shown.setUserVisibleHint(false);
        }
        shown = (Fragment) page;
        if (shown != null) {
            shown.setMenuVisibility(true);
            shown.setUserVisibleHint(true);
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (pending != null) {
            pending.commitAllowingStateLoss();
            pending = null;
            manager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object page) {
        return ((Fragment) page).getView() == view;
    }
}
