// Stand-in for Apache Weex's GraphicPosition (not served for the JVM): a component's laid-out
// edges in pixels.
package org.apache.weex.ui.action;

public class GraphicPosition {
    private float left;
    private float top;
    private float right;
    private float bottom;

    public GraphicPosition(float left, float top, float right, float bottom) {
        update(top, bottom, left, right);
    }

    public void update(float top, float bottom, float left, float right) {
        this.top = top;
        this.bottom = bottom;
        this.left = left;
        this.right = right;
    }

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public float getRight() {
        return right;
    }

    public float getBottom() {
        return bottom;
    }
}
