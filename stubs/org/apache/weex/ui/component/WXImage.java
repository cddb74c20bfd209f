// Stand-in for Apache Weex's built-in image component (not served for the JVM), tag "image": its
// host view is an ImageView; the prop "src" is loaded through the Chameleon host's image loader
// adapter (CmlEnvironment), and the page hears "load" with {success: true|false} as the loader
// reports.
package org.apache.weex.ui.component;

import android.content.Context;
import android.widget.ImageView;

import com.didi.chameleon.sdk.CmlEnvironment;
import com.didi.chameleon.sdk.ICmlInstance;
import com.didi.chameleon.sdk.adapter.ICmlImgLoaderAdapter;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.ui.action.BasicComponentData;

import java.util.Collections;

public class WXImage extends WXComponent<ImageView> {
    public WXImage(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected ImageView initComponentHostView(Context context) {
        return new ImageView(context);
    }

    @WXComponentProp(name = "src")
    public void setSrc(String src) {
        ICmlImgLoaderAdapter loader = CmlEnvironment.getImageLoaderAdapter();
        if (loader == null || getHostView() == null) {
            return;
        }
        ICmlInstance page = new ICmlInstance() {
            @Override
            public Context getContext() {
                return WXImage.this.getContext();
            }

            @Override
            public String getInstanceId() {
                return WXImage.this.getInstanceId();
            }
        };
        loader.setImage(page, src, getHostView(),
                success -> fireEvent("load", Collections.<String, Object>singletonMap("success", success)));
    }
}
