/*
 * Holds an ordered list of 2D landmark points and keeps a set of derived face measurements in step
 * with them. Points come from int or float arrays, comma-separated coordinate strings (scaled or
 * shifted by an origin), another shape or a matrix transform. Most of these then call
 * updateLandmarks, which fills the eye, mouth, nose and face fields only when exactly 77 points
 * are present. Accessors take 1-based point numbers, while the list itself is 0-based. Points can
 * be written back out as comma strings, optionally mapped through matrices, or drawn as dots on a
 * Canvas.
 */
package com.velvitia.base.landmark;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;

import java.util.ArrayList;

public class LandmarkShape
{
	/**
	 * Raw list of PointF; every accessor casts elements back to PointF.
	 */
	public ArrayList points=new ArrayList();
	public int translateX;
	public int translateY;

	/**
	 * The fields below are only refreshed by updateLandmarks and otherwise keep their previous
	 * values.
	 */
	public double leftEyeWidth = 0;
	public double rightEyeWidth = 0;
	public double faceAngle=0;
	public PointF leftEyeCenter=null;
	public PointF rightEyeCenter=null;
	public PointF mouthLeft=null;
	public PointF mouthRight=null;
	public PointF faceCenter=null;
	public PointF noseCenter=null;
	
	private final double pupilRatio = 0.125;
	private final double mouthRatio = 0.2;
	private final double eyeRatio = 0.13;
	private final double browRatio = 0.19;
	private final double noseRatio = 0.14;
	private final double jawRatio = 0.192;
	private final double cheekRatio = 0.22;
	private final double chinRatio = 0.235;
	private final double lipRatio = 0.135;
	private final double faceRatio = 0.19;
	private final double gazeRatio = 0.129;
	private final double smileRatio = 0.157;
	private final double tiltLimit = 0.3;
	private final double scaleLimit = 0.3;
	private final double sigma=2.0;

	public double frameX = 0.0f;
	public double frameY = 0.0f;
	public double frameScale = 0.0f;

	public void copyFrom(LandmarkShape s)
	{
		this.points.clear();
		for(int index=0;index<s.points.size();index++)
		{
			PointF p=new PointF(((PointF)s.points.get(index)).x,((PointF)s.points.get(index)).y);
			this.points.add(p);
		}
		// Frame values are truncated to int on the way through setFrame.
		this.setFrame((int)s.frameX,(int)s.frameY,(int)s.frameScale);
		this.setOffset(s.offsetX, s.offsetY);
		// Runs after the copy so the derived fields describe the new points rather than the old
		// ones.
		updateLandmarks();
	}

	public double segmentLength(int pa,int pb)
	{
		if(this.points.size()==0) return 0.0;
		// A number of 0 is left as is, so 0 and 1 both reach the first point.
		if(pa>0) pa--;	//pt# refs are all 1-based!
		if(pb>0) pb--;
		PointF ptA=(PointF)this.points.get(pa);
		PointF ptB=(PointF)this.points.get(pb);
		// Plain Euclidean distance, e.g. (0,0) to (3,4) gives 5.0.
		return Math.sqrt(Math.pow(ptA.x-ptB.x,2)+Math.pow(ptA.y-ptB.y,2));
	}

	public PointF midpoint(int pa,int pb)
	{
		if(this.points.size()==0) return null;
		if(pa>0) pa--;	//pt# refs are all 1-based!
		if(pb>0) pb--;
		PointF ptA=(PointF)this.points.get(pa);
		PointF ptB=(PointF)this.points.get(pb);
		return averagePoint(ptA,ptB);
	}

	public PointF averagePoint(PointF ptA,PointF ptB)
	{
		return new PointF((ptA.x+ptB.x)/2.0f,(ptA.y+ptB.y)/2.0f);
	}

	public PointF pointAt(int pos)
	{
		if(this.points.size()==0) return null;
		if(pos>0) pos--;	//pt# refs are all 1-based!
		return (PointF)this.points.get(pos);
	}

	public PointF pointAtOffset(int pos,PointF translate)
	{
		if(this.points.size()==0) return null;
		if(pos>0) pos--;	//pt# refs are all 1-based!
		// Works on a copy, so the stored point is not moved.
		PointF result=new PointF(((PointF)this.points.get(pos)).x,((PointF)this.points.get(pos)).y);
		// Each component is subtracted only when it is positive, so a zero or negative translate
		// leaves that axis unchanged.
		if(translate.x>0) result.x-=translate.x;
		if(translate.y>0) result.y-=translate.y;
		return result;
	}

