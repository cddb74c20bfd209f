/*
 * Returns true when the object is non-null and false when it is null.
 */
package com.mirotro.cmllibrary.cml.adapter.http.utils;

public class Assert {

    public static boolean checkNull(Object object) {
        return null != object;
    }
}
