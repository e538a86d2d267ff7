/*
 * Renders possibly multi-line text at 80 px into a new bitmap sized to fit. That bitmap replaces
 * the one given to the constructor. Lines are 96 px apart and start 10 px from the left edge.
 */
package selviria.photoeditor.sunglassesphotoeditor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

public class TextLayer extends BitmapLayer {
	private String text;
	private Paint paint;
	private int textSize;

	private int textX, textY;

	public TextLayer(Bitmap bitmap, String text, int color, Typeface tf) {
		super(bitmap);
		this.text = text;
		this.textSize = 80;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		paint.setTextSize(textSize);
		paint.setTypeface(tf);

		// Measuring uses paint, so paint must be fully configured first. For empty text this gives
		// one blank line: 16 px wide and 96 px high.
		int[] result = measureLines(text);
		int height = result[1];
		int width = result[0];

		textX = 10;
		// Baseline of the first line, 15 px above the bottom of its 96 px band: y = 81.
		textY = textSize + 16 - 15;

		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawLines(canvas, paint, text);

		this.bitmap = bitmap;
	}

	private void drawLines(Canvas canvas, Paint paint, String text) {
		// Runs of newlines count as one break, so "a\n\nb" gives two lines, not three.
		String[] separated = text.split("\\n+");

		canvas.drawText(separated[0], textX, textY, paint);

		for (int i = 0; i < separated.length; i++) {
			if (i != 0) {
				// Each line sits one 96 px band (textSize + 16) below the one before it.
				float v = i * (textSize + 16);
				canvas.drawText(separated[i], textX, textY + v, paint);
			}
		}
	}

	private int[] measureLines(String text) {
		int[] result = new int[2];
		String[] separated = text.split("\\n+");

		// The height is one 96 px band per line. For example, three lines give 288 px.
		int height = separated.length * (textSize + 16);
		int width = 0;
		for (int i = 0; i < separated.length; i++) {
			// The width is the widest line plus 16 px. For example, a line measuring 200 px gives
			// a width of 216.
			int w = (int) paint.measureText(separated[i]) + 16;
			if (w > width)
				width = w;
		}

		result[0] = width;
		result[1] = height;
		return result;
	}
}
