package com.talvenia.drawing.adapters;

import android.support.v4.a.j;
import android.support.v4.a.o;
import android.support.v4.a.s;

import java.util.ArrayList;
import java.util.List;

public class PagerAdapter extends s {

    /**
     * Both lists are static, so every PagerAdapter instance shares the same pages, and clearAll on
     * one empties them for all.
     */
    public static List<String> mFragmentTitle = new ArrayList<>();
    public static List<j> mFragmentList = new ArrayList<>();

    public PagerAdapter(o fm) {
        super(fm);
    }


    /**
     * The fragment and its title are added together, so index n in both lists refers to the same
     * page.
     */
    public void addFrament(j fragment, String title){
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
    public j getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragmentTitle.get(position);
    }
}
