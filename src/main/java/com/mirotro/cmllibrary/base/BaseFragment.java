package com.mirotro.cmllibrary.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.mirotro.cmllibrary.cml.event.BindEventBus;
import com.mirotro.cmllibrary.inter.HandleBackInterface;
import com.mirotro.cmllibrary.utils.HandleBackUtil;
import com.mirotro.cmllibrary.utils.baserx.RxManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Fragments that carry the BindEventBus annotation are registered with the default EventBus when
 * the view is first created and unregistered in onDestroy.
 */
public abstract class BaseFragment extends Fragment implements HandleBackInterface {

    public AppCompatActivity mActivity;
    public RxManager mRxManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws unless the host activity is an AppCompatActivity.
        mActivity = ((AppCompatActivity) activity);
    }

    public abstract int getLayoutId();
    public abstract void onViewCreatedFragment(View view, Bundle savedInstanceState);


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRxManager = new RxManager();
        View view = inflater.inflate(getLayoutId(), container, false);
        // The subclass hook runs before EventBus registration, so events are not delivered while
        // it is running.
        onViewCreatedFragment(view, savedInstanceState);
        //注册事件
        if (this.getClass().isAnnotationPresent(BindEventBus.class) && !EventBus.getDefault().isRegistered(this)) {
            // The view is created again when the fragment returns from the back stack, but the
            // registration is undone only in onDestroy, so it is made only once.
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        //取消注册事件
        if (this.getClass().isAnnotationPresent(BindEventBus.class)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // mRxManager is created in onCreateView, so this depends on onCreateView having run first.
        mRxManager.clear();
        super.onDestroyView();
    }

    @Override
    public boolean onBackPressed() {
        return HandleBackUtil.handleBackPress(this);
    }


}
