// Stand-in for Apache Weex's JSMethod annotation (not served for the JVM): a component method JS
// may call by its name (see WXComponent.invoke).
package org.apache.weex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Unlike Weex's JSMethod, this one declares no uiThread or alias option.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JSMethod {
}
