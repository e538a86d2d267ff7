/*
 * Holds one image together with three matrices: a transform, a display matrix and a rotate matrix.
 * It also keeps selected and dirty flags. Each matrix setter stores a copy, so later changes to
 * the caller's Matrix do not affect the layer. Each getter returns the stored instance, so
 * changing it changes the layer.
 */
package selviria.photoeditor.sunglassesphotoeditor;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitmapLayer {
	private Matrix transform;
	/**
	 * Stays null until setDisplayMatrix is called. The same holds for the rotate matrix and the
	 * transform.
	 */
	private Matrix displayMatrix = null;
    public  Bitmap bitmap;
	private boolean dirty;
	private boolean selected;
	private int index = -1;

	private Matrix rotateMatrix = null;

	/**
	 * A new layer starts clean and unselected. Subclasses may replace bitmap after this call.
	 */
	public BitmapLayer(Bitmap bitmap) {
		this.bitmap = bitmap;
		dirty = false;
	}

	public Matrix getDisplayMatrix() {
        return displayMatrix;
    }

    public void setDisplayMatrix(Matrix matrix) {
        displayMatrix = null;
        displayMatrix = new Matrix(matrix);
    }

    /**
	 * Sets whether this layer is selected.
	 *
	 * @param bool true to mark this layer as selected
	 */
	public void setSelected(boolean bool) {
		selected = bool;
	}

	public Matrix getRotateMatrix() {
		return rotateMatrix;
	}

	public void setRotateMatrix(Matrix matrix) {
		rotateMatrix = null;
		rotateMatrix = new Matrix(matrix);
	}

	public void markDirty() {
		dirty = true;
	}

	public void setTransform(Matrix matrix) {
		transform = null;
		transform = new Matrix(matrix);
	}

	public void clearDirty() {
		dirty = false;
	}

	public boolean isSelected() {
		return selected;
	}

	public Matrix getTransform() {
		return transform;
	}
}
