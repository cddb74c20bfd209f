// Stand-in for Apache Weex's WXBridgeManager (not served for the JVM). No JavaScript runs here:
// what native code sends towards the JS side (component events, global events, JS method calls,
// module callbacks, renders) is kept in a message list that tests and the start runner read
// (getMessages / clearMessages); layout sizes sent to the bridge go straight to the component.
package org.apache.weex.bridge;

import org.apache.weex.WXSDKEngine;
import org.apache.weex.WXSDKInstance;
import org.apache.weex.ui.component.WXComponent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WXBridgeManager {
    private static final WXBridgeManager INSTANCE = new WXBridgeManager();

    private final List<Message> messages = new CopyOnWriteArrayList<>();

    public static WXBridgeManager getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps one message sent towards JS. kind is "fireEvent", "globalEvent", "invokeJs",
     * "callback", "callbackError", "callError", "render" or "renderError".
     */
    public void record(String kind, String instanceId, String target, String name, Object data) {
        messages.add(new Message(kind, instanceId, target, name, data));
    }

    /** Messages in the order they were sent. */
    public List<Message> getMessages() {
        return new ArrayList<>(messages);
    }

    public void clearMessages() {
        messages.clear();
    }

    public void setStyleWidth(String instanceId, String ref, float width) {
        WXComponent component = findComponent(instanceId, ref);
        if (component != null) {
            component.setLayoutSize(width, component.getLayoutHeight());
        }
    }

    public void setStyleHeight(String instanceId, String ref, float height) {
        WXComponent component = findComponent(instanceId, ref);
        if (component != null) {
            component.setLayoutSize(component.getLayoutWidth(), height);
        }
    }

    private WXComponent findComponent(String instanceId, String ref) {
        WXSDKInstance instance = WXSDKEngine.getSDKInstance(instanceId);
        return instance == null ? null : instance.getComponent(ref);
    }

    public static final class Message {
        public final String kind;
        public final String instanceId;
        /** Component ref, module name or page URL, depending on kind. */
        public final String target;
        /** Event type or method name. */
        public final String name;
        public final Object data;

        Message(String kind, String instanceId, String target, String name, Object data) {
            this.kind = kind;
            this.instanceId = instanceId;
            this.target = target;
            this.name = name;
            this.data = data;
        }

        @Override
        public String toString() {
            return kind + " " + target + (name == null ? "" : "." + name) + (data == null ? "" : " " + data);
        }
    }
}
