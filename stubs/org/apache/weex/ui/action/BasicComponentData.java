// Stand-in for Apache Weex's BasicComponentData (not served for the JVM): a component's ref,
// tag and parent ref.
package org.apache.weex.ui.action;

public class BasicComponentData {
    private final String ref;
    private final String componentType;
    private final String parentRef;

    public BasicComponentData(String ref, String componentType, String parentRef) {
        this.ref = ref;
        this.componentType = componentType;
        this.parentRef = parentRef;
    }

    public String getRef() {
        return ref;
    }

    public String getComponentType() {
        return componentType;
    }

    public String getParentRef() {
        return parentRef;
    }
}
