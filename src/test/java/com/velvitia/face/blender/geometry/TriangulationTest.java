/*
 * Inserts a grid, seeded random points and repeated points into a Triangulation seeded with one
 * large bounding triangle. It then checks the result as a Delaunay triangulation. The triangle
 * count must match the number of distinct points, and every distinct point must be a corner. No
 * input point and no bounding corner may lie strictly inside any triangle's circumcircle.
 */
package com.velvitia.face.blender.geometry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class TriangulationTest {

    /** Whether (px,py) is strictly inside the circumcircle of a, b, c, in exact long arithmetic. */
    private static boolean inside(Vertex a, Vertex b, Vertex c, long px, long py) {
        // Moving p to the origin reduces the in-circle test to a 3 x 3 determinant. Differences
        // stay within 20000, so each product stays near 6.4e17 and the sum fits in a long with no
        // rounding.
        long ax = (long) a.coord(0) - px, ay = (long) a.coord(1) - py;
        long bx = (long) b.coord(0) - px, by = (long) b.coord(1) - py;
        long cx = (long) c.coord(0) - px, cy = (long) c.coord(1) - py;
        long det = (ax * ax + ay * ay) * (bx * cy - cx * by) - (bx * bx + by * by) * (ax * cy - cx * ay)
                + (cx * cx + cy * cy) * (ax * by - bx * ay);
        // The determinant's sign flips with the winding of a, b, c, so multiplying by the
        // orientation sign makes the test hold for either winding. A zero determinant, for a point
        // on the circle, returns false, so cocircular grid points do not fail.
        long orientation = (bx - ax) * (cy - ay) - (by - ay) * (cx - ax);
        return Long.signum(det) * Long.signum(orientation) > 0;
    }

    @Test
    public void triangulatesEveryPointWithEmptyCircumcircles() {
        // The corners lie far outside the 0..480 x 0..640 range of the points, so every inserted
        // point is strictly inside.
        Vertex[] bounds = {new Vertex(-10000, -10000), new Vertex(10000, -10000), new Vertex(0, 10000)};
        Triangulation triangulation = new Triangulation(new Triangle(bounds));
        // A grid (many cocircular and collinear points), random points, and repeats of both.
        List<long[]> points = new ArrayList<>();
        // 5 x 5 = 25 grid points: x in 0, 120, ..., 480 and y in 0, 160, ..., 640.
        for (int x = 0; x <= 480; x += 120) {
            for (int y = 0; y <= 640; y += 160) points.add(new long[] {x, y});
        }
        // The fixed seed makes the random points the same on every run; nextInt(481) gives 0 to
        // 480 inclusive.
        Random random = new Random(7);
        for (int i = 0; i < 60; i++) points.add(new long[] {random.nextInt(481), random.nextInt(641)});
        // (240, 320) is already a grid point, and index 30 is one of the random points, so both
        // lines add exact repeats.
        points.add(new long[] {240, 320});
        points.add(points.get(30).clone());
        // Distinct coordinates are counted once, so the count below expects a repeated point to
        // add no triangles.
        Set<String> distinct = new HashSet<>();
        for (long[] p : points) {
            triangulation.insert(new Vertex(p[0], p[1]));
            distinct.add(p[0] + "," + p[1]);
        }

        List<Triangle> triangles = new ArrayList<>();
        Set<String> corners = new HashSet<>();
        for (Triangle t : triangulation) {
            triangles.add(t);
            for (Vertex v : t.toArray(new Vertex[0])) corners.add((long) v.coord(0) + "," + (long) v.coord(1));
        }
        // n points strictly inside a bounding triangle always give 2n + 1 triangles.
        assertEquals(2 * distinct.size() + 1, triangles.size());
        // corners also holds the bounding vertices, so this checks only that no distinct point was
        // dropped.
        assertTrue(corners.containsAll(distinct));
        for (Triangle t : triangles) {
            // Each triangle is tested against all points, including its own corners, which lie on
            // the circle and so read as not inside.
            for (long[] p : points) assertFalse(inside(t.get(0), t.get(1), t.get(2), p[0], p[1]));
            for (Vertex b : bounds) {
                assertFalse(inside(t.get(0), t.get(1), t.get(2), (long) b.coord(0), (long) b.coord(1)));
            }
        }
    }
}
