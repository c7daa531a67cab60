/*
 * Runs the tracing screen for one drawing. onCreate fills the step pager and background image,
 * then adds a DrawView to the drawing frame with the stored stroke size. Menu items switch the
 * DrawView paint between pen and eraser, change its colour or size, or save; the size goes through
 * PrefUtil, so later sessions start with it. Each finished stroke calls onDrawChanged, which
 * enables Save.
 */
package com.talvenia.drawing.ui.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.talvenia.drawing.R;
import com.talvenia.drawing.adapters.ImageArraysPagerAdapter;
import com.talvenia.drawing.utilities.Constants;
import com.talvenia.drawing.utilities.LogDebug;
import com.talvenia.drawing.utilities.PrefUtil;
import com.brarilix.lib.drawing.ColorPickerDialog;
import com.brarilix.lib.interfaces.OnDrawChangedListener;
import com.brarilix.lib.utils.Base;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Shows the step images of one drawing in a pager above a canvas laid over the drawing's
 * background. It reads "name", "background" and "image_list_array" from the launching intent's
 * extras. Finger strokes draw with the pen or erase with the eraser; save writes background and
 * strokes as a PNG into the folder SavedFragment lists.
 */
public class DrawingActivity extends BaseActivity implements OnDrawChangedListener {

    /**
     * Menu item ids; onOptionsItemSelected switches on them, so each must differ from the others
     * and from android.R.id.home.
     */
    private static final int MENU_PEN = 1;
    private static final int MENU_ERASER = 2;
    private static final int MENU_COLOR = 3;
    private static final int MENU_SIZE = 4;
    private static final int MENU_SAVE = 5;

    /**
     * Stroke width used while no size has been stored (the stored size reads 0 then).
     */
    private static final int DEFAULT_SIZE = 20;
    private static final int MAX_SIZE = 100;

