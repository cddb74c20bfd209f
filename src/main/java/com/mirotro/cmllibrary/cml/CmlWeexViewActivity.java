/*
 * Hosts a single Weex view fragment for the path and parameter map carried in the launching
 * intent. onViewCreated creates that fragment once, keeping the one the fragment manager restores
 * when there is one. getPath and getCmlView delegate to it. An event bus message tagged
 * "errorPage" makes it show its error page.
 */
package com.mirotro.cmllibrary.cml;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mirotro.cmllibrary.R;
import com.mirotro.cmllibrary.base.BaseKeyConstants;
import com.mirotro.cmllibrary.base.BasePermissionActivity;
import com.mirotro.cmllibrary.cml.event.BindEventBus;
import com.mirotro.cmllibrary.cml.event.MessageEvent;
import com.mirotro.cmllibrary.cml.module.SerializableHashMap;
import com.mirotro.cmllibrary.ui.fragment.CMLWeexViewFragment;
import com.mirotro.cmllibrary.utils.ToastUtil;
import com.didi.chameleon.sdk.container.ICmlView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindEventBus
public class CmlWeexViewActivity extends BasePermissionActivity {
    private static final String TAG = "com.mirotro.cmllibrary.cml.CmlWeexViewActivity";
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private CMLWeexViewFragment cmlWeexViewFragment;
    private String[] permission = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
    };

    @Override
    protected int getLayoutId() {
        return R.layout.cml_weex_view;
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        // Called before the early return below, so it applies on a restore as well.
        setRegisterEventBus(true);
        Intent intent = getIntent();
        // The launching intent must carry extras; the parameters are read under the key
        // "paramters" and the page under "path".
        Bundle bundle = intent.getExtras();
        SerializableHashMap serializableHashMap = (SerializableHashMap) bundle.get("paramters");
        String path = bundle.getString("path");
        fragmentManager = getSupportFragmentManager();
        // On a restore the fragment manager has brought back the page's fragment already.
        cmlWeexViewFragment = (CMLWeexViewFragment) fragmentManager.findFragmentById(R.id.cml_child_framelayout);
        if (cmlWeexViewFragment != null) {
            return;
        }
        fragmentTransaction = fragmentManager.beginTransaction();
        // Uses the overload that takes a parameter map, unlike the per-tab overload used on the
        // main screen.
        cmlWeexViewFragment = CMLWeexViewFragment.newInstance(path, serializableHashMap);
        // No tag is given, so this fragment is reached through the field or its container id, not
        // with findFragmentByTag.
        fragmentTransaction.add(R.id.cml_child_framelayout, cmlWeexViewFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void requestResultPermission(List<String> grantedList, List<String> deniedList, int code) {
        if (code == BaseKeyConstants.REQUESTCODE_PERMISSION) {
            // Shows the toast only for this request code and only when something was denied.
            if (!deniedList.isEmpty()) {
                ToastUtil.showShort(this, R.string.permission_denied_hint);
            }
        }
    }

    public String getPath() {
        // Relies on the field set in onViewCreated, so it is valid only after that method has run.
        return cmlWeexViewFragment.getPath();
    }
    public ICmlView getCmlView() {
        return cmlWeexViewFragment.getCmlView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if ("errorPage".equals(event.getTag())) {
            cmlWeexViewFragment.showErrorPage();
        }
    }
}
