// Stand-in for Didi Chameleon's ICmlActivityInstance (not served for the JVM): a page instance
// shown in an Activity.
package com.didi.chameleon.sdk;

import android.app.Activity;

public interface ICmlActivityInstance extends ICmlInstance {
    /** The Activity showing the page, or null when the page has none. */
    Activity getActivity();
}
