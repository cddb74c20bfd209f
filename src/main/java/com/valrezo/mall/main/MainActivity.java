/*
 * Hosts the app's tab screen. After setup it shows a cached ad slideshow over the content,
 * refreshes that ad cache from the server for the next launch, wires tab selection to fragment
 * switching, and opens Weex pages named in a deep-link URI read on each resume and new intent. The
 * back key first leaves fullscreen video, then restores the current tab's fragment, and only then
 * needs a second press within two seconds to finish. An identity-change event rebuilds the
 * fragments, returns to the first tab and rebinds the push alias.
 */
package com.valrezo.mall.main;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.valrezo.mall.R;
import com.valrezo.mall.application.MyApplication;
import com.valrezo.mall.model.AdModel;
import com.valrezo.mall.model.UserModel;
import com.mirotro.cmllibrary.base.BaseApplication;
import com.mirotro.cmllibrary.base.BaseKeyConstants;
import com.mirotro.cmllibrary.base.BaseMainActivity;
import com.mirotro.cmllibrary.cml.dataModle.ExchangeIdentityModel;
import com.mirotro.cmllibrary.cml.event.BindEventBus;
import com.mirotro.cmllibrary.cml.event.MessageEvent;
import com.mirotro.cmllibrary.cml.module.CMLWeexActivityManager;
import com.mirotro.cmllibrary.utils.ActManager;
import com.mirotro.cmllibrary.utils.AppUtils;
import com.mirotro.cmllibrary.utils.JsonUtils;
import com.mirotro.cmllibrary.utils.OkhttpUtils.CallBackUtil;
import com.mirotro.cmllibrary.utils.OkhttpUtils.OkhttpUtil;
import com.mirotro.cmllibrary.utils.QWStorage;
import com.mirotro.cmllibrary.utils.StatusBarCompat;
import com.mirotro.cmllibrary.utils.StringUtils;
import com.mirotro.cmllibrary.utils.ToastUtil;
import com.mirotro.cmllibrary.utils.baserx.RxSchedulers;
import com.mirotro.cmllibrary.view.JzvView;
import com.didi.chameleon.sdk.CmlEnvironment;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.socks.library.KLog;
import com.umeng.message.PushAgent;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.observers.DisposableObserver;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * rlView, imageView and llTips are assigned when ButterKnife.bind runs in onViewCreated and are
 * null until then.
 */
@BindEventBus
public class MainActivity extends BaseMainActivity {
    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * always show it.
     */
    private long exitTime = 0;
    /**
     * 权限
     */
    private String[] permission = {Manifest.permission.ACCESS_FINE_LOCATION};
    @BindView(R.id.main_ad_rl)
    RelativeLayout rlView;
    @BindView(R.id.main_ad_iv)
    ImageView imageView;

    @BindView(R.id.ll_tips)
    LinearLayout llTips;

