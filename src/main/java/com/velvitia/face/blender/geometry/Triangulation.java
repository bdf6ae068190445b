package com.velvitia.face.blender.geometry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Delaunay triangulation built by Bowyer-Watson insertion inside a bounding triangle, whose
 * triangles stay in the set. Every inserted vertex must lie strictly inside the bounding triangle.
 */
public class Triangulation implements Iterable<Triangle> {

    private final List<Triangle> triangles = new ArrayList<Triangle>();

    public Triangulation(Triangle bounds) {
        triangles.add(bounds);
    }

    /**
     * Removes the triangles whose circumcircle holds the vertex and fills the hole with triangles
     * fanning from it. A vertex at the place of an existing one lies on, not inside, the
     * circumcircles around it, so it changes nothing.
     */
    public void insert(Vertex vertex) {
        List<Triangle> cavity = new ArrayList<Triangle>();
        for (Triangle triangle : triangles) {
            if (triangle.circumcircleContains(vertex)) {
                cavity.add(triangle);
            }
        }
        List<Vertex[]> boundary = new ArrayList<Vertex[]>();
        for (Triangle triangle : cavity) {
            for (int i = 0; i < 3; i++) {
                Vertex a = triangle.get(i);
                Vertex b = triangle.get((i + 1) % 3);
                if (!sharedEdge(cavity, triangle, a, b)) {
                    boundary.add(new Vertex[] {a, b});
                }
            }
        }
        triangles.removeAll(cavity);
        for (Vertex[] edge : boundary) {
            triangles.add(new Triangle(edge[0], edge[1], vertex));
        }
    }

    private static boolean sharedEdge(List<Triangle> cavity, Triangle owner, Vertex a, Vertex b) {
        for (Triangle triangle : cavity) {
            if (triangle != owner && triangle.contains(a) && triangle.contains(b)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Iterator<Triangle> iterator() {
        return triangles.iterator();
    }
}
