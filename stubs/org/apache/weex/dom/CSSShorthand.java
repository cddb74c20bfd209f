// Stand-in for Apache Weex's CSSShorthand (not served for the JVM): the four edge values of a
// padding, margin or border.
package org.apache.weex.dom;

public class CSSShorthand {
    public enum EDGE {TOP, BOTTOM, LEFT, RIGHT}

    private final float[] values = new float[EDGE.values().length];

    public float get(EDGE edge) {
        return values[edge.ordinal()];
    }

    public void set(EDGE edge, float value) {
        values[edge.ordinal()] = value;
    }
}