	public PointF pointAtShifted(int pos,PointF translate,int dx,int dy)
	{
		// Returns null on an empty list, so the lines below then throw.
		PointF result=pointAtOffset(pos, translate);
		result.x=result.x+dx;
		result.y=result.y+dy;
		return result;
	}
	
	public void setFromInts(int[] coords)
	{
		this.points.clear();
		// The array is read as x,y pairs; an odd trailing value is ignored.
		for(int i=0;i<coords.length/2;i++)
		{
			PointF pt=new PointF(coords[i*2+0],coords[i*2+1]);
			this.points.add(pt);
		}
		updateLandmarks();
	}

	public void setFromFloats(float[] coords)
	{
		this.points.clear();
		for(int i=0;i<coords.length/2;i++)
		{
			// Coordinates are truncated to whole numbers before being stored.
			PointF pt=new PointF((int)coords[i*2+0],(int)coords[i*2+1]);
			this.points.add(pt);
		}
		updateLandmarks();
	}

	private void buildRelativeString(int[] coordsInput)
	{
		int minX = -1;
		int minY = -1;
		int maxX = -1;
		int maxY = -1;
		for (int i = 0; i < coordsInput.length / 2; i++)
		{
			int x = coordsInput[i * 2 + 0];
			int y = coordsInput[i * 2 + 1];
			if ((minX == -1) || (minX > x))
				minX = x;
			if ((maxX == -1) || (maxX < x))
				maxX = x;
			if ((minY == -1) || (minY > y))
				minY = y;
			if ((maxY == -1) || (maxY < y))
				maxY = y;
		}
		String points = "";
		for (int i = 0; i < coordsInput.length / 2; i++)
		{
			int relX = coordsInput[i * 2 + 0] - minX;
			int relY = coordsInput[i * 2 + 1] - minY;
			if (points.length() > 0)
				points = points + ",";
			points = points + String.valueOf(relX) + "," + String.valueOf(relY);//in rect relativeness
		}
	}
	
	public LandmarkShape()
	{
		translateX=0;
		translateY=0;
	}

	public void translateAll(PointF translate)
	{
		for(int i=0;i<this.points.size();i++)
		{
			((PointF)this.points.get(i)).x-=translate.x;
			((PointF)this.points.get(i)).y-=translate.y;
		}
		// Records the last translation, truncated to int, rather than a running total.
		translateX=(int)translate.x;
		translateY=(int)translate.y;
		updateLandmarks();
	}
	
	public void translateRange(PointF translate,int startVertex,int endVertex)
	{
		// startVertex and endVertex are 1-based and inclusive.
		for(int i=startVertex;i<=endVertex;i++)
		{
			((PointF)this.points.get(i-1)).x-=translate.x;
			((PointF)this.points.get(i-1)).y-=translate.y;
		}
		updateLandmarks();
	}
	
	public void rotateRange(PointF pivot,float angle,int startVertex,int endVertex)
	{
		// The range is copied into a flat x,y array so a single Matrix call can rotate all of it
		// about the pivot.
		int count=endVertex-startVertex+1;
		float[] pts=new float[count*2];
		for(int i=0;i<count;i++)
		{
			pts[i*2+0]=pointAt(i+startVertex).x;
			pts[i*2+1]=pointAt(i+startVertex).y;
		}
		Matrix matrix=new Matrix();
		matrix.reset();
		matrix.postRotate(angle, pivot.x, pivot.y);
		matrix.mapPoints(pts);
		for(int i=0;i<count;i++)
		{
			// Results are truncated to int, and updateLandmarks is not called here, so the derived
			// fields keep their earlier values.
			pointAt(i+startVertex).x=(int)pts[i*2+0];
			pointAt(i+startVertex).y=(int)pts[i*2+1];
		}	
	}
	
	public void scaleAll(float ratioX,float ratioY)
	{
		for(int i=0;i<this.points.size();i++)
		{
			((PointF)this.points.get(i)).x=(int)(((PointF)this.points.get(i)).x*ratioX);
			((PointF)this.points.get(i)).y=(int)(((PointF)this.points.get(i)).y*ratioY);
		}
		updateLandmarks();
	}

