package com.veldania.priritor.module;

/**
 * The user's points.
 */
public class MyPoints implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private int points;
    private int level;

    public int getPoints() { return points; }
    public void setPoints(int points) { this.points = points; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
}
