/*
 * Records one edit step: the affected layer, a matrix, and whether the layer was new, added or
 * deleted.
 */
package selviria.photoeditor.sunglassesphotoeditor;

import android.graphics.Matrix;

public class EditHistoryEntry {
	public enum ActionType {
		NEW, ADD, DELETE,
	};

	BitmapLayer layer;
	Matrix matrix;
	ActionType type;

	public EditHistoryEntry(BitmapLayer layer, Matrix matrix,
							ActionType type) {
		this.layer = layer;
		this.matrix = matrix;

		this.type = type;
	}
}
