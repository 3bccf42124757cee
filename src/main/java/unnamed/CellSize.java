/*
 * Mutable pair of one cell's width and height, both public and set by the constructor.
 */
package unnamed;

/**
 * Measured width and height of one table cell, cached per view type by FormLayoutManager.
 */
public class CellSize {
    public int width;
    public int height;

    public CellSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
