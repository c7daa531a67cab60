/*
 * Shows a list of image files in a RecyclerView and decodes each file into the row's ImageView
 * through BitmapUtil.decode with 150 by 150 arguments each time the row is bound. The constructor
 * also sets the shared MyApplication.context and records the display size. Each holder shows its
 * progress bar when it is created and hides it once an image has been bound.
 */
package com.talvenia.drawing.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.RequestOptions;
import com.talvenia.drawing.R;
import com.talvenia.drawing.app.MyApplication;
import com.brarilix.lib.utils.BitmapUtil;

import java.io.File;
import java.util.List;

public class FullListDownloadsScreenAdapter extends RecyclerView.Adapter<FullListDownloadsScreenAdapter.MyViewHolder> {
    private Context context;
    /**
     * Files are shown in list order; a null list makes getItemCount return 0.
     */
    private List<File> imagesItemList;
    int screenHeight;
    int screenWidth;

    public FullListDownloadsScreenAdapter(List<File> imagesItemList, Context context) {
        this.imagesItemList = imagesItemList;
        this.context = context;
        // The app-wide MyApplication.context gets the application context, so no activity is
        // kept in it after it finishes.
        MyApplication.context = context.getApplicationContext();
        // The screen size is read once here, so rotating the device does not update these fields.
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Display.getSize gives the area available to the app, which can be smaller than the
        // physical screen when system bars take up space.
        this.screenWidth = size.x;
        this.screenHeight = size.y;
    }

    public int getItemCount() {
        if (this.imagesItemList == null) {
            return 0;
        }
        return this.imagesItemList.size();
    }

    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The decode runs synchronously on the thread that binds rows, and it runs again each time
        // a recycled holder is bound to the row.
        holder.imageView.setImageBitmap(BitmapUtil.decode(this.imagesItemList.get(position), 150, 150));
        // The row layout may have no progress_bar view, so the bar is null-checked here and in the
        // holder.
        if (holder.progressBar != null) {
            holder.progressBar.setVisibility(View.GONE);
        }
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            }
        });
    }

    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_saved, parent, false));
    }

    /**
     * This is an inner class rather than a static one, so the holder can reach the adapter's
     * context for its Glide request.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout container;
        private ImageView imageView;
        private ProgressBar progressBar;

        /**
         * Looks views up once per holder; the progress bar starts visible and stays visible until
         * the first bind hides it.
         */
        public MyViewHolder(View view) {
            super(view);
            this.container = ((RelativeLayout) view.findViewById(R.id.container));
            this.imageView = ((ImageView) view.findViewById(R.id.image_view));
            this.progressBar = ((ProgressBar) view.findViewById(R.id.progress_bar));
            if (this.progressBar != null) {
                this.progressBar.setVisibility(View.VISIBLE);
            }
            RequestOptions options = new RequestOptions();
            options.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
            Glide.with(FullListDownloadsScreenAdapter.this.context).asBitmap().load(R.drawable.splash_screen).apply(options).into(new SimpleTarget<Bitmap>(200, 200) {
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    new BitmapDrawable(FullListDownloadsScreenAdapter.this.context.getResources(), resource);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    }
                }
            });
        }
    }
}
