/*
 * Draws an edited picture through the view matrix, and builds side-by-side collages of a blended
 * image with face thumbnails. Each static buildCollage method splits the full image height into
 * equal rows separated by GAP pixels. It scales thumbnail column widths to match the image's
 * aspect ratio and paints everything onto a new black ARGB_8888 bitmap that it returns. The source
 * face from ProcessActivity always fills the top-left cell, and face list entries fill the
 * remaining cells in order: left column top to bottom, then the right column. At draw time
 * displayMode picks whether the overlay or the source bitmap is shown, and setDisplayMode copies
 * the chosen mode into templateIndex.
 */
package com.velvitia.face.blender.surface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;

import com.velvitia.base.util.BitmapUtil;
import com.velvitia.face.blender.ProcessActivity;
import com.velvitia.face.blender.util.EditCallback;
import com.velvitia.face.blender.util.FaceMesh;

/**
 * Shows the blended result and builds collages that place it next to
 * columns of the source face thumbnails.
 */
public class CollageSurface extends BaseTransformTool {
	/**
	 * Set by setActivity; the static builders receive their activity as an argument instead.
	 */
	private ProcessActivity activity = null;
	/**
	 * Starts at 1 and is overwritten by every setDisplayMode call; setStyle changes displayMode
	 * without touching it.
	 */
	public int templateIndex = 1;

	/**
	 * Pixel spacing between the image and the columns and between stacked thumbnails; every
	 * builder derives its row heights and offsets from it, so changing it reshapes all layouts.
	 */
	public static final int GAP = 10;

	/**
	 * Writes the inherited displayMode directly instead of going through setDisplayMode, so
	 * templateIndex keeps its previous value; draw shows the source bitmap when this is 1.
	 */
	public void setStyle(int style)
	{
		displayMode = style;
	}

	public CollageSurface(View parent, Matrix matrix, Bitmap bitmap, EditCallback callback)
	{
		super(parent, matrix, bitmap, callback);
	}

	public void setActivity(ProcessActivity activity) {
		this.activity = activity;
	}

