/*
 * Lists settingsItem entries as cards, each showing an icon loaded by Glide and a name. View
 * holders look up their card, switch, title and icon views once. Each bind then sets only the icon
 * and title from the entry at that position.
 */
package com.talvenia.drawing.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talvenia.drawing.R;
import com.talvenia.drawing.models.settingsItem;

import java.util.List;

public class SettingsAdapter extends RecyclerView.Adapter<SettingsAdapter.MyViewHolder> {

    private Context context;
    private List<settingsItem> itemList;


    /**
     * Caches the card's child views. The card's click listener is set once here, not at bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private SwitchCompat switchNotification;
        private TextView textTitle;
        private ImageView imageIcon;
        private RelativeLayout cardSettings;

        public MyViewHolder(View view) {
            super(view);
            cardSettings = (RelativeLayout) view.findViewById(R.id.rl_card_settings);
            switchNotification = (SwitchCompat) view.findViewById(R.id.switch_notification_settings);
            textTitle = (TextView) view.findViewById(R.id.text_title_settings);
            imageIcon = (ImageView) view.findViewById(R.id.img_icon_settings);

            cardSettings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }


    public SettingsAdapter(Context context, List<settingsItem> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context and without attaching, leaving it to RecyclerView to
        // add the row.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.settings_item_list, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Whatever getIcon returns is handed to Glide as the model to load. The adapter's context
        // scopes the request.
        Glide.with(context).load(itemList.get(position).getIcon()).into(holder.imageIcon);
        holder.textTitle.setText(itemList.get(position).getName());
    }

    @Override
    public int getItemCount() {
        // One card per entry in the list given to the constructor.
        return itemList.size();
    }
}
