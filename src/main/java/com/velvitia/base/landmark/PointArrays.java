/*
 * Static helpers that read and write x,y pairs in a flat float array laid out as x0,y0,x1,y1.
 */
package com.velvitia.base.landmark;

public class PointArrays
{
	public static float getPointX(float[] p,int i,int start)
	{
		// Index is relative to start, e.g. i 5 with start 3 gives index 4.
		int index=((i - start) * 2);
		return p[index + 0]; 
	}
	
	public static float getPointY(float[] p,int i,int start)
	{
		int index=((i - start) * 2);
		return p[index + 1]; 
	}

	public static void setPointX(float[] p,int i,int start,float x)
	{
		int index=((i - start) * 2);
		p[index + 0] = x; 
	}
	
	public static void setPointY(float[] p,int i,int start,float y)
	{
		int index=((i - start) * 2);
		p[index + 1] = y; 
	}	
	
	public static void shiftPoint(float[] p,int pi,float dx,float dy)
	{
		// pi is 1-based, so point 1 is stored at indexes 0 and 1.
		p[(pi - 1)*2 + 0]+=dx;
		p[(pi - 1)*2 + 1]+=dy;
	}	
	
}
