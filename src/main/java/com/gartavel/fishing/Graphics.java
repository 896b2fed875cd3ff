/*
 * Gives J2ME-style drawing calls over an Android Canvas. Calls that take int rectangles use one
 * shared Paint whose colour comes from setColor and whose style each call sets. The other calls
 * take the caller's Paint. updateCanvas must hand in each frame's Canvas before drawing. anchorX
 * and anchorY turn a J2ME anchor into a top-left corner; drawBitmap and GString both use them.
 */
package com.gartavel.fishing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

/**
 * J2ME-style drawing over the Canvas that the surface hands out for each frame. Anchors are the
 * J2ME ones: 1 HCENTER, 2 VCENTER, 4 LEFT, 8 RIGHT, 0x10 TOP, 0x20 BOTTOM.
 */
public class Graphics {
	/**
	 * Replaced each frame by updateCanvas; never null.
	 */
	private Canvas canvas;
	/**
	 * Keeps its colour between calls, but each shape call sets its style, so a fill never draws as
	 * a stroke left over from drawRect or drawLine.
	 */
	private final Paint paint = new Paint();

	public Graphics(Canvas c) {
		updateCanvas(c);
	}

	/** Without a surface to lock (null), frames are drawn into a canvas that keeps nothing. */
	public void updateCanvas(Canvas c) {
		canvas = c != null ? c : new Canvas();
	}

	public void setColor(int argb) {
		paint.setColor(argb);
	}

	public void setClip(int x, int y, int w, int h) {
		// REPLACE drops the earlier clip, so each call sets the clip afresh instead of narrowing
		// it.
		canvas.clipRect(x, y, x + w, y + h, Region.Op.REPLACE);
	}

	public void clipRect(float l, float t, float r, float b, Region.Op op) {
		canvas.clipRect(l, t, r, b, op);
	}

	public void fillRect(int x, int y, int w, int h) {
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(x, y, x + w, y + h, paint);
	}

	public void drawRect(int x, int y, int w, int h) {
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(x, y, x + w, y + h, paint);
	}

	public void drawRect(RectF r, Paint p) {
		canvas.drawRect(r, p);
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawLine(x1, y1, x2, y2, paint);
	}

	public void drawRoundRect(int x, int y, int w, int h, int arcW, int arcH) {
		paint.setStyle(Paint.Style.STROKE);
		// J2ME arc sizes are diameters and Canvas wants radii, so both are halved: arcW 20 becomes
		// radius 10.
		canvas.drawRoundRect(new RectF(x, y, x + w, y + h), arcW / 2f, arcH / 2f, paint);
	}

	public void fillRoundRect(int x, int y, int w, int h, int arcW, int arcH) {
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRoundRect(new RectF(x, y, x + w, y + h), arcW / 2f, arcH / 2f, paint);
	}

	public void drawRoundRect(RectF r, float rx, float ry, Paint p) {
		canvas.drawRoundRect(r, rx, ry, p);
	}

	public void drawRoundRect(float l, float t, float r, float b, float rx, float ry, Paint p) {
		canvas.drawRoundRect(new RectF(l, t, r, b), rx, ry, p);
	}

	public void drawText(String s, float x, float y, Paint p) {
		canvas.drawText(s, x, y, p);
	}

	public void drawBitmap(Bitmap b, float x, float y, int anchor) {
		// The anchor is turned into the bitmap's top-left corner; a null Paint draws it as it is.
		canvas.drawBitmap(b, anchorX(x, b.getWidth(), anchor), anchorY(y, b.getHeight(), anchor), null);
	}

	public void drawBitmap(Bitmap b, Rect src, Rect dst) {
		canvas.drawBitmap(b, src, dst, null);
	}

	static float anchorX(float x, float w, int anchor) {
		// HCENTER is tested before RIGHT and wins if both bits are set; with neither, x is the
		// left edge. For x 100 and width 40: anchor 1 gives 80, anchor 8 gives 60.
		if ((anchor & 1) != 0) return x - w / 2;
		if ((anchor & 8) != 0) return x - w;
		return x;
	}

	static float anchorY(float y, float h, int anchor) {
		// VCENTER wins over BOTTOM in the same way; TOP, or no vertical bit, leaves y as the top.
		if ((anchor & 2) != 0) return y - h / 2;
		if ((anchor & 0x20) != 0) return y - h;
		return y;
	}
}