	protected void updateLandmarks()
	{
		if(points.size()==0) return;
		int ptCount=77;
		// Any count other than 77 leaves every derived field as it was.
		if(points.size()!=ptCount) return;
		leftEyeWidth=segmentLength(3,11);	//LHS eye dia
		rightEyeWidth=segmentLength(15,7);	//RHS eye dia
		faceAngle=angleBetween(29,30);
		leftEyeCenter=midpoint(31,35);
		rightEyeCenter=midpoint(41,45);
		noseCenter=midpoint(31,41);
		// The mouth's left x and y come from two different point pairs.
		mouthLeft=new PointF(midpoint(59,55).x,midpoint(50,57).y);
		mouthRight=new PointF(midpoint(63,75).x,midpoint(63,75).y);
		// Average of the centre of points 33 and 43 and the centre of points 76 and 74.
		faceCenter=averagePoint(midpoint(33,43),midpoint(76,74));
	}
	
	protected double angleBetween(int pta,int ptb)
	{
		PointF ptA=pointAt(pta);
		PointF ptB=pointAt(ptb);
		// Angle in degrees of the vector from B to A, in the range -180 to 180.
		return Math.atan2(ptA.y-ptB.y,ptA.x-ptB.x)*180.0/Math.PI;
	}

	public void setFrame(int frameX,int frameY,int frameScale)
	{
		this.frameX=frameX;
		this.frameY=frameY;
		this.frameScale=frameScale;
	}
	
	public String pointsToString()
	{
		String pts="";
		for(int i=0;i<points.size();i++)
		{
			PointF pt=(PointF)points.get(i);
			if(pts.length()!=0) pts=pts+",";
			pts=pts+String.valueOf((int)pt.x)+","+String.valueOf((int)pt.y);
		}
		return pts;
	}

	public String mapToString(Matrix matrixStart,Matrix matrixEnd,Matrix workingMatrix)
	{
		float[] pts=new float[points.size()*2];
		Matrix inverseEnd=new Matrix();
		// If matrixEnd is singular, invert returns false and inverseEnd stays the identity.
		matrixEnd.invert(inverseEnd);
		// workingMatrix is overwritten; after postConcat it applies matrixStart first and then the
		// inverse of matrixEnd.
		workingMatrix.set(matrixStart);
		workingMatrix.postConcat(inverseEnd); 
		
		for(int i=0;i<points.size();i++)
		{
			pts[i*2+0]=((PointF)points.get(i)).x;
			pts[i*2+1]=((PointF)points.get(i)).y;
		}
		workingMatrix.mapPoints(pts);
		String data="";
		for(int i=0;i<pts.length;i++)
		{
			if(data.length()!=0) data=data+",";
			// Both branches write the value truncated to int, so the output has the same flat x,y
			// layout as pointsToString.
			if(i % 2 == 0)
				data=data+String.valueOf((int)pts[i]);	//points2str
			else
				data=data+String.valueOf((int)pts[i]);	//points2str
		}
		return data;
	}	
	
	public int parseScaled(String asciiCoords, int originalWidth, int originalHeight, int bitmapWidth, int bitmapHeight)
	{
		if((asciiCoords == null) || (asciiCoords.length() == 0))
			return 0;
		String[] coords = asciiCoords.split("\\,");
		// E.g. original 640 wide and bitmap 320 wide gives 0.5, so an x of 200 is stored as 100.
		float ratioX = (float)bitmapWidth / (float)originalWidth;
		float ratioY = (float)bitmapHeight / (float)originalHeight;
		points.clear();
		for(int i=0;i<coords.length/2;i++)
		{
			// Integer.valueOf throws NumberFormatException on any token that is not an integer.
			PointF pt=new PointF((int)((float)(Integer.valueOf(coords[i*2+0])) * ratioX),(int)((float)(Integer.valueOf(coords[i*2+1]) * ratioY)));
			points.add(pt);
		}
		updateLandmarks();
		return this.points.size();
	}


	public int offsetX=0;
	public int offsetY=0;
	
