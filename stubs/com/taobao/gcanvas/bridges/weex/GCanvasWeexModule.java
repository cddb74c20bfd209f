// Stand-in for GCanvas's Weex module (not served for the JVM): registered under "gcanvas" only;
// no canvas drawing is done.
package com.taobao.gcanvas.bridges.weex;

public class GCanvasWeexModule {
}
