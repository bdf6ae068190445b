package com.velvitia.base.landmark;

import android.graphics.PointF;

/**
 * LandmarkShape under the member names the morph code uses. center and angle are the face center
 * and face angle that update() derives from exactly 77 points.
 */
public class ShapeInfo extends LandmarkShape
{
	/**
	 * 1-based numbers of the shape points that FaceMesh leaves out of its mesh. None are left out.
	 */
	public static int[] meshExcludedPoints = {};

	public PointF center;
	public double angle;

	/**
	 * Reads the "x,y,x,y,..." text that pointsToString writes.
	 */
	public ShapeInfo(String points)
	{
		parseOffset(points, 0, 0);
	}

	public ShapeInfo(LandmarkShape shape)
	{
		copyFrom(shape);
	}

	public void update()
	{
		updateLandmarks();
	}

	@Override
	protected void updateLandmarks()
	{
		super.updateLandmarks();
		center = faceCenter;
		angle = faceAngle;
	}

	public double distance(int pa, int pb)
	{
		return segmentLength(pa, pb);
	}

	public void scale(double factor)
	{
		scaleAll((float)factor, (float)factor);
	}

	/**
	 * Moves points startVertex..endVertex (1-based, inclusive) by minus translate.
	 */
	public void movePoint(int startVertex, int endVertex, PointF translate)
	{
		translateRange(translate, startVertex, endVertex);
	}
}
