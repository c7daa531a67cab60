package com.brarilix.lib.drawing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Grid of colours to pick from: the first row runs from black to white, the other rows run
 * through the hues at falling brightness. A touch picks the colour under the finger; the bar
 * under the grid shows the picked colour.
 */
public class ColorPicker extends View {

    private static final int COLUMNS = 12;
    private static final int ROWS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color = Color.BLACK;

    public ColorPicker(Context context) {
        super(context);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public int getColor() {
        return color;
    }

    /**
     * Colour of the cell in the given column and row.
     */
    private static int cellColor(int column, int row) {
        if (row == 0) {
            int grey = 255 * column / (COLUMNS - 1);
            return Color.rgb(grey, grey, grey);
        }
        float[] hsv = {360f * column / COLUMNS, row < 3 ? row / 2f : 1f, row < 3 ? 1f : 1f - (row - 2) / 3f};
        return Color.HSVToColor(hsv);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Square cells, plus one row's height for the bar with the picked colour.
        setMeasuredDimension(width, resolveSize(width * (ROWS + 1) / COLUMNS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / (float) COLUMNS;
        float cellHeight = getHeight() / (float) (ROWS + 1);
        for (int row = 0; row < ROWS; row++) {
            for (int column = 0; column < COLUMNS; column++) {
                paint.setColor(cellColor(column, row));
                canvas.drawRect(column * cellWidth, row * cellHeight, (column + 1) * cellWidth, (row + 1) * cellHeight, paint);
            }
        }
        paint.setColor(color);
        canvas.drawRect(0, ROWS * cellHeight, getWidth(), getHeight(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int column = (int) (event.getX() * COLUMNS / getWidth());
        int row = (int) (event.getY() * (ROWS + 1) / getHeight());
        if (column >= 0 && column < COLUMNS && row >= 0 && row < ROWS) {
            setColor(cellColor(column, row));
        }
        return true;
    }
}
