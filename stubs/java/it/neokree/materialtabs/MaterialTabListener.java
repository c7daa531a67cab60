package it.neokree.materialtabs;

/**
 * Plain stand-in for MaterialTabListener of the MaterialTabs library (it.neokree), which no
 * registry serves; written from its caller MainActivity.
 */
public interface MaterialTabListener {
    void onTabSelected(MaterialTab tab);

    void onTabReselected(MaterialTab tab);

    void onTabUnselected(MaterialTab tab);
}
