// Stand-in for Didi Chameleon's CmlModule annotation (not served for the JVM): marks a native
// module class and names it for JS pages.
package com.didi.chameleon.sdk.module;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CmlModule {
    /** Name JS pages call the module by. */
    String alias();

    /** true: one object shared by all pages; false: one object per page instance. */
    boolean global() default true;
}