    /**
     * 启动此页面
     */
    public static void startActionActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    /**
     * Bound to main_ad_tv through MainActivity_ViewBinding. A tap hides the ad overlay at once,
     * while the slideshow timer keeps running until it runs out of banners.
     */
    @OnClick({R.id.main_ad_tv})
    void OnClick(View view) {
        int id = view.getId();
        if (id == R.id.main_ad_tv) {
            goneAd();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected int getFrameLayoutId() {
        return R.id.fragment;
    }

    @Override
    protected int getCommonTabLayoutId() {
        return R.id.navigation_ct;
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        StatusBarCompat.translucentStatusBar(this);
        // Stores the current version name under "permission" whenever the stored value differs, so
        // the write happens once per installed version.
        String permissionVersion = QWStorage.getStringValue(mActivity, "permission", "");
        if (!permissionVersion.equals(AppUtils.getVersionName(mActivity))) {
            QWStorage.setStringValue(mActivity, "permission", AppUtils.getVersionName(mActivity));
        }
        // Binding has to come before initAd, which writes to rlView and imageView.
        ButterKnife.bind(this);
        setRegisterEventBus(true);
        initAd();
        initListener();
        initFragment();
        // 默认选择第一个
        selectFragment(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // getIntent() can hand back the same intent on every resume; navigatePage clears its data
        // after the first read, so a link opens only once.
        navigatePage(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is not called, so getIntent() in the following onResume still returns the
        // earlier intent rather than this one.
        navigatePage(intent);
    }

    private void navigatePage(Intent intent) {
        if (intent != null && intent.getData() != null) {
            Uri uri = intent.getData();
            intent.setData(null);
            String pageName = uri.getQueryParameter("pageName");
            String uuid = uri.getQueryParameter("uuid");
            HashMap<String, Object> params = new HashMap<>();
            // Example: pageName "/pages/shop/product-info" with uuid "42" sends {productUuid:
            // "42"}, and a name ending in "store-details" uses storeUuid instead. Any other
            // non-empty name opens with empty params, and a missing pageName opens nothing.
            if (TextUtils.isEmpty(pageName)) {
                return;
            } else if (pageName.endsWith("product-info")) {//根据pageName 判断是跳转哪个页面
                params.put("productUuid", uuid);
            } else if (pageName.endsWith("store-details")) {
                params.put("storeUuid", uuid);
            }
            gotoPage(params, pageName);//页面跳转
        }

    }

    private void gotoPage(HashMap<String, Object> params, String pageName) {
        // Only when params hold backTo equal to "index" is the activity stack first unwound to the
        // main activity class.
        if (!params.isEmpty() && !StringUtils.isEmpty(params.get("backTo")) && "index".equals(params.get("backTo"))) {
            ActManager.Instance().backToActivity(BaseApplication.getMainActivityClass());
        }
        CMLWeexActivityManager.getInstance().start(this, pageName, params);
    }

    private void showPermissionTips() {
        // The tip banner shows until permissionTips has stored false under "permissionTips"; with
        // no stored value it defaults to visible.
        Boolean isFirst = QWStorage.getBooleanValue(mActivity, "permissionTips", true);
        llTips.setVisibility(isFirst ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void permissionTips() {
        QWStorage.setBooleanValue(mActivity, "permissionTips", false);
        llTips.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        goneAd();
    }

    private void initAd() {
        // Reads the ad JSON that the request further down saved on an earlier launch, so a banner
        // change reaches the screen one launch later.
        String adModelString = QWStorage.getStringValue(mActivity, "ad_model", "");
        if (!StringUtils.isEmpty(adModelString)) {
            AdModel adModel = JsonUtils.fromJson(adModelString, AdModel.class);
            // Needs a parsed model and a non-empty banner list; otherwise the overlay keeps its
            // layout visibility and no timer starts.
            if (!StringUtils.isEmpty(adModel) && !StringUtils.isEmpty(adModel.getBannerList())) {
                rlView.setVisibility(View.VISIBLE);
                KLog.i("时间：" + System.currentTimeMillis());
                Glide.with(mActivity).load(adModel.getBannerList().get(0).getImageUrl()).into(imageView);
                // Example with 3 banners: tick 0 at 2 s shows banner 1 and tick 1 at 4 s shows
                // banner 2. Tick 2 at 6 s gives index 3, which stops the timer and hides the
                // overlay. With one banner the overlay goes after 2 s.
                mRxManager.add(Observable.interval(2, TimeUnit.SECONDS).compose(RxSchedulers.io_main())
                        .subscribeWith(new DisposableObserver<Long>() {
                            @Override
                            public void onNext(Long tick) {
                                // Plus one because banner 0 was loaded before the first tick.
                                int index = (int) (tick + 1);
                                KLog.i(index + "时间：" + System.currentTimeMillis());
                                if (index < adModel.getBannerList().size()) {
                                    // Loading into a CustomTarget swaps the bitmap in only when it
                                    // is ready, so the previous banner stays on screen until then.
                                    Glide.with(mActivity).asBitmap().load(adModel.getBannerList().get(index).getImageUrl()).into(new CustomTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                            imageView.setImageBitmap(resource);
                                        }

                                        @Override
                                        public void onLoadCleared(Drawable placeholder) {

                                        }
                                    });
                                } else {
                                    dispose();
                                    goneAd();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        }));
            }
        }
        Map<String, String> params = new HashMap<>();
        // The request is sent whether or not a cached ad exists; the body is a fixed jsonParam
        // naming the operation getIndexBrand.
        params.put("jsonParam", "{\"opeType\":\"getIndexBrand\",\"map\":{}}");
        OkhttpUtil.okHttpPost(BaseKeyConstants.getApiHost() + BaseKeyConstants.getApiPath(), params, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                // On failure only a log line is written, and the stored ad JSON is left as it was.
                KLog.e("OkhttpUtil-请求出错", e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                KLog.json("OkhttpUtil-请求成功", response);
                // The response is stored as received and is parsed only by initAd on a later
                // launch.
                QWStorage.setStringValue(mActivity, "ad_model", response);

            }
        });
    }

    private void goneAd() {
        rlView.setVisibility(View.GONE);
    }

    /**
     * 监听
     */
    private void initListener() {
        // Selecting a tab switches the fragment; reselecting the current tab changes nothing on
        // screen.
        navigationCt.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                CmlEnvironment.getLightStorage().get("userData");
                selectFragment(position);
            }

            @Override
            public void onTabReselect(int position) {
                CmlEnvironment.getLightStorage().get("userData");
            }
        });
    }

    private void toLogin() {
        CMLWeexActivityManager.getInstance().start(mActivity, "/pages/account-manager/login/login", null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //监听返回键，结束应用程序
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {


            // A JzvView as the decor view's second child is treated as fullscreen video: back
            // sends it to normal screen and goes no further.
            ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();
            if (rootView.getChildCount() > 1) {
                if (rootView.getChildAt(1) instanceof JzvView) {
                    JzvView video = (JzvView) rootView.getChildAt(1);
                    video.gotoNormalScreen();
                    return false;
                }
            }

            // If the fragment tagged for the current tab exists but is hidden, back shows it again
            // and re-selects the tab instead of counting toward exit.
            if (fMgr.findFragmentByTag(getCurrentCheckedTag()) != null && !fMgr.findFragmentByTag(getCurrentCheckedTag()).isVisible()) {
                navigationCt.setCurrentTab(currentCheckedIndex);
                selectFragment(currentCheckedIndex);
            }

            //判断两次点击时间间隔是否大于2秒
            else if (System.currentTimeMillis() - exitTime > 2000) {
                ToastUtil.showShort(this, "再按一次返回键退出");
                //将当前的系统时间取出赋值给exitTime变量
                exitTime = System.currentTimeMillis();
                return false;
            } else {
                finish();
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        // Only ExchangeIdentityModel payloads are handled here; other events get just the base
        // class handling.
        if (event.getData() instanceof ExchangeIdentityModel) {
            ExchangeIdentityModel model = (ExchangeIdentityModel) event.getData();
            // setModel receives false only for user type "1". Example: type "2" sets true and
            // rebuilds. Type "0" also sets true, but rebuilds only when MyApplication.PATHS[0]
            // differs from the first main tab path.
            if (!"0".equals(model.getUserType())) {
                MyApplication.setModel("1".equals(model.getUserType()) ? false : true);
                initFragment();
            } else {
                if (!MyApplication.PATHS[0].equals(BaseKeyConstants.getMainTabList()[0])) {
                    MyApplication.setModel("1".equals(model.getUserType()) ? false : true);
                    initFragment();
                }
            }
            // Whatever the type, the tab bar and fragment go back to index 0.
            navigationCt.setCurrentTab(0);
            selectFragment(0);
            //更新绑定
            Object userData = CmlEnvironment.getLightStorage().get("userData");
            // With no stored user data the alias "-1" is bound. Otherwise the value must be a JSON
            // string for a UserModel, whose customerUuid becomes the alias.
            if (StringUtils.isEmpty(userData)) {
                PushAgent.getInstance(MainActivity.this).setAlias("-1", "customerUuid", (isSuccess, message) -> {
                    KLog.i("别名绑定", "isSuccess:\t" + isSuccess + "message:\t" + message);
                });
            } else {
                UserModel userModel = JsonUtils.fromJson((String) userData, UserModel.class);
                PushAgent.getInstance(MainActivity.this).setAlias(userModel.getCustomerUuid(), "customerUuid", (isSuccess, message) -> {
                    KLog.i("别名绑定", "isSuccess:\t" + isSuccess + "message:\t" + message);
                });
            }
        }
    }
}
