// Stand-in for Apache Weex's Component annotation (not served for the JVM): component class
// options.
package org.apache.weex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Component {
    /** false: the host view is made as soon as the component is created. */
    boolean lazyload() default true;
}