    private FrameLayout drawingFrame;
    private DrawView drawView;
    /**
     * Set by the first finished stroke and never cleared, so Save stays enabled for the rest of
     * this activity, also after a save.
     */
    private boolean isDrawChanged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawing);
        Base.initialize(this);

        // getExtras() is null when the intent carries none, so name and background then stay null.
        Bundle extras = getIntent().getExtras();
        String name = extras != null ? extras.getString(Constants.KeyExtraName) : null;
        String background = extras != null ? extras.getString(Constants.KeyExtraBackground) : null;
        ArrayList<String> imageList = getIntent().getStringArrayListExtra(Constants.KeyExtraImageListArray);

        setToolbarTitle(getResources().getString(R.string.app_name));
        setToolbarSubTitle(name);
        setToolbar();

        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new ImageArraysPagerAdapter(this, imageList));

        Glide.with(this).load(background).into((ImageView) findViewById(R.id.image_background));

        drawingFrame = (FrameLayout) findViewById(R.id.drawing_frame);
        drawView = new DrawView(this);
        drawView.setOnDrawChangedListener(this);
        drawView.setSize(getPenEraseSize());
        // Added in code as the frame's last child, so the DrawView is drawn above the frame's
        // other children.
        drawingFrame.addView(drawView);
    }

    /**
     * A stored 0 means no size was chosen or the slider was left at 0; both give DEFAULT_SIZE.
     * Stored 0 gives 20, stored 35 gives 35.
     */
    private int getPenEraseSize() {
        int size = PrefUtil.getPenEraseSizePref();
        return size == 0 ? DEFAULT_SIZE : size;
    }

    @Override
    public void onDrawChanged() {
        // Save is offered once something is drawn.
        isDrawChanged = true;
        // Makes the system call onPrepareOptionsMenu again, which enables Save.
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_PEN, Menu.NONE, R.string.drawing_pen).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menu.add(Menu.NONE, MENU_ERASER, Menu.NONE, R.string.drawing_eraser).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menu.add(Menu.NONE, MENU_COLOR, Menu.NONE, R.string.drawing_color);
        menu.add(Menu.NONE, MENU_SIZE, Menu.NONE, R.string.drawing_size);
        menu.add(Menu.NONE, MENU_SAVE, Menu.NONE, R.string.drawing_save);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(MENU_SAVE).setEnabled(isDrawChanged);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;
            case MENU_PEN:
                // Pen and eraser share one Paint, so switching keeps the current colour and width.
                drawView.setEraser(false);
                return true;
            case MENU_ERASER:
                drawView.setEraser(true);
                return true;
            case MENU_COLOR:
                // The dialog starts from the paint's colour; a pick made while the eraser is on is
                // kept for the pen, since CLEAR ignores colour.
                new ColorPickerDialog(this, drawView.getColor(), new ColorPickerDialog.OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int newColor) {
                        drawView.setColor(newColor);
                    }
                }).show();
                return true;
            case MENU_SIZE:
                sizeDialog();
                return true;
            case MENU_SAVE:
                saveDrawing();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * A slider for the pen and eraser size; OK stores it and applies it.
     */
    private void sizeDialog() {
        final SeekBar seekBar = new SeekBar(this);
        seekBar.setMax(MAX_SIZE);
        // Starts at the effective size, so the slider shows 20 before any size is stored.
        seekBar.setProgress(getPenEraseSize());

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.MyAlertDialog);
        alertDialog.setTitle(getResources().getString(R.string.drawing_size));
        alertDialog.setView(seekBar);
        alertDialog.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The raw progress is stored; 0 is read back as DEFAULT_SIZE, so the stroke width
                // never becomes 0 this way.
                PrefUtil.setPenEraseSizePref(seekBar.getProgress());
                drawView.setSize(getPenEraseSize());
            }
        });
        alertDialog.setNegativeButton(getResources().getString(R.string.cancel), null);
        alertDialog.show();
    }

    /**
     * Draws the frame (background image and strokes) into a bitmap and writes it as a PNG into
     * Pictures/<app_name without spaces>.
     */
    private void saveDrawing() {
        // The folder is app_name with its spaces removed, so an app name My App gives
        // Pictures/MyApp.
        File file = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                getResources().getString(R.string.app_name).replace(" ","").trim());
        // mkdirs also creates missing parents; if it fails, opening the file below throws and the
        // not-saved toast shows.
        if (!file.exists()) {
            file.mkdirs();
        }
        try {
            // createBitmap throws when the frame has not been laid out (width or height 0), which
            // also ends in the not-saved toast.
            Bitmap bitmap = Bitmap.createBitmap(drawingFrame.getWidth(), drawingFrame.getHeight(), Bitmap.Config.ARGB_8888);
            // Drawing the frame renders its children as well, so the PNG holds the strokes
            // together with whatever the frame shows under them.
            drawingFrame.draw(new Canvas(bitmap));
            // The millisecond time gives each save a new file unless two saves fall in the same
            // millisecond.
            FileOutputStream out = new FileOutputStream(new File(file, System.currentTimeMillis() + Constants.IMG_TYPE_PNG));
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                // finally closes the stream even when compress throws; an error from close also
                // reaches the catch.
                out.close();
            }
            Toast.makeText(this, getResources().getString(R.string.drawing_saved), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            LogDebug.printStackTrace(e);
            Toast.makeText(this, getResources().getString(R.string.drawing_not_saved), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Transparent layer over the background: finger strokes are drawn onto a bitmap in the pen
     * colour, or cleared from it with the eraser, at the current size. Each finished stroke is
     * reported to the OnDrawChangedListener.
     */
    static class DrawView extends View {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Created in onSizeChanged at the view's size; null until the view is first laid out with
         * a non-zero size.
         */
        private Bitmap bitmap;
        private Canvas bitmapCanvas;
        private float lastX, lastY;
        private OnDrawChangedListener onDrawChangedListener;

        DrawView(Context context) {
            super(context);
            paint.setColor(Color.BLACK);
            // STROKE style with round cap and join makes drawPoint a round dot as wide as the
            // stroke and joins segments smoothly.
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
        }

        void setOnDrawChangedListener(OnDrawChangedListener onDrawChangedListener) {
            this.onDrawChangedListener = onDrawChangedListener;
        }

        void setSize(int size) {
            paint.setStrokeWidth(size);
        }

        int getColor() {
            return paint.getColor();
        }

        void setColor(int color) {
            paint.setColor(color);
        }

        void setEraser(boolean eraser) {
            // CLEAR sets pixels under the stroke to transparent, so the views behind the DrawView
            // show through; null goes back to normal drawing.
            paint.setXfermode(eraser ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // createBitmap rejects a zero size. Any size change gives a new empty bitmap, so
            // strokes drawn before it are dropped.
            if (w > 0 && h > 0) {
                bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                bitmapCanvas = new Canvas(bitmap);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, 0, 0, null);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Before the first sizing there is nothing to draw on; returning false leaves the
            // gesture to other views.
            if (bitmapCanvas == null) {
                return false;
            }
            float x = event.getX();
            float y = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    bitmapCanvas.drawPoint(x, y, paint);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Each move draws from the previous point, so a stroke is a chain of short
                    // segments.
                    bitmapCanvas.drawLine(lastX, lastY, x, y, paint);
                    break;
                case MotionEvent.ACTION_UP:
                    bitmapCanvas.drawLine(lastX, lastY, x, y, paint);
                    if (onDrawChangedListener != null) {
                        onDrawChangedListener.onDrawChanged();
                    }
                    break;
            }
            // Updated for every action, including DOWN, so the first MOVE starts at the touch-down
            // point.
            lastX = x;
            lastY = y;
            invalidate();
            return true;
        }
    }
}
