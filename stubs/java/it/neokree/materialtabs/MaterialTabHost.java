package it.neokree.materialtabs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Small replacement for MaterialTabHost of the MaterialTabs library (it.neokree), which no
 * registry serves; written from its caller MainActivity (and the activity_main layout), with only
 * the members it calls. It lays its tabs out in one row of equal cells. The first tab added starts
 * selected; setSelectedNavigationItem selects one tab and unselects the others without calling
 * onTabSelected (that comes only from a tap).
 */
public class MaterialTabHost extends LinearLayout {

    private final List<MaterialTab> tabs = new ArrayList<>();

    public MaterialTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public MaterialTab newTab() {
        return new MaterialTab(getContext());
    }

    public void addTab(MaterialTab tab) {
        tab.attach(this, tabs.size());
        tabs.add(tab);
        addView(tab.getView(), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        if (tab.getPosition() == 0) {
            tab.activateTab();
        } else {
            tab.disableTab();
        }
    }

    public void setSelectedNavigationItem(int position) {
        for (MaterialTab tab : tabs) {
            if (tab.getPosition() == position) {
                tab.activateTab();
            } else {
                tab.disableTab();
            }
        }
    }
}