	public int parseOffset(String asciiCoords, int originX, int originY)
	{
		if((asciiCoords == null) || (asciiCoords.length() == 0))
			return 0;
		String[] coords = asciiCoords.split("\\,");
		points.clear();
		for(int i=0;i<coords.length/2;i++)
		{
			// Each coordinate is made relative to the origin, e.g. x 150 with originX 100 gives
			// 50.
			PointF pt=new PointF((int)((float)(Integer.valueOf(coords[i*2+0])- originX)),(int)((float)(Integer.valueOf(coords[i*2+1])) - originY));
			points.add(pt);
		}
		updateLandmarks();
		return this.points.size();
	}
	
	public void draw(Canvas canvas)
	{
		drawColored(canvas,Color.RED);
	}	
	
	public void drawColored(Canvas canvas,int color)
	{
		Paint paint=new Paint();
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);
		for(int i=0;i<points.size();i++)
		{
				PointF pt=(PointF)points.get(i);
				// Each point is drawn as a filled circle of radius 3.
				canvas.drawCircle(pt.x, pt.y,3, paint);
		}
	}

	public LandmarkShape transformed(Matrix matrix)
	{
		// The new shape gets only the mapped points; frame and offset stay at their defaults.
		LandmarkShape result=new LandmarkShape();
		float[] pts=new float[points.size()*2];
		for(int i=0;i<points.size();i++)
		{
			// Coordinates are truncated before the mapping, and setFromFloats truncates the mapped
			// values again.
			pts[i*2+0]=(int)((PointF)(points.get(i))).x;
			pts[i*2+1]=(int)((PointF)(points.get(i))).y;
		}
		matrix.mapPoints(pts);
		result.setFromFloats(pts);
		return result;
	}

	//right and bottom of the returned Rect hold width and height
	public Rect boundingRect(int startVert,int endVert)
	{
		if(points.size()==0) return null;
		// -1 marks a bound as not yet set.
		int left=-1;
		int top=-1;
		int right=-1;
		int bottom=-1;
		for(int i=startVert;i<=endVert;i++)
		{
			PointF pt=pointAt(i);
			if((left==-1) || (left> pt.x)) left=(int)pt.x;
			if((top==-1) || (top> pt.y)) top=(int)pt.y;
			if((right==-1) || (right< pt.x)) right=(int)pt.x;
			if((bottom==-1) || (bottom< pt.y)) bottom=(int)pt.y;
		}
		// E.g. x values 5 to 20 give left 5 and right 15, which is the width.
		return new Rect(left,top,right-left,bottom-top);
	}

	public void setOffset(int offsetX, int offsetY)
	{
		this.offsetX=offsetX;
		this.offsetY=offsetY;
	}

	public PointF center()
	{
		Rect mouthRect=this.boundingRect(55,59);
		// right and bottom hold the width and height here, so halving them and adding left and top
		// gives the middle of the box around points 55 to 59.
		return new PointF(mouthRect.left+mouthRect.right/2,mouthRect.top+mouthRect.bottom/2);
	}
	
	public void clampPoints(int frameWidth,int frameHeight)
	{
		for(int i=0;i<points.size();i++)
		{
			PointF pt=(PointF)points.get(i);
			// Holds each point at least 10 units inside the frame, e.g. with frameWidth 100, x
			// stays within 10 to 90.
			if(pt.x<=10) pt.x=10;
			if(pt.x>=(frameWidth-10)) pt.x=frameWidth-10;
			if(pt.y<=10) pt.y=10;
			if(pt.y>=(frameHeight-10)) pt.y=frameHeight-10;
		}
	}		
	
	public float measureLipGap()
	{
		//Undo the face rotation around the face center
		Matrix mat=new Matrix();
		mat.reset();
		// Needs faceAngle and faceCenter from an earlier updateLandmarks on 77 points; faceCenter
		// is null before that.
		mat.postRotate(-(float)faceAngle,faceCenter.x,faceCenter.y);
		
		PointF ptUpper=this.midpoint(62,65);	//upper lip, mirroring the lower lip's 68 and 71
		PointF ptLower=midpoint(68,71);
		
		float[] pts=new float[4];
		pts[0]=ptUpper.x;
		pts[1]=ptUpper.y;
		pts[2]=ptLower.x;
		pts[3]=ptLower.y;
	
		mat.mapPoints(pts);
		
		// pts[3] is the lower midpoint's y and pts[1] is the upper one's, both taken after
		// levelling the face.
		return Math.abs(pts[1+2]-pts[1]);	//vertical distance between the two midpoints
	}
}
