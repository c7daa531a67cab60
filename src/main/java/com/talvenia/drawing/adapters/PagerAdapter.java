/*
 * Feeds a fragment pager from two parallel lists, where the fragment at index i is shown under the
 * title at index i.
 */
package com.talvenia.drawing.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PagerAdapter extends FragmentPagerAdapter {

    /**
     * Both lists are static, so every PagerAdapter instance shares them. addFrament appends to
     * both and clearAll empties both, which keeps them the same length so that getPageTitle
     * matches getItem.
     */
    public static List<String> mFragmentTitle = new ArrayList<>();
    public static List<Fragment> mFragmentList = new ArrayList<>();

    public PagerAdapter(FragmentManager fm) {
        super(fm);
    }


    public void addFrament(Fragment fragment, String title){
        mFragmentList.add(fragment);
        mFragmentTitle.add(title);
    }

    public void clearAll(){
        this.mFragmentTitle.clear();
        this.mFragmentList.clear();
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragmentTitle.get(position);
    }
}
