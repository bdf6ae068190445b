package com.velvitia.face.blender.geometry;

/**
 * A point of a triangulation. Coordinate 0 is x, 1 is y.
 */
public class Vertex {

    private final double[] coords;

    public Vertex(double x, double y) {
        coords = new double[] {x, y};
    }

    public double coord(int i) {
        return coords[i];
    }
}
