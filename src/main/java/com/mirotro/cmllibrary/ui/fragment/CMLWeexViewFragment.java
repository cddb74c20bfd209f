/*
 * Hosts a Chameleon/Weex render view in a fragment, with a loading overlay and an error page that
 * has a retry button. One factory stores a full URL and a main tab index (tab mode, marked by a
 * non-empty fullPath); the other stores a path and a parameter map. initView wires the render view
 * and listeners, then initIntent uses CmlWeexUtils to build sourceMap, path, url and cmlUrl and
 * renders. Lifecycle and hide/show changes pause or resume the render view and call the JS
 * "publicMethod" with onShow or onHide plus a path. A login MessageEvent reloads the page in tab
 * mode.
 */
package com.mirotro.cmllibrary.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirotro.cmllibrary.R;
import com.mirotro.cmllibrary.base.BaseFragment;
import com.mirotro.cmllibrary.base.BaseKeyConstants;
import com.mirotro.cmllibrary.cml.component.CMLWeexViewRender;
import com.mirotro.cmllibrary.cml.dataModle.LoginModel;
import com.mirotro.cmllibrary.cml.event.BindEventBus;
import com.mirotro.cmllibrary.cml.event.MessageEvent;
import com.mirotro.cmllibrary.cml.module.SerializableHashMap;
import com.mirotro.cmllibrary.utils.CmlWeexUtils;
import com.mirotro.cmllibrary.utils.StringUtils;
import com.didi.chameleon.sdk.container.ICmlView;
import com.didi.chameleon.sdk.utils.Util;
import com.didi.chameleon.weex.container.CmlWeexView;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

@BindEventBus
public class CMLWeexViewFragment extends BaseFragment implements CmlWeexView.IDegradeToH5 {

    public static final String TAG = CMLWeexViewFragment.class.getName();
    public static final String FULL_INDEX = "fullIndex";
    private String path;
    private String url;
    private String cmlUrl;
    private ICmlView cmlView;
    private String fullPath;
    /**
     * Index into BaseKeyConstants.getMainTabList(), used as the reported path in tab mode.
     */
    private int mFullIndex;
    private TextView error_page_info_tv;
    private TextView error_page_retry_tv;
    private FrameLayout mWeexProgress;
    private ImageView mWeexProgressBg;
    private CMLWeexViewRender cmlWeexViewRender;
    private View error_page_layout;
    /**
     * Stays true until the render progress listener first fires; while true, showing the fragment
     * again in tab mode reloads the page.
     */
    private boolean isFirst = true;
    private HashMap<String, Object> sourceMap;

    public static CMLWeexViewFragment newInstance(String fullPath, int fullIndex) {
        Bundle args = new Bundle();
        CMLWeexViewFragment fragment = new CMLWeexViewFragment();
        // The full path is stored under the TAG key, which initIntent reads back.
        args.putString(TAG, fullPath);
        args.putInt(FULL_INDEX, fullIndex);
        fragment.setArguments(args);
        return fragment;
    }

    public static CMLWeexViewFragment newInstance(String path, SerializableHashMap map) {
        Bundle args = new Bundle();
        CMLWeexViewFragment cmlWeexViewFragment = new CMLWeexViewFragment();
        // The keys "path" and "paramters" are the ones CmlWeexUtils.getPath and getSourceMap read,
        // so the spelling must match.
        args.putString("path", path);
        args.putSerializable("paramters", map);
        cmlWeexViewFragment.setArguments(args);
        return cmlWeexViewFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cml_weex_view;
    }

    @Override
    public void onViewCreatedFragment(View view, Bundle savedInstanceState) {
        initView(view);
    }

