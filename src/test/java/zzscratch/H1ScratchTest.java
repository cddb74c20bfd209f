package zzscratch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.didi.chameleon.sdk.CmlEngine;
import com.didi.chameleon.weex.CmlWeexInstance;
import com.didi.chameleon.weex.util.CmlWeexUtil;
import com.mirotro.cmllibrary.R;
import com.mirotro.cmllibrary.base.BaseApplication;
import com.mirotro.cmllibrary.base.BaseKeyConstants;
import com.mirotro.cmllibrary.cml.CmlWeexViewActivity;
import com.mirotro.cmllibrary.cml.component.CMLWeexViewRender;
import com.valrezo.mall.application.MyApplication;

import org.apache.weex.WXSDKEngine;
import org.apache.weex.WXSDKInstance;
import org.apache.weex.bridge.WXBridgeManager;
import org.apache.weex.ui.component.WXComponent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class H1ScratchTest {
    @Test
    public void all() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        CmlEngine.getInstance().init(app, app);
        BaseApplication.registerWeexComponent();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WXSDKInstance page = new CmlWeexInstance(activity).getWXSDKInstance();
        WXComponent rt = WXSDKEngine.createComponent(page, "count-down-timer", "{\"formatType\":\"2\"}", null);
        rt.updateDemission(10, 20, 5, 15, 10, 10);
        CmlWeexUtil.updateSize(rt, 100, 50);
        System.out.println("POS " + rt.getLayoutPosition().getTop() + " " + rt.getLayoutPosition().getBottom() + " " + rt.getLayoutPosition().getRight() + " lp " + rt.getHostView().getLayoutParams().height);

        BaseKeyConstants.setRenderRemote(false);
        Intent intent = new Intent(app, CmlWeexViewActivity.class);
        intent.putExtra("path", "/pages/goods/detail");
        intent.putExtra("paramters", new com.mirotro.cmllibrary.cml.module.SerializableHashMap());
        ActivityController<CmlWeexViewActivity> c = Robolectric.buildActivity(CmlWeexViewActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        CMLWeexViewRender v = c.get().findViewById(R.id.fragment_cml_weex_view);
        System.out.println("TEXT " + texts(v));
        System.out.println("MSG " + WXBridgeManager.getInstance().getMessages());
        System.out.println("CALL " + CmlEngine.getInstance().callNative(v.getInstance(), "nativeNavigator", "push", "{\"pageUrl\":\"/pages/a/b\",\"query\":{\"id\":3}}", null));
        System.out.println("NEXT " + shadowOf(c.get()).getNextStartedActivityForResult().intent.getExtras());

        BaseKeyConstants.setRenderRemote(true);
        BaseKeyConstants.setIpPort("127.0.0.1:1");
        ActivityController<CmlWeexViewActivity> c2 = Robolectric.buildActivity(CmlWeexViewActivity.class, intent).setup();
        for (int i = 0; i < 30; i++) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle(); }
        System.out.println("ERRVIS " + (c2.get().findViewById(R.id.error_page_layout).getVisibility() == View.VISIBLE));
        System.out.println("MSG2 " + WXBridgeManager.getInstance().getMessages());
    }

    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append(" | ");
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) sb.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }
}
