// Stand-in for Didi Chameleon's CmlMethod annotation (not served for the JVM): marks a module
// method JS pages may call, under its alias.
package com.didi.chameleon.sdk.module;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CmlMethod {
    /** Name JS pages call the method by; empty means the Java method name. */
    String alias() default "";
}
