/*
 * Supplies the pages of a tabbed pager: position 0 creates a HomeFragment and position 1 an
 * AboutFragment, while the page count is whatever the caller passes in.
 */
package com.quaviren.tpstudent.trackmybus;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class MainPagerAdapter extends FragmentPagerAdapter {

    int tabCount;

    public MainPagerAdapter(FragmentManager fm, int tabCount) {
        super(fm);
        this.tabCount = tabCount;

    }

    @Override
    public int getCount() {
        return tabCount;
    }

    /**
     * Any position beyond 1 returns null, so tabCount must be at most 2.
     */
    @Override
    public Fragment getItem(int position) {
        switch(position){
            case 0:
                HomeFragment homeFragment = new HomeFragment();
                return homeFragment;

            case 1:
                AboutFragment aboutFragment = new AboutFragment();
                return aboutFragment;

        }
        return null;
    }
}
