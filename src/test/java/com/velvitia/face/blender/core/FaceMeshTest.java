/*
 * Builds a FaceMesh from a 77-point shape over a blank 960 x 1280 JPEG and loads the image. It
 * then checks three things: the image and the points are scaled by the same factor, each shape
 * point owns a group of mesh vertices, and morphing places those vertices correctly. Both
 * interpolate and moveTowardsMatrix are checked with an identity matrix at the fractions 0, 0.5
 * and 1, which must put the grouped vertices on the base, halfway and target shapes.
 */
package com.velvitia.face.blender.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;

import com.velvitia.base.landmark.ShapeInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class FaceMeshTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** 77 points on an 11 x 7 grid over a 960 x 1280 photo, each moved by shift * (i % 5). */
    private static String points(int shift) {
        // Point i sits at column i % 11 and row i / 11, so for example i = 12 with shift 16 gives
        // x = 100 + 70 + 32 = 202 and y = 150 + 140 + 0 = 290. With shift 16 the largest x is 864
        // and the largest y is 1022, both inside the photo.
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 77; i++) {
            // Adds a comma before every number but the first, matching the flat "x,y,..." form
            // that ShapeInfo parses.
            if (text.length() > 0) text.append(',');
            text.append(100 + (i % 11) * 70 + shift * (i % 5)).append(',').append(150 + (i / 11) * 140 + shift * (i % 3));
        }
        return text.toString();
    }

    private FaceMesh loadedMesh(String points) throws Exception {
        File photo = folder.newFile();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Encodes a real blank JPEG so loadImage has a decodable file at the path.
            Bitmap.createBitmap(960, 1280, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        FaceMesh mesh = new FaceMesh(new ShapeInfo(points), photo.getPath(), 960, 1280, 0.3f);
        mesh.loadImage(RuntimeEnvironment.getApplication());
        return mesh;
    }

    @Test
    public void shapeTextReadsBack() {
        String text = points(6);
        ShapeInfo shape = new ShapeInfo(text);
        assertEquals(77, shape.points.size());
        // Parsing and printing must round-trip exactly, so the points print back as plain integers
        // in the same order.
        assertEquals(text, shape.pointsToString());
        assertNotNull(shape.center);
    }

    /** Asserts that the vertices grouped at each shape point sit at that point of shape. */
    private static void assertAt(FaceMesh mesh, float[] vertices, ShapeInfo shape) {
        for (int i = 0; i < 77; i++) {
            // pointAt is 1-based while groups is 0-based, hence i + 1.
            PointF p = shape.pointAt(i + 1);
            for (Object index : ((IndexGroup) mesh.groups.get(i)).indices) {
                int k = (Integer) index;
                // vertices is flat x,y pairs, so vertex k is at 2k and 2k + 1; a 1 pixel tolerance
                // absorbs float rounding.
                assertEquals(p.x, vertices[k * 2], 1f);
                assertEquals(p.y, vertices[k * 2 + 1], 1f);
            }
        }
    }

    @Test
    public void loadsImageAndMorphsBaseTowardsTarget() throws Exception {
        FaceMesh base = loadedMesh(points(0));
        FaceMesh target = loadedMesh(points(16));
        // The loaded image is half the photo's size, and the shape points are scaled by the same
        // half: (100, 150) becomes (50, 75).
        assertEquals(480, base.image.getWidth());
        assertEquals(640, base.image.getHeight());
        assertEquals(480, base.width);
        assertEquals(new PointF(50, 75), base.shape.pointAt(1));
        // A multiple of six means whole groups of three x,y pairs.
        assertEquals(0, base.vertices.length % 6);
        for (int i = 0; i < 77; i++) {
            assertTrue(((IndexGroup) base.groups.get(i)).indices.size() > 0);
        }

        Matrix identity = new Matrix();
        ShapeInfo halfway = new ShapeInfo(base.shape);
        // Moves each point half way to the target; point 2 goes from (85, 75) towards (93, 83) and
        // ends at (89, 79).
        for (int i = 0; i < 77; i++) {
            halfway.pointAt(i + 1).offset((target.shape.pointAt(i + 1).x - halfway.pointAt(i + 1).x) / 2,
                    (target.shape.pointAt(i + 1).y - halfway.pointAt(i + 1).y) / 2);
        }
        assertAt(base, base.interpolate(target.shape, identity, 0), base.shape);
        assertAt(base, base.interpolate(target.shape, identity, 0.5), halfway);
        assertAt(base, base.interpolate(target.shape, identity, 1), target.shape);
        // The same morphInfo is passed to all three moveTowardsMatrix calls.
        ShapeInfo morphInfo = new ShapeInfo(base.shape);
        assertAt(base, base.moveTowardsMatrix(target, morphInfo, identity, 0), base.shape);
        assertAt(base, base.moveTowardsMatrix(target, morphInfo, identity, 0.5), halfway);
        assertAt(base, base.moveTowardsMatrix(target, morphInfo, identity, 1), target.shape);
    }
}
