/*
 * Holds one face's landmark points together with a screen-sized bitmap and a triangle mesh built
 * over them, and hands out adjusted copies of the mesh coordinates for drawing warps and blends.
 * loadBitmap decodes the image through Glide into a bitmap of the screen target size, rescales the
 * landmarks to match it, and then calls triangulate. triangulate runs a Delaunay triangulation
 * over the bitmap's corners and edge midpoints plus the landmarks that are not excluded. Each
 * triangle writes its three corners separately into the flat vertices array, so one landmark can
 * appear there many times, and vertexLinks records which mesh points belong to each landmark. The
 * offset, interpolate and morph methods rewrite those linked points, so triangulate must run
 * before them and the landmark count must not change afterwards.
 */
package com.velvitia.face.blender.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.signature.ObjectKey;
import com.velvitia.base.faceinfo.BaseFaceInfo;
import com.velvitia.base.faceinfo.FaceInfo;
import com.velvitia.base.util.BitmapUtil;
import com.velvitia.base.util.LogUtil;
import com.velvitia.face.blender.delaunay.DelaunayPoint;
import com.velvitia.face.blender.delaunay.Triangle;
import com.velvitia.face.blender.delaunay.Triangulation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

/**
 * FaceInfo, Bitmap를 포함한 자료구조.
 */
public class FaceMesh {
    private static final String TAG = AppConfig.tagFor(FaceMesh.class);
    /**
     * Half-size of the super triangle that encloses the whole mesh. A mesh triangle with any
     * corner at or beyond this value in x or y is dropped, so image coordinates must stay well
     * inside it.
     */
    private static int BOUND_LIMIT = 10000;
    public FaceInfo faceInfo = null;
    public Bitmap bitmap = null;
    public String imagePath = null;
    /**
     * Flat x,y pairs of the mesh points, three points per triangle in triangulation order; mesh
     * point k sits at indices 2k and 2k+1.
     */
    public float vertices[] = null;
    /**
     * One entry per landmark, in landmark order, holding the indices of the mesh points that had
     * exactly that landmark's coordinates when triangulate last ran.
     */
    List<VertexLinks> vertexLinks = new ArrayList<VertexLinks>();
    /**
     * Glide signature built from the creation time to the second, so meshes created in different
     * seconds do not reuse one cached decode of the same path.
     */
    Key cacheKey = null;

    public int width = 0;
    public int height = 0;
    /**
     * savedScale and scale are only copied into each other by saveScale and restoreScale; nothing
     * in this class applies them to the bitmap or the landmarks.
     */
    public float savedScale = 1.0f;
    private float scale = 1.0f;

    /**
     * The indices count mesh points, not floats, so callers multiply by 2 to reach the x slot in
     * vertices.
     */
    public static class VertexLinks {
        List<Integer> indices = new ArrayList<Integer>();
    }

    /**
     * Copies the landmarks through the FaceInfo copy constructor and leaves the bitmap empty until
     * loadBitmap runs; width and height are the image size the landmark coordinates refer to.
     */
    public FaceMesh(BaseFaceInfo faceInfo, String pathName, int originWidth, int originHeight, float scale ) {
        this.faceInfo = new FaceInfo(faceInfo);
        this.bitmap = null;
        this.imagePath = pathName;
        width = originWidth;
        height = originHeight;
        savedScale = scale;
        this.scale = scale;

        cacheKey = new ObjectKey(new SimpleDateFormat("yyyMMdd_HHmmss", Locale.KOREAN).format(new Date()));
    }

    /**
     * Same setup as the other constructor, for a FaceInfo argument.
     */
    public FaceMesh(FaceInfo faceInfo, String pathName, int originWidth, int originHeight, float scale ) {
        this.faceInfo = new FaceInfo(faceInfo);
        this.bitmap = null;
        this.imagePath = pathName;
        width = originWidth;
        height = originHeight;
        savedScale = scale;
        this.scale = scale;

        cacheKey = new ObjectKey(new SimpleDateFormat("yyyMMdd_HHmmss", Locale.KOREAN).format(new Date()));
    }

    /**
     * Skips recycle on an already recycled bitmap, then drops the reference so that loadBitmap
     * decodes the image again.
     */
    public void releaseBitmap()
    {
        if (bitmap != null) {
            if (!bitmap.isRecycled())
                bitmap.recycle();
            bitmap = null;
        }
    }

