/*
 * Turns one face photo and its landmark shape into a flat triangle mesh and produces moved copies
 * of it for warping. loadImage decodes the photo to 480x640, rescales the shape to match and calls
 * buildMesh, which triangulates the image frame points and the shape points and stores each kept
 * triangle's three corners as x,y pairs in vertices. assignGroups then records, for each shape
 * point, every vertex slot that holds its coordinates, and the warp, move and interpolate methods
 * rewrite or shift exactly those slots. Only applyMatrixOffset edits vertices and the target shape
 * in place.
 */
package com.velvitia.face.blender.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;

import com.velvitia.base.landmark.LandmarkShape;
import com.velvitia.base.landmark.ShapeInfo;
import com.velvitia.base.util.LogUtil;
import com.velvitia.face.blender.geometry.Triangle;
import com.velvitia.face.blender.geometry.Triangulation;
import com.velvitia.face.blender.geometry.Vertex;

import java.util.ArrayList;
import java.util.List;

public class FaceMesh
{
	/**
	 * Half-size of the enclosing triangle seeded into the triangulation; triangles that touch a
	 * corner of this magnitude are dropped.
	 */
	private static int LIMIT = 10000;
    public String imagePath;
    public ShapeInfo shape;
    public Bitmap image;
    /**
     * Corner coordinates of all kept triangles, six floats per triangle, so a point shared by
     * several triangles appears once per triangle.
     */
    public float vertices[];
    /**
     * Holds one IndexGroup per shape point, in shape order. Its numbers are vertex slots, so slot
     * k sits at vertices[2k] and vertices[2k+1].
     */
    List groups;
    /**
     * Pixel size of the space the shape is stored in; loadImage and resize rescale the shape when
     * this changes.
     */
    public int width;
    public int height;
    public float scale;
    private float savedScale;

	/**
	 * Copies the landmark shape into a new ShapeInfo; no image or mesh exists until loadImage
	 * runs.
	 */
	public FaceMesh(LandmarkShape landmarkShape, String imagePath, int width, int height, float scale) {
        super();
        groups = new ArrayList();
        this.width = 0;
        this.height = 0;
        this.scale = 1.0F;
        savedScale = 1.0F;
        this.imagePath = null;
        shape = null;
        image = null;
        vertices = null;
        shape = new ShapeInfo(landmarkShape);
        image = null;
        this.imagePath = imagePath;
        this.width = width;
        this.height = height;
        this.scale = scale;
        savedScale = scale;
    }
	
	public FaceMesh(ShapeInfo shapeInfo, String imagePath, int width, int height, float scale)
	{
		super();
	    groups = new ArrayList();
	    this.width = 0;
	    this.height = 0;
	    this.scale = 1.0F;
	    savedScale = 1.0F;
	    this.imagePath = null;
	    this.shape = null;
	    this.image = null;
	    this.vertices = null;
	    this.shape = new ShapeInfo(shapeInfo);
	    this.image = null;
	    this.imagePath = imagePath;
	    this.width = width;
	    this.height = height;
	    this.scale = scale;
	    this.savedScale = scale;
	}

    /**
     * Drops the mesh, the groups and the image, so the next loadImage decodes and rebuilds from
     * scratch.
     */
    public void reset()
    {
        vertices = null;
        if(image != null)
        {
            if(!image.isRecycled())
                image.recycle();
            image = null;
        }
        for(int i = 0; i < groups.size(); i++)
            ((IndexGroup)groups.get(i)).indices.clear();

        groups.clear();
    }

    /**
     * Frees only the bitmap, so vertices and groups stay usable; the next loadImage decodes again
     * and rebuilds the mesh.
     */
    public void recycleImage()
    {
        if(image != null)
        {
            if(!image.isRecycled())
                image.recycle();
            image = null;
        }
    }

