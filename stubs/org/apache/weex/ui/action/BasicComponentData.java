// Stand-in for Apache Weex's BasicComponentData (not served for the JVM): a component's ref
// (its tag and parent ref are given but not needed here).
package org.apache.weex.ui.action;

public class BasicComponentData {
    private final String ref;

    /** componentType (the tag) and parentRef are not read by anything here. */
    public BasicComponentData(String ref, String componentType, String parentRef) {
        this.ref = ref;
    }

    public String getRef() {
        return ref;
    }
}