	/**
	 * Builds a left column of two thumbnails beside the full image, which sits on the right, and
	 * needs at least one face list entry. Example for an 800x1000 image: halfWidth = (1000-10)/2 =
	 * 495 and sideWidth = 800*495/1000 = 396. The result is 1206x1000, with the image at x=406 and
	 * the second thumbnail at y=505.
	 */
	public static Bitmap buildCollage2(ProcessActivity activity, Bitmap image, Context context) {
		int halfWidth = (image.getHeight() - GAP) / 2;

		// Multiplying before dividing keeps the column's width-to-height ratio equal to the
		// image's, with truncation happening only in the one final division.
		int sideWidth = image.getWidth() * halfWidth / image.getHeight();

		// The result keeps the image height, so both rows plus one gap fit inside it; truncation
		// in halfWidth can leave a pixel row of black at the bottom.
		Bitmap res = Bitmap.createBitmap(sideWidth + GAP + image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(res);

		// This opaque black fill is what shows through the gaps and any space left short by
		// integer division.
		canvas.drawColor(0xff000000);
		// The image is right-aligned, so the column and gap occupy the first sideWidth + GAP
		// pixels.
		canvas.drawBitmap(image, res.getWidth() - image.getWidth(), 0, null);

		// Loads the source face scaled for sideWidth, then fits it to exactly one cell; in every
		// builder it takes the top-left cell at (0,0).
		Bitmap fit = BitmapUtil.fitToSize(BitmapUtil.loadScaled(context, activity.getSourceFace().imagePath, sideWidth), sideWidth, halfWidth);
		canvas.drawBitmap(fit, 0, 0, null);
		// Each thumbnail is passed to recycleBitmap before the next one is loaded, so thumbnails
		// are handled one at a time.
		recycleBitmap(fit);

		// The first face list entry goes in the second row; the cast requires the list to hold
		// FaceMesh objects.
		FaceMesh face = (FaceMesh) activity.getFaceList().get(0);
		fit = BitmapUtil.fitToSize(BitmapUtil.loadScaled(context, face.imagePath, sideWidth), sideWidth, halfWidth);
		canvas.drawBitmap(fit, 0, halfWidth + GAP, null);
		recycleBitmap(fit);
		return res;
	}

	/**
	 * Uses the same right-aligned layout as buildCollage2 but with three rows, and needs two face
	 * list entries. For height 1000: height3 = (1000-20)/3 = 326, so rows start at 0, 336 and 672.
	 * The last row ends at 998, leaving 2 black pixels below it.
	 */
	public static Bitmap buildCollage3(ProcessActivity activity, Bitmap image, Context context) {
		int height3 = (image.getHeight() - (GAP * 2)) / 3;
		int sideWidth = image.getWidth() * height3 / image.getHeight();

		Bitmap res = Bitmap.createBitmap(sideWidth + GAP + image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(res);

		canvas.drawColor(0xff000000);
		canvas.drawBitmap(image, res.getWidth() - image.getWidth(), 0, null);

		Bitmap fit = BitmapUtil.fitToSize(BitmapUtil.loadScaled(context, activity.getSourceFace().imagePath, sideWidth), sideWidth, height3);
		canvas.drawBitmap(fit, 0, 0, null);
		recycleBitmap(fit);

		FaceMesh face = (FaceMesh) activity.getFaceList().get(0);
		fit = BitmapUtil.fitToSize(BitmapUtil.loadScaled(context, face.imagePath, sideWidth), sideWidth, height3);
		canvas.drawBitmap(fit, 0, height3 + GAP, null);
		recycleBitmap(fit);

		face = (FaceMesh) activity.getFaceList().get(1);
		fit = BitmapUtil.fitToSize(BitmapUtil.loadScaled(context, face.imagePath, sideWidth), sideWidth, height3);
		// The row offset k*(height3 + GAP) places each row one cell and one gap below the previous
		// one.
		canvas.drawBitmap(fit, 0, (height3 + GAP) * 2, null);
		recycleBitmap(fit);
		return res;
	}

	/**
	 * Adds a right column, giving two rows on each side with the image between them, and needs
	 * three face list entries. Both columns use the same row-height formula here, so sideWidth and
	 * rightSideWidth come out equal.
	 */
	public static Bitmap buildCollage4(ProcessActivity activity, Bitmap image, Context context) {
		int height3 = (image.getHeight() - GAP) / 2;
		int sideWidth = image.getWidth() * height3 / image.getHeight();
		// This is the x where the image starts: the left column plus one gap.
		int left = sideWidth + GAP;

		int height6 = (image.getHeight() - GAP) / 2;
		int rightSideWidth = image.getWidth() * height6 / image.getHeight();

		// Total width is left column, gap, image, second gap and right column. The right column
		// therefore starts at res.getWidth() - rightSideWidth, exactly one gap past the image's
		// right edge.
		Bitmap res = Bitmap.createBitmap(left + GAP + image.getWidth() + rightSideWidth, image.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(res);

		canvas.drawColor(0xff000000);
		// Unlike buildCollage2 and buildCollage3, the image is drawn at x=left rather than
		// right-aligned, which leaves room for the right column.
		canvas.drawBitmap(image, left, 0, null);

		Bitmap fit = BitmapUtil.fitToSize(BitmapUtil.loadScaled(context, activity.getSourceFace().imagePath, sideWidth), sideWidth, height3);
		canvas.drawBitmap(fit, 0, 0, null);
		recycleBitmap(fit);

		FaceMesh face = (FaceMesh) activity.getFaceList().get(0);
		fit = BitmapUtil.fitToSize(BitmapUtil.loadScaled(context, face.imagePath, sideWidth), sideWidth, height3);
		canvas.drawBitmap(fit, 0, height3 + GAP, null);
		recycleBitmap(fit);

		face = (FaceMesh) activity.getFaceList().get(1);
		// This thumbnail is loaded at sideWidth but fitted to rightSideWidth; the two are equal in
		// this method because height3 and height6 use the same formula.
		fit = BitmapUtil.fitToSize(BitmapUtil.loadScaled(context, face.imagePath, sideWidth), rightSideWidth, height6);
		// Right-column thumbnails are placed at x = res.getWidth() - rightSideWidth, with their
		// rows starting again from y=0.
		canvas.drawBitmap(fit, res.getWidth() - rightSideWidth, 0, null);
		recycleBitmap(fit);

		face = (FaceMesh) activity.getFaceList().get(2);
		fit = BitmapUtil.fitToSize(BitmapUtil.loadScaled(context, face.imagePath, sideWidth), rightSideWidth, height6);
		canvas.drawBitmap(fit, res.getWidth() - rightSideWidth, height6 + GAP, null);
		recycleBitmap(fit);

		return res;
	}

	/**
	 * Puts three rows on the left and two taller, wider rows on the right, and needs four face
	 * list entries. Indices 0 and 1 fill left rows two and three, and indices 2 and 3 fill the
	 * right column.
	 */
	public static Bitmap buildCollage5(ProcessActivity activity, Bitmap image, Context context) {
		int height3 = (image.getHeight() - (GAP * 2)) / 3;
		int sideWidth = image.getWidth() * height3 / image.getHeight();
		int left = sideWidth + GAP;

		// There are only two right rows, so for height 1000 height6 is 495 against 326 on the
		// left, and the right thumbnails come out larger.
		int height6 = (image.getHeight() - GAP) / 2;
		int rightSideWidth = image.getWidth() * height6 / image.getHeight();

		Bitmap res = Bitmap.createBitmap(left + GAP + image.getWidth() + rightSideWidth, image.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(res);

		canvas.drawColor(0xff000000);
		canvas.drawBitmap(image, left, 0, null);

		Bitmap fit = BitmapUtil.fitToSize(BitmapUtil.loadScaled(context, activity.getSourceFace().imagePath, sideWidth), sideWidth, height3);
		canvas.drawBitmap(fit, 0, 0, null);
		recycleBitmap(fit);

		FaceMesh face = (FaceMesh) activity.getFaceList().get(0);
		fit = BitmapUtil.fitToSize(BitmapUtil.loadScaled(context, face.imagePath, sideWidth), sideWidth, height3);
		canvas.drawBitmap(fit, 0, height3 + GAP, null);
		recycleBitmap(fit);

		face = (FaceMesh) activity.getFaceList().get(1);
		fit = BitmapUtil.fitToSize(BitmapUtil.loadScaled(context, face.imagePath, sideWidth), sideWidth, height3);
		canvas.drawBitmap(fit, 0, (height3 + GAP) * 2, null);
		recycleBitmap(fit);

		face = (FaceMesh) activity.getFaceList().get(2);
		// From here on, right-column thumbnails are loaded at rightSideWidth, matching the width
		// they are fitted to.
		fit = BitmapUtil.fitToSize(BitmapUtil.loadScaled(context, face.imagePath, rightSideWidth), rightSideWidth, height6);
		canvas.drawBitmap(fit, res.getWidth() - rightSideWidth, 0, null);
		recycleBitmap(fit);

		face = (FaceMesh) activity.getFaceList().get(3);
		fit = BitmapUtil.fitToSize(BitmapUtil.loadScaled(context, face.imagePath, rightSideWidth), rightSideWidth, height6);
		canvas.drawBitmap(fit, res.getWidth() - rightSideWidth, height6 + GAP, null);
		recycleBitmap(fit);

		return res;
	}

	/**
	 * Puts three rows on each side, six thumbnails in all, and needs five face list entries, with
	 * index 2 starting the right column.
	 */
	public static Bitmap buildCollage6(ProcessActivity activity, Bitmap image, Context context) {
		int height3 = (image.getHeight() - (GAP * 2)) / 3;
		int sideWidth = image.getWidth() * height3 / image.getHeight();
		int left = sideWidth + GAP;

		// This is the same formula as height3, so both columns mirror each other in cell size.
		int height6 = (image.getHeight() - (GAP * 2)) / 3;
		int rightSideWidth = image.getWidth() * height6 / image.getHeight();

		Bitmap res = Bitmap.createBitmap(left + GAP + image.getWidth() + rightSideWidth, image.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(res);

		canvas.drawColor(0xff000000);
		canvas.drawBitmap(image, left, 0, null);

		Bitmap fit = BitmapUtil.fitToSize(BitmapUtil.loadScaled(context, activity.getSourceFace().imagePath, sideWidth), sideWidth, height3);
		canvas.drawBitmap(fit, 0, 0, null);
		recycleBitmap(fit);

		FaceMesh face = (FaceMesh) activity.getFaceList().get(0);
		fit = BitmapUtil.fitToSize(BitmapUtil.loadScaled(context, face.imagePath, sideWidth), sideWidth, height3);
		canvas.drawBitmap(fit, 0, height3 + GAP, null);
		recycleBitmap(fit);

		face = (FaceMesh) activity.getFaceList().get(1);
		fit = BitmapUtil.fitToSize(BitmapUtil.loadScaled(context, face.imagePath, sideWidth), sideWidth, height3);
		canvas.drawBitmap(fit, 0, (height3 + GAP) * 2, null);
		recycleBitmap(fit);

		face = (FaceMesh) activity.getFaceList().get(2);
		fit = BitmapUtil.fitToSize(BitmapUtil.loadScaled(context, face.imagePath, rightSideWidth), rightSideWidth, height6);
		canvas.drawBitmap(fit, res.getWidth() - rightSideWidth, 0, null);
		recycleBitmap(fit);

		face = (FaceMesh) activity.getFaceList().get(3);
		fit = BitmapUtil.fitToSize(BitmapUtil.loadScaled(context, face.imagePath, rightSideWidth), rightSideWidth, height6);
		canvas.drawBitmap(fit, res.getWidth() - rightSideWidth, height6 + GAP, null);
		recycleBitmap(fit);

		face = (FaceMesh) activity.getFaceList().get(4);
		fit = BitmapUtil.fitToSize(BitmapUtil.loadScaled(context, face.imagePath, rightSideWidth), rightSideWidth, height6);
		canvas.drawBitmap(fit, res.getWidth() - rightSideWidth, (height6 + GAP) * 2, null);
		recycleBitmap(fit);

		return res;
	}

	/**
	 * Puts five rows on each side and needs nine face list entries: indices 0 to 3 finish the left
	 * column and 4 to 8 fill the right. For height 1000: height3 = (1000-40)/5 = 192, with rows at
	 * 0, 202, 404, 606 and 808, so the last ends exactly at 1000.
	 */
	public static Bitmap buildCollage10(ProcessActivity activity, Bitmap image, Context context) {
		int height3 = (image.getHeight() - (GAP * 4)) / 5;
		int sideWidth = image.getWidth() * height3 / image.getHeight();
		int left = sideWidth + GAP;

		int height6 = (image.getHeight() - (GAP * 4)) / 5;
		int rightSideWidth = image.getWidth() * height6 / image.getHeight();

		Bitmap res = Bitmap.createBitmap(left + GAP + image.getWidth() + rightSideWidth, image.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(res);

		canvas.drawColor(0xff000000);
		canvas.drawBitmap(image, left, 0, null);

		Bitmap fit = BitmapUtil.fitToSize(BitmapUtil.loadScaled(context, activity.getSourceFace().imagePath, sideWidth), sideWidth, height3);
		canvas.drawBitmap(fit, 0, 0, null);
		recycleBitmap(fit);

		FaceMesh face = (FaceMesh) activity.getFaceList().get(0);
		fit = BitmapUtil.fitToSize(BitmapUtil.loadScaled(context, face.imagePath, sideWidth), sideWidth, height3);
		canvas.drawBitmap(fit, 0, height3 + GAP, null);
		recycleBitmap(fit);

		face = (FaceMesh) activity.getFaceList().get(1);
		fit = BitmapUtil.fitToSize(BitmapUtil.loadScaled(context, face.imagePath, sideWidth), sideWidth, height3);
		canvas.drawBitmap(fit, 0, (height3 + GAP) * 2, null);
		recycleBitmap(fit);

		face = (FaceMesh) activity.getFaceList().get(2);
		fit = BitmapUtil.fitToSize(BitmapUtil.loadScaled(context, face.imagePath, sideWidth), sideWidth, height3);
		canvas.drawBitmap(fit, 0, (height3 + GAP) * 3, null);
		recycleBitmap(fit);

		face = (FaceMesh) activity.getFaceList().get(3);
		fit = BitmapUtil.fitToSize(BitmapUtil.loadScaled(context, face.imagePath, sideWidth), sideWidth, height3);
		canvas.drawBitmap(fit, 0, (height3 + GAP) * 4, null);
		recycleBitmap(fit);

		face = (FaceMesh) activity.getFaceList().get(4);
		fit = BitmapUtil.fitToSize(BitmapUtil.loadScaled(context, face.imagePath, rightSideWidth), rightSideWidth, height6);
		canvas.drawBitmap(fit, res.getWidth() - rightSideWidth, 0, null);
		recycleBitmap(fit);

		face = (FaceMesh) activity.getFaceList().get(5);
		fit = BitmapUtil.fitToSize(BitmapUtil.loadScaled(context, face.imagePath, rightSideWidth), rightSideWidth, height6);
		canvas.drawBitmap(fit, res.getWidth() - rightSideWidth, height6 + GAP, null);
		recycleBitmap(fit);

		face = (FaceMesh) activity.getFaceList().get(6);
		fit = BitmapUtil.fitToSize(BitmapUtil.loadScaled(context, face.imagePath, rightSideWidth), rightSideWidth, height6);
		canvas.drawBitmap(fit, res.getWidth() - rightSideWidth, (height6 + GAP) * 2, null);
		recycleBitmap(fit);

		face = (FaceMesh) activity.getFaceList().get(7);
		fit = BitmapUtil.fitToSize(BitmapUtil.loadScaled(context, face.imagePath, rightSideWidth), rightSideWidth, height6);
		canvas.drawBitmap(fit, res.getWidth() - rightSideWidth, (height6 + GAP) * 3, null);
		recycleBitmap(fit);

		face = (FaceMesh) activity.getFaceList().get(8);
		fit = BitmapUtil.fitToSize(BitmapUtil.loadScaled(context, face.imagePath, rightSideWidth), rightSideWidth, height6);
		canvas.drawBitmap(fit, res.getWidth() - rightSideWidth, (height6 + GAP) * 4, null);
		recycleBitmap(fit);

		return res;
	}

	/**
	 * Puts four rows on the left and three on the right, and needs six face list entries. Example
	 * for 800x1000: height3 = (1000-30)/4 = 242, sideWidth = 193, left = 203, height6 =
	 * (1000-20)/3 = 326 and rightSideWidth = 260. The result width is 203+10+800+260 = 1273, with
	 * the right column at x=1013.
	 */
	public static Bitmap buildCollage7(ProcessActivity activity, Bitmap image, Context context) {
		int height3 = (image.getHeight() - (GAP * 3)) / 4;
		int sideWidth = image.getWidth() * height3 / image.getHeight();
		int left = sideWidth + GAP;

		int height6 = (image.getHeight() - (GAP * 2)) / 3;
		int rightSideWidth = image.getWidth() * height6 / image.getHeight();

		Bitmap res = Bitmap.createBitmap(left + GAP + image.getWidth() + rightSideWidth, image.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(res);

		canvas.drawColor(0xff000000);
		canvas.drawBitmap(image, left, 0, null);

		Bitmap fit = BitmapUtil.fitToSize(BitmapUtil.loadScaled(context, activity.getSourceFace().imagePath, sideWidth), sideWidth, height3);
		canvas.drawBitmap(fit, 0, 0, null);
		recycleBitmap(fit);

		FaceMesh face = (FaceMesh) activity.getFaceList().get(0);
		fit = BitmapUtil.fitToSize(BitmapUtil.loadScaled(context, face.imagePath, sideWidth), sideWidth, height3);
		canvas.drawBitmap(fit, 0, height3 + GAP, null);
		recycleBitmap(fit);

		face = (FaceMesh) activity.getFaceList().get(1);
		fit = BitmapUtil.fitToSize(BitmapUtil.loadScaled(context, face.imagePath, sideWidth), sideWidth, height3);
		canvas.drawBitmap(fit, 0, (height3 + GAP) * 2, null);
		recycleBitmap(fit);

		face = (FaceMesh) activity.getFaceList().get(2);
		fit = BitmapUtil.fitToSize(BitmapUtil.loadScaled(context, face.imagePath, sideWidth), sideWidth, height3);
		canvas.drawBitmap(fit, 0, (height3 + GAP) * 3, null);
		recycleBitmap(fit);

		face = (FaceMesh) activity.getFaceList().get(3);
		fit = BitmapUtil.fitToSize(BitmapUtil.loadScaled(context, face.imagePath, rightSideWidth), rightSideWidth, height6);
		canvas.drawBitmap(fit, res.getWidth() - rightSideWidth, 0, null);
		recycleBitmap(fit);

		face = (FaceMesh) activity.getFaceList().get(4);
		fit = BitmapUtil.fitToSize(BitmapUtil.loadScaled(context, face.imagePath, rightSideWidth), rightSideWidth, height6);
		canvas.drawBitmap(fit, res.getWidth() - rightSideWidth, (height6 + GAP), null);
		recycleBitmap(fit);

		face = (FaceMesh) activity.getFaceList().get(5);
		fit = BitmapUtil.fitToSize(BitmapUtil.loadScaled(context, face.imagePath, rightSideWidth), rightSideWidth, height6);
		canvas.drawBitmap(fit, res.getWidth() - rightSideWidth, (height6 + GAP) * 2, null);
		recycleBitmap(fit);

		return res;
	}

	/**
	 * Puts four rows on each side and needs seven face list entries, with indices 3 to 6 forming
	 * the right column.
	 */
	public static Bitmap buildCollage8(ProcessActivity activity, Bitmap image, Context context) {
		int height3 = (image.getHeight() - (GAP * 3)) / 4;
		int sideWidth = image.getWidth() * height3 / image.getHeight();
		int left = sideWidth + GAP;

		int height6 = (image.getHeight() - (GAP * 3)) / 4;
		int rightSideWidth = image.getWidth() * height6 / image.getHeight();

		Bitmap res = Bitmap.createBitmap(left + GAP + image.getWidth() + rightSideWidth, image.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(res);

		canvas.drawColor(0xff000000);
		canvas.drawBitmap(image, left, 0, null);

		Bitmap fit = BitmapUtil.fitToSize(BitmapUtil.loadScaled(context, activity.getSourceFace().imagePath, sideWidth), sideWidth, height3);
		canvas.drawBitmap(fit, 0, 0, null);
		recycleBitmap(fit);

		FaceMesh face = (FaceMesh) activity.getFaceList().get(0);
		fit = BitmapUtil.fitToSize(BitmapUtil.loadScaled(context, face.imagePath, sideWidth), sideWidth, height3);
		canvas.drawBitmap(fit, 0, height3 + GAP, null);
		recycleBitmap(fit);

		face = (FaceMesh) activity.getFaceList().get(1);
		fit = BitmapUtil.fitToSize(BitmapUtil.loadScaled(context, face.imagePath, sideWidth), sideWidth, height3);
		canvas.drawBitmap(fit, 0, (height3 + GAP) * 2, null);
		recycleBitmap(fit);

		face = (FaceMesh) activity.getFaceList().get(2);
		fit = BitmapUtil.fitToSize(BitmapUtil.loadScaled(context, face.imagePath, sideWidth), sideWidth, height3);
		canvas.drawBitmap(fit, 0, (height3 + GAP) * 3, null);
		recycleBitmap(fit);

		face = (FaceMesh) activity.getFaceList().get(3);
		fit = BitmapUtil.fitToSize(BitmapUtil.loadScaled(context, face.imagePath, rightSideWidth), rightSideWidth, height6);
		canvas.drawBitmap(fit, res.getWidth() - rightSideWidth, 0, null);
		recycleBitmap(fit);

		face = (FaceMesh) activity.getFaceList().get(4);
		fit = BitmapUtil.fitToSize(BitmapUtil.loadScaled(context, face.imagePath, rightSideWidth), rightSideWidth, height6);
		canvas.drawBitmap(fit, res.getWidth() - rightSideWidth, height6 + GAP, null);
		recycleBitmap(fit);

		face = (FaceMesh) activity.getFaceList().get(5);
		fit = BitmapUtil.fitToSize(BitmapUtil.loadScaled(context, face.imagePath, rightSideWidth), rightSideWidth, height6);
		canvas.drawBitmap(fit, res.getWidth() - rightSideWidth, (height6 + GAP) * 2, null);
		recycleBitmap(fit);

		face = (FaceMesh) activity.getFaceList().get(6);
		fit = BitmapUtil.fitToSize(BitmapUtil.loadScaled(context, face.imagePath, rightSideWidth), rightSideWidth, height6);
		canvas.drawBitmap(fit, res.getWidth() - rightSideWidth, (height6 + GAP) * 3, null);
		recycleBitmap(fit);

		return res;
	}

	/**
	 * Puts five rows on the left and four on the right, and needs eight face list entries: indices
	 * 0 to 3 go below the source face and 4 to 7 go on the right.
	 */
	public static Bitmap buildCollage9(ProcessActivity activity, Bitmap image, Context context) {
		int height3 = (image.getHeight() - (GAP * 4)) / 5;
		int sideWidth = image.getWidth() * height3 / image.getHeight();
		int left = sideWidth + GAP;

		// With four right rows against five on the left, the right thumbnails are taller: for
		// height 1000, 242 versus 192 pixels.
		int height6 = (image.getHeight() - (GAP * 3)) / 4;
		int rightSideWidth = image.getWidth() * height6 / image.getHeight();

		Bitmap res = Bitmap.createBitmap(left + GAP + image.getWidth() + rightSideWidth, image.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(res);

		canvas.drawColor(0xff000000);
		canvas.drawBitmap(image, left, 0, null);

		Bitmap fit = BitmapUtil.fitToSize(BitmapUtil.loadScaled(context, activity.getSourceFace().imagePath, sideWidth), sideWidth, height3);
		canvas.drawBitmap(fit, 0, 0, null);
		recycleBitmap(fit);

		FaceMesh face = (FaceMesh) activity.getFaceList().get(0);
		fit = BitmapUtil.fitToSize(BitmapUtil.loadScaled(context, face.imagePath, sideWidth), sideWidth, height3);
		canvas.drawBitmap(fit, 0, height3 + GAP, null);
		recycleBitmap(fit);

		face = (FaceMesh) activity.getFaceList().get(1);
		fit = BitmapUtil.fitToSize(BitmapUtil.loadScaled(context, face.imagePath, sideWidth), sideWidth, height3);
		canvas.drawBitmap(fit, 0, (height3 + GAP) * 2, null);
		recycleBitmap(fit);

		face = (FaceMesh) activity.getFaceList().get(2);
		fit = BitmapUtil.fitToSize(BitmapUtil.loadScaled(context, face.imagePath, sideWidth), sideWidth, height3);
		canvas.drawBitmap(fit, 0, (height3 + GAP) * 3, null);
		recycleBitmap(fit);

		face = (FaceMesh) activity.getFaceList().get(3);
		fit = BitmapUtil.fitToSize(BitmapUtil.loadScaled(context, face.imagePath, sideWidth), sideWidth, height3);
		canvas.drawBitmap(fit, 0, (height3 + GAP) * 4, null);
		recycleBitmap(fit);

		face = (FaceMesh) activity.getFaceList().get(4);
		fit = BitmapUtil.fitToSize(BitmapUtil.loadScaled(context, face.imagePath, rightSideWidth), rightSideWidth, height6);
		canvas.drawBitmap(fit, res.getWidth() - rightSideWidth, 0, null);
		recycleBitmap(fit);

		face = (FaceMesh) activity.getFaceList().get(5);
		fit = BitmapUtil.fitToSize(BitmapUtil.loadScaled(context, face.imagePath, rightSideWidth), rightSideWidth, height6);
		canvas.drawBitmap(fit, res.getWidth() - rightSideWidth, height6 + GAP, null);
		recycleBitmap(fit);

		face = (FaceMesh) activity.getFaceList().get(6);
		fit = BitmapUtil.fitToSize(BitmapUtil.loadScaled(context, face.imagePath, rightSideWidth), rightSideWidth, height6);
		canvas.drawBitmap(fit, res.getWidth() - rightSideWidth, (height6 + GAP) * 2, null);
		recycleBitmap(fit);

		face = (FaceMesh) activity.getFaceList().get(7);
		fit = BitmapUtil.fitToSize(BitmapUtil.loadScaled(context, face.imagePath, rightSideWidth), rightSideWidth, height6);
		canvas.drawBitmap(fit, res.getWidth() - rightSideWidth, (height6 + GAP) * 3, null);
		recycleBitmap(fit);

		return res;
	}

	/**
	 * Concatenating matrix maps bitmap pixels to view coordinates, and save and restore keep that
	 * transform from affecting whatever the caller draws next. Without an overlay the source
	 * bitmap is drawn. With an overlay, displayMode 1 still shows the source and any other value
	 * shows the overlay.
	 */
	@Override
	public void draw(Canvas canvas) {
		canvas.save();
		canvas.concat(matrix);
		if (overlayBitmap==null)
		{
			canvas.drawBitmap(sourceBitmap, 0, 0, null);
		} else {
			if (displayMode != 1)
			{
				canvas.drawBitmap(overlayBitmap, 0, 0, null);
			} else {
				canvas.drawBitmap(sourceBitmap, 0, 0, null);
			}
		}
		canvas.restore();
	}

	/**
	 * This and the four overrides after it are empty, so calls made through the base tool's API
	 * leave this surface unchanged.
	 */
	@Override
	public void setSize(int size) {

	}

	@Override
	public void releaseBitmaps() {

	}

	@Override
	public void renderPaths() {

	}

	@Override
	public void commit() {

	}

	@Override
	public void reset() {

	}

	/**
	 * Passes the mode to the base class and copies it into templateIndex, unlike setStyle, which
	 * changes only displayMode.
	 */
	@Override
	public void setDisplayMode(int displayMode) {
		super.setDisplayMode(displayMode);
		this.templateIndex = displayMode;
	}
}