    /**
     * Does nothing without an image. Shape coordinates must already be in the image's pixel space,
     * as loadImage arranges.
     */
    public void buildMesh()
	{
		if((shape == null) || (image == null))
		{
			return;
		}
		
		// A triangle with corners of magnitude 10000 encloses every point of any image smaller
		// than that.
		Vertex corner1 = new Vertex(-LIMIT, -LIMIT);
		Vertex corner2 = new Vertex(LIMIT, -LIMIT);
		Vertex corner3 = new Vertex(0d, (double)LIMIT);
		
		Triangle bounds = new Triangle(corner1, corner2, corner3);
		Triangulation triangulation = new Triangulation(bounds);
		
		// The corners and edge midpoints make the mesh cover the whole image. These points belong
		// to no group unless a shape point coincides with one, so moves leave the image border
		// fixed. Midpoints use integer division, for example 480/2 = 240.
		triangulation.insert(new Vertex(0d, 0d));
		triangulation.insert(new Vertex(image.getWidth()/2, 0d));
		triangulation.insert(new Vertex(image.getWidth(), 0d));
		triangulation.insert(new Vertex(image.getWidth(), image.getHeight()/2));
		triangulation.insert(new Vertex(image.getWidth(), image.getHeight()));
		triangulation.insert(new Vertex(image.getWidth()/2, image.getHeight()));
		triangulation.insert(new Vertex(0d, image.getHeight()));
		triangulation.insert(new Vertex(0d, image.getHeight()/2));
		
		
		for(int i=0;i<shape.points.size();i++)
		{
			// Shape points listed in meshExcludedPoints are left out of the mesh
			boolean needInsert = true;
			for(int j=0;j<ShapeInfo.meshExcludedPoints.length;j++)
			{
				// meshExcludedPoints holds 1-based point numbers, matching pointAt(i + 1).
				if(ShapeInfo.meshExcludedPoints[j] == (i + 1))
				{
					needInsert = false;
					break;
				}
			}
			if(needInsert)
			{
				// pointAt is 1-based, so index i reads point i + 1.
				PointF shapePoint = shape.pointAt(i + 1);
				insertPoint(triangulation, shapePoint);
			}
		}
		
		ArrayList meshPoints = new ArrayList();
		meshPoints.clear();
		
		for(Triangle triangle : triangulation)
		{
			Vertex[] corners = triangle.toArray(new Vertex[0]);
			addTriangle(meshPoints, corners);
		}
		
		// Groups are matched against the same list that becomes vertices, so their slot numbers
		// line up.
		assignGroups(meshPoints);
		
		vertices = new float[meshPoints.size() * 2];
		copyPoints(meshPoints, vertices);
	}

    private void copyPoints(ArrayList points, float target[])
    {
        for(int i = 0; i < points.size(); i++)
        {
            PointF point = (PointF)points.get(i);
            target[0 + i * 2] = point.x;
            target[1 + i * 2] = point.y;
        }

    }

    /**
     * Rebuilds one group per shape point by exact float comparison against every mesh point. An
     * excluded shape point gets an empty group unless some mesh point shares its coordinates, and
     * two shape points at the same position both claim the same slots.
     */
    private void assignGroups(ArrayList points)
    {
        groups.clear();
        for(int i = 0; i < shape.points.size(); i++)
        {
            IndexGroup group = new IndexGroup();
            groups.add(group);
        }
        
        for(int k = 0; k < shape.points.size(); k++)
        {
            PointF shapePoint = shape.pointAt(k + 1);
            for(int index = 0; index < points.size(); index++)
            {
                PointF meshPoint = (PointF)points.get(index);
                if(shapePoint.x == meshPoint.x && shapePoint.y == meshPoint.y)
                	((IndexGroup)groups.get(k)).indices.add(Integer.valueOf(index));
            }
        }

        int count = 0;
        for(int g = 0; g < groups.size(); g++)
        {
            String s = (new StringBuilder(String.valueOf(String.valueOf(g)))).append(" : ").toString();
            int n = 0;
            do
            {
                if(n >= ((IndexGroup)groups.get(g)).indices.size())
                    break;
               
                s = (new StringBuilder(String.valueOf(s))).append(String.valueOf(((Integer)((IndexGroup)groups.get(g)).indices.get(n)).intValue())).append(", ").toString();
                count++;
                n++;
            } while(true);
        }

    }

