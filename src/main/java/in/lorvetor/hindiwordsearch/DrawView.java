package in.lorvetor.hindiwordsearch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;

/**
 * Laid over the grid: draws the line of every found word and the stroke being dragged, as thick
 * round-capped strokes in translucent colours, so the letters show through.
 */
public class DrawView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ArrayList<Line> lines = new ArrayList<>();
    private float startX, startY, endX, endY;
    private int color;
    private boolean colorFlag = true;

    public DrawView(Context context) {
        super(context);
        // Style and cap are set once. onDraw changes only the width and the colour per line.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * colorFlag false marks the stroke still being dragged. A finished stroke is not drawn as
     * such: a found word's line is kept in lines, and a miss leaves nothing.
     */
    public void setPoints(float startX, float startY, float endX, float endY, int color,
                          ArrayList<Line> lines, boolean colorFlag) {
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
        this.color = color;
        // The caller's list is held, not copied, so later additions to it show on the next draw.
        this.lines = lines;
        this.colorFlag = colorFlag;
        // Setting the fields alone does not redraw; invalidate schedules onDraw.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // About three quarters of a cell of the 9-cell grid.
        paint.setStrokeWidth(getWidth() / 12f);
        for (Line line : lines) {
            paint.setColor(line.color);
            canvas.drawLine(line.startX, line.startY, line.endX, line.endY, paint);
        }
        // The dragged stroke is drawn after the found lines, so it sits on top of them.
        if (!colorFlag) {
            paint.setColor(color);
            canvas.drawLine(startX, startY, endX, endY, paint);
        }
    }
}
