/*
 * Mutable integer point; equals compares x and y after casting any non-null argument, and toString
 * prints "mX 3 mY 4" for (3,4).
 */
package com.tencent.mtt.image.model;

public class Point2 {
    public int x;
    public int y;

    public Point2(int x, int y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public boolean equals(Object o) {
        if (o != null) {
            Point2 tmp = (Point2) o;
            return (tmp.x == x && tmp.y == y);
        }

        return false;
    }

    @Override
    public String toString() {
        return "mX " + x + " mY " + y;
    }
}