    /**
     * A corner at or beyond LIMIT after truncation to int marks a triangle that touches the
     * enclosing triangle, and the whole triangle is skipped. Otherwise its three corners are
     * appended in order.
     */
    private void addTriangle(ArrayList points, Vertex corners[])
    {
    	// Triangles touching the outer bounding triangle are skipped
    	for (int m = 0; m < corners.length; m++) 
    	{
    		int ix = (int)corners[m].coord(0);
    		int iy = (int)corners[m].coord(1);
    		
    		if ((ix >= LIMIT) || (ix <= -LIMIT) || (iy >= LIMIT) || (iy <= -LIMIT))
    		{
    			return;
    		}
		}
    	
        for(int i = 0; i < corners.length; i++)
            addPoint(points, (float)corners[i].coord(0), (float)corners[i].coord(1));

    }

    private void addPoint(ArrayList points, float x, float y)
    {
        points.add(new PointF(x, y));
    }

    private void insertPoint(Triangulation triangulation, PointF point)
    {
    	triangulation.insert(new Vertex(point.x, point.y));
    }

    /**
     * Returns a copy of the built vertices with every grouped slot set to the shape's current
     * coordinates, so edits made through moveShapePoint or scaleShape show without a rebuild.
     * Returns null before buildMesh.
     */
    public float[] getVertices()
	{
		if ((vertices == null) || (shape == null))
		{
			return null;
		}
		
		float[] result = vertices.clone();
		
		for (int i = 0; i < shape.points.size(); i++) 
		{
			PointF point = shape.pointAt(i + 1);
			IndexGroup group = (IndexGroup)groups.get(i);
			for (int j = 0; j < group.indices.size(); j++) {
				int k = ((Integer)group.indices.get(j)).intValue();
				result[0 + k * 2] = point.x;
				result[1 + k * 2] = point.y;
			}
		}
		
		return result;
	}

    /**
     * Interpolates each landmark linearly from from to to and writes the result into its slots:
     * ratio 0 gives from, 1 gives to, and from x 100 to x 200 at 0.25 gives 125. from must not
     * have more points than there are groups, and to needs at least as many points as from.
     */
    public float[] warpVertices(ShapeInfo from, ShapeInfo to, double ratio)
    {
        float result[] = vertices.clone();
        for(int i = 0; i < from.points.size(); i++)
        {
            PointF fromPoint = from.pointAt(i + 1);
            PointF toPoint = to.pointAt(i + 1);
            
            double x = fromPoint.x + (toPoint.x - fromPoint.x) * ratio;
            
            double y = fromPoint.y + (toPoint.y - fromPoint.y) * ratio;
            
            
            IndexGroup group = (IndexGroup)groups.get(i);
            for(int j = 0; j < group.indices.size(); j++)
            {
            	int k = ((Integer)group.indices.get(j)).intValue();
                result[0 + k * 2] = (float)x;
                result[1 + k * 2] = (float)y;
            }
        }

        return result;
    }

    /**
     * Shifts each point's slots from their built positions by ratio times the gap to other's
     * matching point, truncated to an int. Own x 100 and other x 150 at ratio 0.3 give +15, and a
     * gap of -5 at 0.5 gives -2. Ratio 0 returns a plain copy.
     */
    public float[] moveTowards(FaceMesh other, double ratio)
	{
		ShapeInfo otherShape = other.shape;

		if ((vertices == null) || (shape == null))
		{
			return null;
		}
		
		float[] result = vertices.clone();
		if (ratio == 0d)
		{
			return result;
		}
		 
		for (int i = 0; i < otherShape.points.size(); i++) 
		{
			PointF otherPoint = otherShape.pointAt(i + 1);
			PointF ownPoint = shape.pointAt(i + 1);
			int dx = (int)((otherPoint.x - ownPoint.x) * ratio);
			int dy = (int)((otherPoint.y - ownPoint.y) * ratio);
			IndexGroup group = (IndexGroup)groups.get(i);
			for (int l = 0; l < group.indices.size(); l++) {
				int index = ((Integer)group.indices.get(l)).intValue();
				result[0 + index * 2] += dx;
				result[1 + index * 2] += dy;
			}
		}
		
		return result;
	}