    /**
     * After this call, every method that reads vertices or vertexLinks needs triangulate to run
     * again.
     */
    public void clearAll() {
        vertices = null;
        if (bitmap != null) {
            if (!bitmap.isRecycled())
                bitmap.recycle();
            bitmap = null;
        }
        for (int i = 0; i < vertexLinks.size(); ++i) {
            vertexLinks.get(i).indices.clear();
        }
        vertexLinks.clear();
    }

    /**
     * 선택된 측정점에 연결된 삼각형들의 정점을 화면에 그려준다.
     * @param vertices : 내부 vertices 배열
     * @param canvas : bitmap에 그리기 위한 캔버스
     * @param currentIndex : 현재 선택된 측정점 index (1부터 시작)
     * @param color : 점 색상
     */
    public void drawVertices(final float[] vertices, Canvas canvas, int currentIndex, int color) {
        Paint paint = new Paint();     // 페인트 객체.
        paint.setColor( color);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1.5f);
        // currentIndex is one-based, so landmark 1 reads vertexLinks entry 0.
        VertexLinks links = vertexLinks.get(currentIndex - 1);
        for (int n = 0; n < links.indices.size(); ++n) {
            // Turns a mesh point index into the start of its triangle in the flat array, since
            // each triangle takes 3 points of 2 floats: point 7 gives 7 / 3 = 2, and 2 * 6 = 12,
            // so floats 12 to 17 are drawn. Every corner of each triangle that touches the
            // landmark gets a dot.
            int index = links.indices.get(n) / 3 * 6;
            canvas.drawCircle(vertices[index], vertices[index + 1], 1.5f, paint);
            canvas.drawCircle(vertices[index + 2], vertices[index + 3], 1.5f, paint);
            canvas.drawCircle(vertices[index + 4], vertices[index + 5], 1.5f, paint);
        }
    }

    /**
     * 측정포인트를 이동시킨다.
     * @param index : 측정포인트 index
     * @param direction : 이동 방향
     * @param moveValue : offset
     */
    public void moveFacePoint(int index, int direction, PointF moveValue) {
        // Only the landmark moves. vertexLinks keeps the indices found at triangulation, so
        // computeVertices or snapshotVertices carry the new position into a mesh copy.
        faceInfo.movePoint(index, direction, moveValue);
    }

    /**
     * 내부 bitmap 객체를 변환하고, 그 크기에 맞춰 mesh를 다시 생성한다.
     */
    public void resizeBitmap(Context context) {
        if (bitmap == null)
            return;
        // The transformed bitmap replaces the old one, and the old one is recycled only once the
        // new one exists.
        Bitmap newBitmap = BitmapUtil.transform(bitmap, true, 0);
        bitmap.recycle();
        bitmap = newBitmap;
        // The landmarks are re-expressed for the new bitmap size before the mesh is rebuilt from
        // them.
        faceInfo.setResolution( bitmap.getWidth(), bitmap.getHeight());
        vertices = null;
        for (int i = 0; i < vertexLinks.size(); ++i) {
            vertexLinks.get(i).indices.clear();
        }
        // Rebuilds vertexLinks and vertices from the new landmark positions, replacing the cleared
        // links.
        triangulate();
    }

    /**
     * interpolate를 적용하지 않고, 내부 mesh 점들을 현재의 facePoints 값들로 바꾼 복사본을 반환한다.
     */
    public float[] computeVertices() {
        // Works on a copy, so the stored vertices stay as triangulated. Landmark n+1 (getPoint is
        // one-based) overwrites every mesh point linked at position n.
        float[] newVertices = vertices.clone();
        for (int n = 0; n < faceInfo.facePoints.size(); ++n) {
            PointF point = faceInfo.getPoint(n + 1);
            VertexLinks links = vertexLinks.get(n);
            for (int m = 0; m < links.indices.size(); ++m) {
                int index = links.indices.get(m) * 2;
                newVertices[index] = point.x;
                newVertices[index + 1] = point.y;
            }
        }
        return newVertices;
    }

    /**
     * 정점들의 좌표를 주어진 벡터와 matrix를 이용하여 interpolate한다.
     * 값을 적용하지 않고, 좌표만을 되돌려준다.
     *
     * @param targetFace : 보간에 참조할 FaceInfo.
     * @param backwardMatrix : 측정점에 적용할 matrix. 보간 결과에는 역행렬이 적용된다.
     * @param ratio : interpolate 비율.
     */
    public ArrayList<PointF> interpolatePoints(FaceInfo targetFace, Matrix backwardMatrix, double ratio) {
        Matrix toInverse = new Matrix();
        // The inverse is used to bring each interpolated point back out of the matrix space.
        backwardMatrix.invert(toInverse);

        if (vertices == null || faceInfo == null)
            return null;
        // Landmarks are flattened into x,y pairs so that mapPoints can move all of them in one
        // call.
        float[] faceFlat = new float[2 * faceInfo.facePoints.size()];
        for (int n = 0; n < faceInfo.facePoints.size(); ++n) {
            PointF point = faceInfo.facePoints.get(n);
            faceFlat[n * 2] = point.x;
            faceFlat[n * 2 + 1] = point.y;
        }
        backwardMatrix.mapPoints(faceFlat);

        float[] inMapped = new float[2];
        ArrayList<PointF> interpolated = new ArrayList<PointF>();
        // The loop count comes from targetFace, so targetFace must have no more points than this
        // mesh's faceInfo.
        for (int n = 0; n < targetFace.facePoints.size(); ++n) {
            PointF targetPoint = targetFace.getPoint(n + 1);
            // Linear blend in matrix space: ratio 0 keeps the mapped own point and ratio 1 gives
            // the target point. For example, mapped x 100, target x 140 and ratio 0.25 give 110,
            // which is then inverse-mapped.
            float offsetX = faceFlat[n * 2] + (float)((targetPoint.x - faceFlat[n * 2 ])     * ratio);
            float offsetY = faceFlat[n * 2 + 1] + (float)((targetPoint.y - faceFlat[n * 2 + 1]) * ratio);

            inMapped[0] = offsetX;
            inMapped[1] = offsetY;
            toInverse.mapPoints(inMapped);
            interpolated.add(new PointF(inMapped[0], inMapped[1]));
        }

        // Returns one point per target landmark; nothing is written into vertices.
        return interpolated;
    }

    /**
     * 정점들의 좌표를 주어진 벡터와 matrix를 이용하여 interpolate한다.
     *
     * @param targetFace : 보간에 참조할 FaceInfo.
     * @param backwardMatrix : 측정점에 적용할 matrix. 보간 결과에는 역행렬이 적용된다.
     * @param ratio : interpolate 비율.
     */
    public float[] interpolateVertices(FaceInfo targetFace, Matrix backwardMatrix, double ratio) {
        Matrix toInverse = new Matrix();
        backwardMatrix.invert(toInverse);

        if (vertices == null || faceInfo == null)
            return null;
        // Same blend as interpolatePoints, but each result overwrites every mesh point linked to
        // that landmark in a copy of vertices.
        float[] newVertices = vertices.clone();
        float[] faceFlat = new float[2 * faceInfo.facePoints.size()];
        for (int n = 0; n < faceInfo.facePoints.size(); ++n) {
            PointF point = faceInfo.facePoints.get(n);
            faceFlat[n * 2] = point.x;
            faceFlat[n * 2 + 1] = point.y;
        }
        backwardMatrix.mapPoints(faceFlat);

        float[] inMapped = new float[2];
        for (int n = 0; n < targetFace.facePoints.size(); ++n) {
            PointF targetPoint = targetFace.getPoint(n + 1);
            PointF originPoint = faceInfo.getPoint(n + 1);
            float offsetX = faceFlat[n * 2] + (float)((targetPoint.x - faceFlat[n * 2 ])     * ratio);
            float offsetY = faceFlat[n * 2 + 1] + (float)((targetPoint.y - faceFlat[n * 2 + 1]) * ratio);

            inMapped[0] = offsetX;
            inMapped[1] = offsetY;
            toInverse.mapPoints(inMapped);
            VertexLinks links = vertexLinks.get(n);
            for (int m = 0; m < links.indices.size(); ++m) {
                int index = links.indices.get(m) * 2;
                newVertices[index] = inMapped[0];
                newVertices[index + 1] = inMapped[1];
            }
        }

        return newVertices;

    }

    /**
     * 정점들의 좌표에 param으로 주어진 mesh의 측정점과 현재 측정점의 차이를 ratio만큼 더해 반환한다.
     * @param compareMesh : 비교할 mesh
     * @param ratio : 0이면 원본을 그대로 반환한다.
     * @return : 보간이 적용된 정점 좌표들
     */
    public float[] applyOffset(FaceMesh compareMesh, double ratio) {
        BaseFaceInfo otherFace = compareMesh.faceInfo;

        float[] ret = null;
        if (vertices == null || faceInfo == null)
            return ret;
        ret = vertices.clone();

        // With ratio 0 the plain copy of vertices is returned.
        if (ratio != 0) {

            // offset 적용.
            int xOffset = 0;
            int yOffset = 0;
            for (int n = 0; n < otherFace.facePoints.size(); ++n ) {
                PointF viewPoint = otherFace.getPoint(n + 1 );
                PointF myPoint = faceInfo.getPoint(n + 1 );
                // The scaled difference is truncated toward zero: a difference of 7 with ratio 0.5
                // gives 3.5, which becomes 3. It is added to the linked points rather than
                // replacing them, so the result stays relative to the stored vertices.
                xOffset = (int) (((float)(viewPoint.x - myPoint.x)) * ratio);
                yOffset = (int) (((float)(viewPoint.y - myPoint.y)) * ratio);
                VertexLinks links = vertexLinks.get(n);
                for (int m = 0; m < links.indices.size(); ++m) {
                    int index = links.indices.get(m) * 2;
                    ret[index] += xOffset;
                    ret[index + 1] += yOffset;
                }
            }
        }

        return ret;
    }

    /**
     * 정점들의 좌표에 param으로 주어진 mesh의 측정점(savedMatrix 적용)과 viewFace 측정점의 차이를 ratio만큼 더해 반환한다.
     * @param newfaceInfo : 비교할 mesh
     * @param viewFace : 기준 측정좌표
     * @param savedMatrix : 비교할 mesh의 측정점에 적용할 matrix
     * @param ratio : 0이면 원본을 그대로 반환한다.
     * @return : 보간이 적용된 정점 좌표들
     */
    public float[] applyMatrixOffset(FaceMesh newfaceInfo, FaceInfo viewFace, Matrix savedMatrix, double ratio) {
        BaseFaceInfo otherFace = newfaceInfo.faceInfo;

        if (vertices == null || viewFace == null)
            return null;
        float[] offsetVertices = vertices.clone();

        if (ratio == 0)
            return offsetVertices;

        // The other mesh's landmarks are mapped through savedMatrix first, so the offsets are
        // measured in viewFace's coordinate space.
        float[] temp = new float[2 * otherFace.facePoints.size()];
        for (int n = 0; n < temp.length / 2; ++n) {
            PointF point = otherFace.facePoints.get(n);
            temp[n * 2] = point.x;
            temp[n * 2 + 1] = point.y;
        }
        savedMatrix.mapPoints(temp);
        int xOffset = 0;
        int yOffset = 0;
        for (int index = 0; index < otherFace.facePoints.size(); ++index ) {
            PointF point = viewFace.getPoint(index + 1);
            // For example, mapped x 210.6, view x 200 and ratio 0.5 give 5.3, which truncates to 5
            // and is added to every linked mesh point.
            xOffset = (int)(((double)(temp[index * 2] - point.x) * ratio));
            yOffset = (int)(((double)(temp[index * 2 + 1] - point.y) * ratio));
            VertexLinks links = vertexLinks.get(index);
            for (int n = 0; n < links.indices.size(); ++n) {
                int i = links.indices.get(n) * 2;
                offsetVertices[i] += xOffset;
                offsetVertices[i + 1] += yOffset;
            }
        }

        return offsetVertices;
    }

    /**
     * Returns a copy of vertices with every linked mesh point set to its landmark's current
     * position; returns null when there is no mesh or no face.
     */
    public float[] snapshotVertices() {

        float[] offsetVertices = null;
        if (vertices == null || faceInfo == null)
            return offsetVertices;
        offsetVertices = vertices.clone();

        // 현재 faceInfo의 측정점 좌표로 연결된 정점들을 채운다.
        for (int n = 0; n < faceInfo.facePoints.size(); ++n ) {
            PointF savePoint = faceInfo.getPoint(n + 1);
            VertexLinks links = vertexLinks.get(n);
            for (int m = 0; m < links.indices.size(); ++m) {
                int i = links.indices.get(m) * 2;
                offsetVertices[i] = savePoint.x;
                offsetVertices[i + 1] = savePoint.y;
            }
        }

        return offsetVertices;
    }

    /**
     * 화면 갱신을 위해 보간된 정점 좌표들을 반환한다.
     * @param sourceFace : 시작 측정좌표
     * @param targetFace : 끝 측정좌표
     * @param interpolate : interpolate 비율.
     */
    public float[] morphVertices(FaceInfo sourceFace, FaceInfo targetFace, double interpolate) {

        // Needs vertices from triangulate. Only sourceFace and targetFace set the result; this
        // mesh's own landmarks play no part.
        float[] offsetVertices = vertices.clone();
        // sourceFace에서 targetFace로의 보간값 계산.
        for (int n = 0; n < sourceFace.facePoints.size(); ++n) {
            PointF oldPoint = sourceFace.getPoint(n + 1);
            PointF newPoint = targetFace.getPoint(n + 1);

            // Linear blend with no rounding: x moving from 100 to 120 with interpolate 0.3 gives
            // 106.
            double xOffset = oldPoint.x + ((newPoint.x - oldPoint.x) * interpolate);
            double yOffset = oldPoint.y + ((newPoint.y - oldPoint.y) * interpolate);
            VertexLinks links = vertexLinks.get(n);
            for (int m = 0; m < links.indices.size(); ++m) {
                int index = links.indices.get(m) * 2;
                offsetVertices[index] = (float)xOffset;
                offsetVertices[index + 1] = (float)yOffset;
            }
        }
        return offsetVertices;
    }

    /**
     * 사진 파일로부터 bitmap을 생성.
     * 화면 타겟 크기를 지닌 bitmap에 사진 파일을 끼워 넣는다.
     */
    public void loadBitmap(Context context, Activity activity) {
        // A live bitmap means nothing to load. A recycled one is dropped below and decoded again.
        if (bitmap != null && !bitmap.isRecycled()) {
            return;
        }

        // 사진bitmap을 로드하는 부분.
        if (bitmap != null) {
            bitmap = null;
        }

        // 스크린 타겟크기.
        Point targetScreenSize = AppConfig.getScreenTargetSize(activity, false);

        // submit starts the decode at the screen target size and returns a future; the get calls
        // below block until it finishes or fails.
        FutureTarget<Bitmap> bitmapTarget = Glide.with(activity)
                .asBitmap()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .signature(cacheKey)
                .load(imagePath)
                .submit(targetScreenSize.x, targetScreenSize.y);

        try
        {
            // The decoded image is stretched over the whole target rectangle, so its aspect ratio
            // is not kept.
            bitmap = Bitmap.createBitmap(targetScreenSize.x, targetScreenSize.y, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(bitmapTarget.get(), new Rect(0, 0, bitmapTarget.get().getWidth(), bitmapTarget.get().getHeight()), new Rect(0, 0, targetScreenSize.x, targetScreenSize.y), null);
        }
        catch (ExecutionException e)
        {
            e.printStackTrace();
            // On failure the blank target bitmap is released, so bitmap ends null and the method
            // returns before rescaling or triangulating.
            releaseBitmap();
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
            releaseBitmap();
        }

        // Releases Glide's decoded bitmap; its pixels have already been drawn into this mesh's own
        // bitmap.
        Glide.with(activity).clear(bitmapTarget);

        if (bitmap == null)
            return;

        // The landmarks scale by separate x and y ratios. For example, 1000x2000 becoming 500x1000
        // halves both coordinates, and width and height then hold the new size for later
        // updateSize calls.
        if ((targetScreenSize.x != width || targetScreenSize.y != height)) {
            // 비율에 맞춰서 resize load
            float xScale = (float)targetScreenSize.x / (float)width;
            float yScale = (float)targetScreenSize.y/ (float)height;

            faceInfo.scale(xScale, yScale);
            width = targetScreenSize.x;
            height = targetScreenSize.y;
        }

        // triangle도 다시 생성.
        triangulate();
    }

    /**
     * 삼각형 생성 및 vertexLinks, vertices 최초 생성
     * 단, 화면크기(bitmap)가 변경될때만 사용.
     */
    public void triangulate() {
        if (faceInfo == null || bitmap == null)
            return;

        DelaunayPoint[] vertexes = new DelaunayPoint[3];
        // Super triangle corners at plus or minus BOUND_LIMIT enclose every point added later;
        // triangles that touch them are filtered out in addTriangleVertices.
        vertexes[0] = new DelaunayPoint(new double[] { -BOUND_LIMIT, -BOUND_LIMIT} );
        vertexes[1] = new DelaunayPoint(new double[] { BOUND_LIMIT, -BOUND_LIMIT} );
        vertexes[2] = new DelaunayPoint( new double[] {0, BOUND_LIMIT} );

        Triangle superTriangle = new Triangle(vertexes);

        Triangulation delaunay = new Triangulation(superTriangle);
        // The four corners and four edge midpoints make the mesh cover the whole bitmap. Their
        // coordinates come from integer division, so a width of 1081 puts the midpoint at 540.
        delaunay.addPoint(new DelaunayPoint(0.0, 0.0));
        delaunay.addPoint(new DelaunayPoint( new double[] {bitmap.getWidth()/ 2 , 0} ));
        delaunay.addPoint(new DelaunayPoint( new double[] {bitmap.getWidth(), 0} ));
        delaunay.addPoint( new DelaunayPoint( new double[] {bitmap.getWidth(),bitmap.getHeight()/2} ));
        delaunay.addPoint( new DelaunayPoint( new double[] {bitmap.getWidth(),bitmap.getHeight()}) );
        delaunay.addPoint( new DelaunayPoint( new double[] {bitmap.getWidth()/2,bitmap.getHeight()}) );
        delaunay.addPoint( new DelaunayPoint( new double[] {0,bitmap.getHeight()}) );
        delaunay.addPoint( new DelaunayPoint( new double[] {0,bitmap.getHeight()/2}) );

        // 현재 입력된 값이 들어가야한다.
        for (int i = 0; i < faceInfo.facePoints.size(); ++ i) {
            boolean isUnused = false;
            for (int n = 0; n < FaceInfo.EXCLUDED_POINTS.length; ++n) {
                if (FaceInfo.EXCLUDED_POINTS[n] == i + 1) {
                    isUnused = true;
                    break;
                }
            }
            if (isUnused == false)
                insertPoint(delaunay, faceInfo.getPoint( i + 1 ));
        }

        ArrayList<PointF> meshPoints = new ArrayList<>();
        meshPoints.clear();

        // Each triangle adds its own three corners, so a corner shared by several triangles
        // appears once per triangle.
        for (Triangle sourceTriangle : delaunay) {
            addTriangleVertices( meshPoints, sourceTriangle.toArray(new DelaunayPoint[0]) );
        }

        // The links depend on exact float equality. A landmark goes into the triangulation as
        // double and comes back as float, and that round trip is exact, so its mesh points match.
        buildVertexLinks(meshPoints);

        vertices = new float[ meshPoints.size() * 2 ];
        flattenPoints(meshPoints, vertices);
    }

    private void insertPoint( Triangulation delaunay, PointF point) {
        delaunay.addPoint(new DelaunayPoint(point.x, point.y));
    }

    /**
     * super triangle의 꼭짓점을 포함한 삼각형은 제외하고, 삼각형 정점들을 meshPoints에 추가한다.
     * @param meshPoints : mesh 정점 space.  (vertex의 갯수와는 차이가 있다.)
     * @param triangle   : mesh를 구성하는 삼각형 정점.
     */
    private void addTriangleVertices(ArrayList<PointF> meshPoints, DelaunayPoint[] triangle) {
        // Corners are truncated to int before the test. A triangle is dropped whole if any corner
        // reaches plus or minus BOUND_LIMIT, which marks a super triangle corner.
        for (int i = 0; i < triangle.length; ++i) {
            int x = (int)triangle[i].coord( 0 );
            int y = (int)triangle[i].coord( 1 );
            if (x >= BOUND_LIMIT || x <= -BOUND_LIMIT
                    || y >= BOUND_LIMIT || y <= -BOUND_LIMIT)
                return;
        }
        for (int i = 0; i < triangle.length; ++i) {
            appendPoint(meshPoints, (float)triangle[i].coord(0), (float)triangle[i].coord(1));
        }
    }

    private void appendPoint( ArrayList<PointF> list, float x, float y) {
        list.add(new PointF(x, y));
    }

    /**
     * 각 측정점과 같은 좌표를 지닌 mesh 점들의 인덱스를 묶어주기 위한 자료구조 생성.
     * vertices 값의 변화에 따라 좌표들을 변동시키기 위함.
     */
    private void buildVertexLinks(ArrayList<PointF> meshPoints) {
        // One empty entry is made for every landmark first, so entry i always belongs to landmark
        // i+1, even when nothing matches it.
        vertexLinks.clear();
        for (int i = 0; i < faceInfo.facePoints.size(); ++i) {
            VertexLinks links = new VertexLinks();
            vertexLinks.add(links);
        }

        // Compares every landmark with every mesh point, so the cost is landmarks times mesh
        // points. A landmark with duplicate coordinates gets the same indices as its twin.
        for (int i = 0; i < faceInfo.facePoints.size() ;++i) {
            PointF facePoint = faceInfo.getPoint( i + 1 );
            for (int n = 0; n < meshPoints.size(); ++n) {
                PointF point = meshPoints.get(n);
                if (facePoint.x == point.x
                        && facePoint.y == point.y) {
                    vertexLinks.get( i ).indices.add( n );
                }
            }
        }

        for (int i = 0; i < vertexLinks.size(); ++i) {
            String str = String.valueOf( i ) + " : ";
            VertexLinks links = vertexLinks.get(i);
            for (int n = 0; n < links.indices.size(); ++n) {
                str += String.valueOf(links.indices.get(n)) + ", ";
            }
        }
    }

    private void flattenPoints(ArrayList<PointF> source, float[] target) {
        for (int i = 0; i < source.size(); ++i) {
            PointF point = source.get(i);
            target[i * 2] = point.x;
            target[i * 2 + 1] = point.y;
        }
    }

    // 새 크기에 맞춰 측정점들의 비율을 조정한다.
    public void updateSize(int newWidth, int newHeight) {
        // width and height must be nonzero. For example, going from 720 to 1080 scales x by 1.5.
        // The bitmap and mesh are left unchanged.
        float xScale = (float)newWidth / (float) width;
        float yScale = (float)newHeight/ (float) height;
        faceInfo.scale(xScale, yScale);
        width = newWidth;
        height = newHeight;
    }

    public void saveScale() {
        savedScale = scale;
    }

    public void setRatio(double ratio) {
        faceInfo.applyRatio( ratio );
    }

    public void restoreScale() {
        scale = savedScale;
    }

    public String getInfo() {
        return faceInfo.getInfoText();
    }

    // 주어진 mesh의 측정점(savedMatrix 적용)과 saveFace 측정점의 차이를 ratio만큼 정점과 saveFace 측정점에 더한다.
    public void applyOffsetInPlace(FaceMesh previousMesh, FaceInfo saveFace, Matrix savedMatrix, double ratio) {
        BaseFaceInfo otherFace = previousMesh.faceInfo;

        // Returns with nothing changed for ratio 0, a missing mesh or a missing saveFace.
        if (vertices == null || saveFace == null || ratio == 0)
            return;

        float[] temp = new float[2 * otherFace.facePoints.size()];
        for (int n = 0; n < otherFace.facePoints.size(); ++n) {
            PointF point = otherFace.facePoints.get(n);
            temp[n * 2] = point.x;
            temp[n * 2 + 1] = point.y;
        }

        savedMatrix.mapPoints( temp);
        for (int n = 0; n < otherFace.facePoints.size(); ++n ) {
            PointF faceOffset = saveFace.getPoint(n + 1 );
            // The offset is truncated to int, then added to the linked vertices in place and also
            // to the saveFace point itself.
            int xOffset = (int)(((temp[n * 2] - faceOffset.x) * ratio));
            int yOffset = (int)(((temp[n * 2 + 1] - faceOffset.y) * ratio));
            VertexLinks links = vertexLinks.get(n);
            for (int m = 0; m < links.indices.size(); ++m) {
                int index = links.indices.get(m) * 2;
                vertices[index] += xOffset;
                vertices[index + 1] += yOffset;
            }
            faceOffset.x += xOffset;
            faceOffset.y += yOffset;
        }
        // Called once, after every point has been shifted.
        saveFace.update();
    }

    public void updateVertices( float[] newVertices ) {
        // A null array or one of a different length is ignored without notice.
        if ((newVertices == null) || vertices == null)
            return;
        if (newVertices.length != vertices.length)
            return;

        LogUtil.log("updateVertices ----------------------");
        // Copies element by element into the existing array, so any reference to vertices sees the
        // new values.
        for (int n = 0; n < vertices.length; ++n) {
            vertices[n] = newVertices[n];
        }
    }

}
