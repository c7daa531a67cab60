package it.neokree.materialtabs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Small replacement for MaterialTab of the MaterialTabs library (it.neokree), which no registry
 * serves; written from its caller MainActivity, with only the members it calls. A tab is an icon
 * in a cell of MaterialTabHost: the selected tab shows its icon fully opaque, the others at 60%.
 * A tap on an unselected tab selects it in its host and calls onTabSelected; a tap on the
 * selected tab calls onTabReselected.
 */
public class MaterialTab implements View.OnClickListener {

    private final FrameLayout view;
    private final ImageView icon;
    private MaterialTabHost host;
    private MaterialTabListener listener;
    private boolean active;
    private int position;

    MaterialTab(Context context) {
        view = new FrameLayout(context);
        icon = new ImageView(context);
        view.addView(icon, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        view.setOnClickListener(this);
    }

    public MaterialTab setIcon(Drawable drawable) {
        icon.setImageDrawable(drawable);
        return this;
    }

    public void setIconColor(int color) {
        icon.setColorFilter(color);
    }

    public MaterialTab setTabListener(MaterialTabListener listener) {
        this.listener = listener;
        return this;
    }

    public int getPosition() {
        return position;
    }

    void attach(MaterialTabHost host, int position) {
        this.host = host;
        this.position = position;
    }

    View getView() {
        return view;
    }

    void activateTab() {
        icon.setImageAlpha(0xFF);
        active = true;
    }

    void disableTab() {
        icon.setImageAlpha(0x99);
        active = false;
        if (listener != null) {
            listener.onTabUnselected(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (active) {
            if (listener != null) {
                listener.onTabReselected(this);
            }
            return;
        }
        if (host != null) {
            host.setSelectedNavigationItem(position);
        } else {
            activateTab();
        }
        if (listener != null) {
            listener.onTabSelected(this);
        }
    }
}