	/**
	 * Works like moveTowards, but other's points are first mapped by matrix and the gap is
	 * measured against target instead of this shape. other's points come straight from its list,
	 * while target's come through pointAt.
	 */
	public float[] moveTowardsMatrix(FaceMesh other, ShapeInfo target, Matrix matrix, double ratio)
	{
		ShapeInfo otherShape = other.shape;

		if ((vertices == null) || (target == null))
		{
			return null;
		}
		
		float[] result = vertices.clone();
		if (ratio == 0d)
		{
			return result;
		}
		
		float[] mapped = new float[otherShape.points.size() * 2];
		
		for (int i = 0; i < otherShape.points.size(); i++) 
		{
			PointF point = (PointF)otherShape.points.get(i);
			mapped[i * 2 + 0] = point.x;
			mapped[i * 2 + 1] = point.y;
		}
		
		matrix.mapPoints(mapped);
		
		for (int i = 0; i < otherShape.points.size(); i++) 
		{
			PointF targetPoint = target.pointAt(i + 1);
			int dx = (int)((mapped[i * 2 + 0] - targetPoint.x) * ratio);
			int dy = (int)((mapped[i * 2 + 1] - targetPoint.y) * ratio);
			IndexGroup group = (IndexGroup)groups.get(i);
			for (int l = 0; l < group.indices.size(); l++) {
				int index = ((Integer)group.indices.get(l)).intValue();
				result[0 + index * 2] += dx;
				result[1 + index * 2] += dy;
			}
		}
		
		return result;
	}

	/**
	 * Uses the same offsets as moveTowardsMatrix, but adds them in place to vertices and to
	 * target's points, then runs target.update(). With the same mapping, repeated calls close the
	 * gap step by step: mapped x 210, target x 200 and ratio 0.5 move by 5, then the next call
	 * moves by 2.
	 */
	public void applyMatrixOffset(FaceMesh other, ShapeInfo target, Matrix matrix, double ratio)
	{
		ShapeInfo otherShape = other.shape;

		if ((vertices == null) || (target == null))
		{
			return;
		}
		
		if (ratio == 0d)
		{
			return;
		}
		
		float[] mapped = new float[otherShape.points.size() * 2];
		for (int i = 0; i < otherShape.points.size(); i++) 
		{
			PointF point = (PointF)otherShape.points.get(i);
			mapped[i * 2 + 0] = point.x;
			mapped[i * 2 + 1] = point.y;
		}
		
		matrix.mapPoints(mapped);
		
		for (int i = 0; i < otherShape.points.size(); i++) 
		{
			PointF targetPoint = target.pointAt(i + 1);
			int dx = (int)((mapped[i * 2 + 0] - targetPoint.x) * ratio);
			int dy = (int)((mapped[i * 2 + 1] - targetPoint.y) * ratio);
			IndexGroup group = (IndexGroup)groups.get(i);
			
			for (int l = 0; l < group.indices.size(); l++) 
			{
				int index = ((Integer)group.indices.get(l)).intValue();
				vertices[0 + index * 2] += dx;
				vertices[1 + index * 2] += dy;
			}
			
			targetPoint.x += dx;
			targetPoint.y += dy;
		}
		
		target.update();
	}
    
    /**
     * Maps this shape through matrix, moves each point toward target by ratio in that space, maps
     * it back with the inverse and writes the absolute position into its slots. For an invertible
     * matrix, ratio 0 reproduces this shape and ratio 1 gives target expressed in this mesh's
     * space.
     */
    public float[] interpolate(ShapeInfo target, Matrix matrix, double ratio)
    {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        if ((vertices == null) || (shape == null))
        {
            return null;
        }
        
        float[] result = vertices.clone();
        float[] mapped = new float[shape.points.size() * 2];
        for (int i = 0; i < shape.points.size(); i++)
        {
            PointF point = (PointF)shape.points.get(i);
            mapped[i * 2 + 0] = point.x;
            mapped[i * 2 + 1] = point.y;
        }
        
        matrix.mapPoints(mapped);
        
        // Point interpolated in mapped space, then mapped back
        float[] position = new float[2];
        for (int i = 0; i < target.points.size(); i++)
        {
            PointF targetPoint = target.pointAt(i + 1);
            shape.pointAt(i + 1);
            float x = mapped[i * 2 + 0] + (float)((targetPoint.x - mapped[i * 2 + 0]) * ratio);
            float baseY = mapped[i * 2 + 1];
            float y = (float)((targetPoint.y - mapped[i * 2 + 1]) * ratio) + baseY;
            position[0] = x;
            position[1] = y;
            inverse.mapPoints(position);
            IndexGroup group = (IndexGroup)groups.get(i);
            for (int j = 0; j < group.indices.size(); j++)
            {
                int index = ((Integer)group.indices.get(j)).intValue();
                result[0 + index * 2] = position[0];
                result[1 + index * 2] = position[1];
            }
        }
        
        return result;
    }

