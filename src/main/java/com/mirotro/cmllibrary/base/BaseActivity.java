/*
 * Base activity that sets up shared per-page state in onCreate and tears it down in onDestroy.
 * mRxManager is created and the page is pushed onto ActManager before setContentView and
 * onViewCreated run, so a subclass can use both inside onViewCreated. EventBus registration only
 * happens after onViewCreated returns. onDestroy unregisters, clears the RxManager and removes the
 * page, all before super.onDestroy.
 */
package com.mirotro.cmllibrary.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.mirotro.cmllibrary.cml.event.BindEventBus;
import com.mirotro.cmllibrary.utils.ActManager;
import com.mirotro.cmllibrary.utils.baserx.RxManager;

import org.greenrobot.eventbus.EventBus;

/**
 * 页面父类：布局取自 getLayoutId()，再调用 onViewCreated；页面在 ActManager 中入栈。
 * 带 BindEventBus 注解或调用 setRegisterEventBus(true) 的页面注册到默认 EventBus，销毁时取消注册。
 */
public abstract class BaseActivity extends AppCompatActivity {

    public AppCompatActivity mActivity;
    public RxManager mRxManager;

    protected abstract int getLayoutId();

    protected abstract void onViewCreated(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mRxManager = new RxManager();
        ActManager.Instance().pushActivity(this);
        setContentView(getLayoutId());
        onViewCreated(savedInstanceState);
        // Registration comes after onViewCreated, so the page is not yet a subscriber while it
        // builds its views. Only the annotation on the runtime class is checked.
        if (this.getClass().isAnnotationPresent(BindEventBus.class)) {
            setRegisterEventBus(true);
        }
    }

    /**
     * 注册或取消注册默认 EventBus
     */
    public void setRegisterEventBus(boolean registerEventBus) {
        // Checks the current state first, because EventBus throws if the same subscriber registers
        // twice. Asking for the state the page is already in does nothing.
        boolean registered = EventBus.getDefault().isRegistered(this);
        if (registerEventBus && !registered) {
            EventBus.getDefault().register(this);
        } else if (!registerEventBus && registered) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops events from reaching a page that is being torn down.
        setRegisterEventBus(false);
        mRxManager.clear();
        ActManager.Instance().removeActivity(this);
        super.onDestroy();
    }
}
