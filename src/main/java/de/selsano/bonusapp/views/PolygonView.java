/*
 * A quadrilateral the user can edit by touch. Callers hand in four corners with setPoints, or
 * first key an unordered list of four points with getOrderedPoints. The view draws their outline
 * and a handle at each corner, shifted by left and top. A drag moves the nearest handle but keeps
 * it inside the image area. getPoints returns the edited corners. Nothing is drawn unless the map
 * holds exactly four entries.
 */
package de.selsano.bonusapp.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.selsano.bonusapp.R;

/**
 * The four corners a photo is cropped to, drawn over the image with a handle at each corner that
 * the user drags. Points are in the coordinates of the image below the view, which lies inside it
 * by the scan padding, and sideways also by half a handle, as the callers size the view. Keys 0 to
 * 3 are top left, top right, bottom left and bottom right.
 */
public class PolygonView extends View {
    /**
     * Keyed 0 to 3. The PointF objects belong to the view: setPoints copies them in, and a drag
     * changes them in place.
     */
    private final Map<Integer, PointF> points = new HashMap<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float left;
    private final float top;
    private final float handleRadius;
    private Integer dragged;

    public PolygonView(Context context) {
        this(context, null);
    }

    public PolygonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources resources = context.getResources();
        handleRadius = resources.getDimension(R.dimen.crop_handle_width) / 2;
        top = resources.getDimension(R.dimen.scanPadding);
        left = top + handleRadius;
        linePaint.setColor(Color.BLUE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(3 * resources.getDisplayMetrics().density);
        handlePaint.setColor(Color.BLUE);
        handlePaint.setAlpha(160);
    }

    public Map<Integer, PointF> getPoints() {
        // A new map, so callers cannot rearrange the keys. The PointF values are still the view's
        // own, though, and later drags change them.
        return new HashMap<>(points);
    }

    public void setPoints(Map<Integer, PointF> newPoints) {
        points.clear();
        for (Map.Entry<Integer, PointF> entry : newPoints.entrySet()) {
            points.put(entry.getKey(), new PointF(entry.getValue().x, entry.getValue().y));
        }
        invalidate();
    }

    /**
     * Sorts points by their side of the centre into the keys above.
     */
    public Map<Integer, PointF> getOrderedPoints(List<PointF> list) {
        PointF centre = new PointF();
        for (PointF point : list) {
            // Each point is added divided by the count, which gives the mean. An empty list leaves
            // the centre at 0,0 and the result empty.
            centre.offset(point.x / list.size(), point.y / list.size());
        }
        Map<Integer, PointF> ordered = new HashMap<>();
        for (PointF point : list) {
            // Above the centre adds 0 and below adds 2; left adds 0 and right adds 1. Example:
            // (10,10), (90,12), (8,80) and (95,85) average to (50.75,46.75), which keys them 0, 1,
            // 2 and 3. Two points on the same side get the same key, and the later one replaces
            // the earlier, leaving fewer than four entries.
            ordered.put((point.y < centre.y ? 0 : 2) + (point.x < centre.x ? 0 : 1), point);
        }
        return ordered;
    }

    /**
     * A shape is valid when each of the four corners holds one point.
     */
    public boolean isValidShape(Map<Integer, PointF> pointFMap) {
        return pointFMap.size() == 4;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isValidShape(points)) {
            return;
        }
        Path path = new Path();
        // Visits the corners in ring order (top left, top right, bottom right, bottom left), so
        // the outline does not cross itself as the key order 0-1-2-3 would.
        int[] outline = {0, 1, 3, 2};
        for (int i = 0; i < outline.length; i++) {
            PointF point = points.get(outline[i]);
            if (i == 0) {
                path.moveTo(left + point.x, top + point.y);
            } else {
                path.lineTo(left + point.x, top + point.y);
            }
        }
        path.close();
        canvas.drawPath(path, linePaint);
        for (PointF point : points.values()) {
            canvas.drawCircle(left + point.x, top + point.y, handleRadius, handlePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Removes the same offsets that onDraw adds, which puts the touch in image coordinates.
        float x = event.getX() - left;
        float y = event.getY() - top;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragged = null;
                float nearest = Float.MAX_VALUE;
                for (Map.Entry<Integer, PointF> entry : points.entrySet()) {
                    float distance = (float) Math.hypot(entry.getValue().x - x, entry.getValue().y - y);
                    // Picks the closest handle within three handle radii of the touch. If none is
                    // that close, false is returned and the view receives no further events of
                    // this gesture.
                    if (distance < nearest && distance <= handleRadius * 3) {
                        nearest = distance;
                        dragged = entry.getKey();
                    }
                }
                return dragged != null;
            case MotionEvent.ACTION_MOVE:
                if (dragged != null) {
                    // Clamps the corner to the image area, whose size is the view's size less
                    // twice left and twice top, so a corner cannot be dragged off the image.
                    points.get(dragged).set(Math.max(0, Math.min(x, getWidth() - 2 * left)),
                            Math.max(0, Math.min(y, getHeight() - 2 * top)));
                    invalidate();
                }
                return true;
            default:
                // UP, CANCEL and every other action end the drag.
                dragged = null;
                return true;
        }
    }
}