    /**
     * Same as getVertices without its null guard, so call it only after buildMesh.
     */
    public float[] getShapeVertices()
    {
        float result[] = vertices.clone();
        for(int i = 0; i < shape.points.size(); i++)
        {
            PointF point = shape.pointAt(i + 1);
            IndexGroup group = (IndexGroup)groups.get(i);
            for(int j = 0; j < group.indices.size(); j++)
            {
                int k = ((Integer)group.indices.get(j)).intValue();
                result[0 + k * 2] = point.x;
                result[1 + k * 2] = point.y;
            }

        }

        return result;
    }

    /**
     * Runs only when there is no live image. The photo is decoded at most 480 wide, forced to
     * 480x640 regardless of aspect, and copied onto a new ARGB_8888 bitmap so that config is
     * guaranteed. The shape is then rescaled from width x height to that size before the mesh is
     * rebuilt.
     */
    public void loadImage(Context context)
    {
        if(image == null || image.isRecycled())
        {
            if(image != null)
                image = null;
            
            image = BitmapUtil.decodeScaledBitmap(context, imagePath, 480);
            image = BitmapUtil.scaleBitmap(image, 480, 640);
            Bitmap bitmap = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
            (new Canvas(bitmap)).drawBitmap(image, 0.0F, 0.0F, null);
            image.recycle();
            image = null;
            image = bitmap;
            
            if(480 != width || 640 != height)
            {
                // Example: a shape recorded at 960x1280 gives scale factors of 0.5 and 0.5.
                float scaleX = (float)480 / width;
                float scaleY = (float)640 / height;
                shape.scaleAll(scaleX, scaleY);
                width = 480;
                height = 640;
            }
            
            buildMesh();
        }
    }

    /**
     * Rescales only the shape to the new size, so going from 480 to 240 halves each x; the image
     * and the built vertices are untouched.
     */
    public void resize(int newWidth, int newHeight)
    {
        float scaleX = (float)newWidth / width;
        float scaleY = (float)newHeight / height;
        shape.scaleAll(scaleX, scaleY);
        width = newWidth;
        height = newHeight;
    }

    public void scaleShape(double factor)
    {
        shape.scale(factor);
    }

    public void moveShapePoint(int i, int j, PointF point)
    {
        shape.movePoint(i, j, point);
    }

    public String getShapeName()
    {
        return shape.pointsToString();
    }

    /**
     * index is a 1-based shape point number. Each slot holding the point is divided by 3 to find
     * its triangle, and all three corners of that triangle are drawn, which highlights the
     * triangles around the point; slot 7 gives triangle 2, floats 12 to 17.
     */
    public void drawPoints(float points[], Canvas canvas, int index, int color)
    {
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStyle(android.graphics.Paint.Style.FILL);
        paint.setStrokeWidth(1.5F);
        IndexGroup group = (IndexGroup)groups.get(index - 1);
        for(int n = 0; n < group.indices.size(); n++)
        {
            int k = ((Integer)group.indices.get(n)).intValue() / 3;
            canvas.drawCircle(points[0 + k * 3 * 2], points[1 + k * 3 * 2], 1.5F, paint);
            canvas.drawCircle(points[2 + k * 3 * 2], points[3 + k * 3 * 2], 1.5F, paint);
            canvas.drawCircle(points[4 + k * 3 * 2], points[5 + k * 3 * 2], 1.5F, paint);
        }

    }

    /**
     * Copies values into the existing array only when the lengths match; any other input is
     * ignored.
     */
    public void updateVertices(float newVertices[])
    {
        if(newVertices != null && vertices != null && newVertices.length == vertices.length)
        {
            LogUtil.log("updateVertices ----------------------");
            for(int i = 0; i < vertices.length; i++)
                vertices[i] = newVertices[i];

        }
    }

    public void saveScale()
    {
        savedScale = scale;
    }

    public void restoreScale()
    {
        scale = savedScale;
    }
}
