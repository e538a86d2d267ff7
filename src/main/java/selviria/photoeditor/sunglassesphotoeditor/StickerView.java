/*
 * Keeps one sticker bitmap and a single Matrix that maps it onto the view; drawing, hit tests and
 * handle positions all come from that matrix through corners and onSticker. A touch-down picks the
 * mode. On the delete handle it calls the listener at once. On the resize handle it enters RESIZE.
 * On the sticker it enters DRAG and notifies the listener. Anywhere else it declines the touch, so
 * other views can take it. Move events then change the matrix from the last point, and up or
 * cancel return to NONE. The listener is called without a null check, so it must be set before
 * touches arrive.
 */
package selviria.photoeditor.sunglassesphotoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A full-size overlay holding one sticker. In edit mode it shows a frame with a delete handle (red,
 * top left) and a resize/rotate handle (green, bottom right); a drag on the sticker moves it, a
 * drag on the resize handle scales and turns it about its centre.
 */
public class StickerView extends View {
    /**
     * Radius in pixels, used both to draw each handle and as the touch zone around its centre.
     */
    private static final float HANDLE_RADIUS = 30f;
    private static final int NONE = 0, DRAG = 1, RESIZE = 2;

    private Bitmap bitmap;
    private Matrix matrix = new Matrix();
    private boolean inEdit;
    private OperationListener operationListener;
    private int mode = NONE;
    private float lastX, lastY;
    private Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint resizePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    public StickerView(Context context, int index) {
        super(context);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(3);
        deletePaint.setColor(Color.rgb(229, 57, 53));
        resizePaint.setColor(Color.rgb(67, 160, 71));
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    /**
     * The sticker starts in the middle of the view once the view has its size.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only the first sizing centres the sticker, so later size changes keep the user's
        // placement. A bitmap set after the view was sized keeps the identity matrix and sits at
        // the top left.
        if (oldw == 0 && oldh == 0 && bitmap != null)
            matrix.setTranslate((w - bitmap.getWidth()) / 2f, (h - bitmap.getHeight()) / 2f);
    }

    /**
     * The sticker's corners on the view: top left, top right, bottom right, bottom left.
     */
    private float[] corners() {
        // The points are x,y pairs in bitmap space. Mapping them through the matrix puts them in
        // view space, so they follow any move, scale and turn.
        float[] points = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(),
                0, bitmap.getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    private boolean onSticker(float x, float y) {
        Matrix inverse = new Matrix();
        // The inverse takes the touch into bitmap space, where testing against the plain rectangle
        // is exact even for a turned sticker.
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] < bitmap.getWidth()
                && point[1] < bitmap.getHeight();
    }

    private static boolean near(float handleX, float handleY, float x, float y) {
        return Math.hypot(x - handleX, y - handleY) <= HANDLE_RADIUS;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null)
            return;
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            float[] c = corners();
            // Each step joins one corner to the next, and the modulo closes the frame from the
            // fourth corner back to the first.
            for (int i = 0; i < 8; i += 2)
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], framePaint);
            // From the corner order, corner 0 (top left) gets the delete handle and corner 2
            // (bottom right) gets the resize handle.
            canvas.drawCircle(c[0], c[1], HANDLE_RADIUS, deletePaint);
            canvas.drawCircle(c[4], c[5], HANDLE_RADIUS, resizePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (bitmap == null)
                    return false;
                float[] c = corners();
                // Delete is tested first, so on a sticker small enough for both handles to
                // overlap, a touch in the overlap deletes it.
                if (inEdit && near(c[0], c[1], x, y)) {
                    operationListener.onDeleteClick();
                    return true;
                }
                if (inEdit && near(c[4], c[5], x, y)) {
                    mode = RESIZE;
                } else if (onSticker(x, y)) {
                    mode = DRAG;
                    // A sticker not yet in edit mode is passed to onEdit on its first touch, and
                    // every touch on the sticker raises it through onTop.
                    if (!inEdit)
                        operationListener.onEdit(this);
                    operationListener.onTop(this);
                } else {
                    // Declining a touch that misses the sticker and its handles lets it reach the
                    // views under this full-size overlay.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == RESIZE) {
                    // The bitmap centre is mapped through the current matrix. Scaling and turning
                    // about that point leave it fixed.
                    float[] center = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
                    matrix.mapPoints(center);
                    // The scale is the ratio of the finger's distances from the centre, and the
                    // angle is the change in its bearing. A finger moving from 100 px right of the
                    // centre to 200 px below it gives scale 2 and a turn of 90 degrees.
                    float before = (float) Math.hypot(lastX - center[0], lastY - center[1]);
                    float after = (float) Math.hypot(x - center[0], y - center[1]);
                    float degrees = (float) Math.toDegrees(Math.atan2(y - center[1], x - center[0])
                            - Math.atan2(lastY - center[1], lastX - center[0]));
                    // A last point exactly on the centre gives a zero distance, and skipping the
                    // scale then avoids a division by zero.
                    if (before > 0)
                        matrix.postScale(after / before, after / before, center[0], center[1]);
                    matrix.postRotate(degrees, center[0], center[1]);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        // The point is stored on every event, including the down, so the first move is measured
        // from where the finger landed.
        lastX = x;
        lastY = y;
        return true;
    }
}
