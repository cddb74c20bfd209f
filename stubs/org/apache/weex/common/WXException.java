// Stand-in for Apache Weex's WXException (not served for the JVM): raised by registration.
package org.apache.weex.common;

public class WXException extends Exception {
    public WXException(String message) {
        super(message);
    }
}
