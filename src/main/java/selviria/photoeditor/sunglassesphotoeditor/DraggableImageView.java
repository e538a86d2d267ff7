package selviria.photoeditor.sunglassesphotoeditor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * The editor's photo with layers (text or bitmaps) drawn over it, each at its own transform; a
 * finger on a layer drags it, a touch that misses every layer goes to the views beneath.
 */
public class DraggableImageView extends ImageView {
    /**
     * List order is draw order: the last layer is drawn on top and is the first one findLayer
     * tries.
     */
    private ArrayList<BitmapLayer> layers = new ArrayList<BitmapLayer>();
    private BitmapLayer selectedLayer;
    private float lastX, lastY;

    public DraggableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Lays the layer over the middle of the view, above the layers added before it.
     */
    public void addLayer(BitmapLayer layer) {
        Matrix matrix = new Matrix();
        // Uses the view's current size: a 600 px wide view and a 200 px wide bitmap put the
        // layer's left edge at 200.
        matrix.setTranslate((getWidth() - layer.bitmap.getWidth()) / 2f,
                (getHeight() - layer.bitmap.getHeight()) / 2f);
        layer.setTransform(matrix);
        layers.add(layer);
        invalidate();
    }

    public void clear() {
        layers.clear();
        // The selection goes too, so a gesture still running cannot move a layer that is no longer
        // in the list.
        selectedLayer = null;
    }

    /**
     * The topmost layer under the point, or null.
     */
    private BitmapLayer findLayer(float x, float y) {
        for (int i = layers.size() - 1; i >= 0; i--) {
            BitmapLayer layer = layers.get(i);
            // The touch is taken into the layer's own pixels, so a moved, scaled or turned layer
            // is hit exactly where it shows.
            Matrix inverse = new Matrix();
            layer.getTransform().invert(inverse);
            float[] point = {x, y};
            inverse.mapPoints(point);
            // Right and bottom edges are exclusive: an x equal to the bitmap width misses.
            if (point[0] >= 0 && point[1] >= 0 && point[0] < layer.bitmap.getWidth()
                    && point[1] < layer.bitmap.getHeight())
                return layer;
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The photo is drawn first, so layers always sit above it.
        super.onDraw(canvas);
        for (BitmapLayer layer : layers)
            canvas.drawBitmap(layer.bitmap, layer.getTransform(), null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            selectedLayer = findLayer(event.getX(), event.getY());
            // Refusing the down means this view gets no more events for the gesture; they go to
            // the views beneath.
            if (selectedLayer == null)
                return false;
            selectedLayer.setSelected(true);
        } else if (selectedLayer == null) {
            return false;
        } else if (action == MotionEvent.ACTION_MOVE) {
            Matrix matrix = new Matrix(selectedLayer.getTransform());
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            selectedLayer.setTransform(matrix);
            invalidate();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            selectedLayer.setSelected(false);
            selectedLayer = null;
        }
        // Kept for every event, the down included, so the first move is measured from where the
        // finger went down.
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
