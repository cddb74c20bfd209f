// Stand-in for Didi Chameleon's CmlParam annotation (not served for the JVM): binds a module
// method parameter to a key of the JSON argument object sent by the JS page.
package com.didi.chameleon.sdk.module;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface CmlParam {
    /** Key in the JSON argument object. */
    String name();

    /** Default value (as text) used when the key is absent; empty means none. */
    String admin() default "";
}