    private void initView(View view) {
        mWeexProgress = view.findViewById(R.id.weex_progress);
        mWeexProgressBg = view.findViewById(R.id.weex_progressbg);
        error_page_layout = view.findViewById(R.id.error_page_layout);
        error_page_info_tv = view.findViewById(R.id.error_page_info_tv);
        error_page_retry_tv = view.findViewById(R.id.error_page_retry_tv);
        cmlWeexViewRender = view.findViewById(R.id.fragment_cml_weex_view);
        // cmlView starts as the render view; setView can replace it later.
        cmlView = cmlWeexViewRender;
        cmlWeexViewRender.setDegradeToH5(this);
        cmlWeexViewRender.onCreate();
        // On render progress, the overlay and error page are hidden and isFirst is cleared, which
        // stops the reload on a later show.
        cmlWeexViewRender.setOnRenderProgressListener(() -> {
            if (mWeexProgress != null) {
                isFirst = false;
                mWeexProgress.setVisibility(View.GONE);
                error_page_layout.setVisibility(View.GONE);
            }
        });
        error_page_retry_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry hides both overlays and reloads the current url; reload does nothing if
                // url is empty.
                mWeexProgress.setVisibility(View.GONE);
                error_page_layout.setVisibility(View.GONE);
                reload();
            }
        });
        initIntent();
    }

    private void initIntent() {
        // Returns before the arguments are read when there is no host activity or intent, so url
        // stays null and nothing renders.
        if (getActivity() == null || getActivity().getIntent() == null) {
            return;
        }
        if (getArguments() != null) {
            fullPath = getArguments().getString(TAG);
            mFullIndex = getArguments().getInt(FULL_INDEX);
        }
        // Must run after fullPath is read, because fullPath decides both the isApp flag and
        // whether url is built from path.
        combinationData();
        // cmlUrl only gates rendering; render itself receives url and sourceMap.
        if (!TextUtils.isEmpty(cmlUrl)) {
            mWeexProgress.setVisibility(View.GONE);
            error_page_layout.setVisibility(View.GONE);
            cmlWeexViewRender.render(url, sourceMap);
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        if (cmlWeexViewRender != null) {
            // On hide, JS hears onHide before the view pauses; on show, the view resumes before JS
            // hears onShow.
            if (hidden) {
                onHide("onHide");
                cmlWeexViewRender.onPause();
            } else {
                cmlWeexViewRender.onResume();
                onShow("onShow");
            }
        }
        if (!hidden) {
            // Reloads only in tab mode, when a cml URL exists and no render progress has arrived
            // yet.
            if (isFirst && !StringUtils.isEmpty(cmlUrl) && cmlWeexViewRender != null && !StringUtils.isEmpty(fullPath)) {
                //加载
                cmlWeexViewRender.getInstance().reload(url);
            }
        }
        super.onHiddenChanged(hidden);
    }


    public void reload() {
        if (!TextUtils.isEmpty(url)) {
            mWeexProgress.setVisibility(View.GONE);
            error_page_layout.setVisibility(View.GONE);
            cmlWeexViewRender.getInstance().reload(url);
        }
    }

    private void combinationData() {
        // Tab mode passes isApp true, which lets getSourceMap add stored userData.
        sourceMap = CmlWeexUtils.getSourceMap(getArguments(), !StringUtils.isEmpty(fullPath));
        path = CmlWeexUtils.getPath(getArguments());
        url = CmlWeexUtils.getUrl(path, fullPath);
        cmlUrl = Util.parseCmlUrl(url);
    }

    @Override
    public void onResume() {
        if (cmlWeexViewRender != null) {
            cmlWeexViewRender.onResume();
            onShow("onResume");
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (cmlWeexViewRender != null) {
            onHide("onPause");
            cmlWeexViewRender.onPause();
        }
        super.onPause();
    }

    private void onShow(String showMsg) {
        if (cmlWeexViewRender != null) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("type", showMsg);
            if (!StringUtils.isEmpty(fullPath)) {
                // In tab mode the reported path is the main tab entry at mFullIndex; index 0, for
                // example, reports the first tab entry.
                map.put("path", BaseKeyConstants.getMainTabList()[mFullIndex]);

            } else {
                map.put("path", path);
            }
            // Sends JSON with "type" and "path"; type is "onShow" from onHiddenChanged or
            // "onResume" from onResume.
            cmlWeexViewRender.invokeJsMethod("publicMethod", "onShow", new JSONObject(map).toString(), null);

        }
    }

    private void onHide(String hideMsg) {
        if (cmlWeexViewRender != null) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("type", hideMsg);
            if (!StringUtils.isEmpty(fullPath)) {
                map.put("path", BaseKeyConstants.getMainTabList()[mFullIndex]);

            } else {
                map.put("path", path);
            }
            // Type is "onHide" from onHiddenChanged or "onPause" from onPause.
            cmlWeexViewRender.invokeJsMethod("publicMethod", "onHide", new JSONObject(map).toString(), null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cmlWeexViewRender != null) {
            cmlWeexViewRender.onDestroy();
        }
    }

    @Override
    public boolean onBackPressed() {
        if (cmlWeexViewRender != null) {
            // The render view handles back, but the return value comes only from super.
            cmlWeexViewRender.onBackPressed();
        }
        return super.onBackPressed();
    }

    @Override
    public void setView(ICmlView cmlView) {
        this.cmlView = cmlView;
    }

    public String getPath() {
        return path;
    }

    public HashMap<String, Object> getSourceMap() {
        return sourceMap;
    }

    public ICmlView getCmlView() {
        return cmlView;
    }

    /**
     * Replaces the loading overlay with the error layout, whose retry button calls reload.
     */
    public void showErrorPage() {
        mWeexProgress.setVisibility(View.GONE);
        error_page_layout.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // Only login events act, and only in tab mode: isFirst is set again, so besides this
        // reload, the next show reloads once more until render progress clears it.
        if (messageEvent.getData() instanceof LoginModel) {
            //判断是不是第一个（首页），是的话重新渲染
            if (!StringUtils.isEmpty(fullPath)) {
                isFirst = true;
                reload();
            }
        }
    }
}
