package com.velvitia.face.blender.geometry;

import java.math.BigDecimal;
import java.util.AbstractList;

/**
 * Three vertices, in the order given.
 */
public class Triangle extends AbstractList<Vertex> {

    private final Vertex[] corners;

    public Triangle(Vertex... corners) {
        this.corners = corners.clone();
    }

    @Override
    public Vertex get(int index) {
        return corners[index];
    }

    @Override
    public int size() {
        return corners.length;
    }

    /**
     * True when p lies strictly inside the circle through the three corners. Computed exactly, so
     * points on the circle and cocircular points never count as inside.
     */
    boolean circumcircleContains(Vertex p) {
        BigDecimal ax = diff(corners[0], p, 0), ay = diff(corners[0], p, 1);
        BigDecimal bx = diff(corners[1], p, 0), by = diff(corners[1], p, 1);
        BigDecimal cx = diff(corners[2], p, 0), cy = diff(corners[2], p, 1);
        BigDecimal det = ax.pow(2).add(ay.pow(2)).multiply(bx.multiply(cy).subtract(cx.multiply(by)))
                .subtract(bx.pow(2).add(by.pow(2)).multiply(ax.multiply(cy).subtract(cx.multiply(ay))))
                .add(cx.pow(2).add(cy.pow(2)).multiply(ax.multiply(by).subtract(bx.multiply(ay))));
        BigDecimal orientation = bx.subtract(ax).multiply(cy.subtract(ay))
                .subtract(by.subtract(ay).multiply(cx.subtract(ax)));
        return det.signum() * orientation.signum() > 0;
    }

    private static BigDecimal diff(Vertex v, Vertex p, int i) {
        return new BigDecimal(v.coord(i)).subtract(new BigDecimal(p.coord(i)));
    }
}
