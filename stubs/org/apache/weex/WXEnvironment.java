// Stand-in for Apache Weex's WXEnvironment (not served for the JVM): global settings.
package org.apache.weex;

public class WXEnvironment {
    /** Pages are shown in portrait only when true. */
    public static boolean SETTING_FORCE_VERTICAL_SCREEN = false;
}
