/*
 * Weex input component that applies the type prop through AbstractEditComponent and then gives the
 * host EditText a transformation that shows typed characters, so even a password type displays its
 * text.
 */
package com.mirotro.cmllibrary.cml.component.Input;

import android.text.method.HideReturnsTransformationMethod;
import android.util.Log;
import android.widget.EditText;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.annotation.Component;
import org.apache.weex.ui.action.BasicComponentData;
import org.apache.weex.ui.component.AbstractEditComponent;
import org.apache.weex.ui.component.WXComponentProp;
import org.apache.weex.ui.component.WXVContainer;

/**
 * 扩展了原本的Input组件，支持输入的内容可见。
 */
@Component(lazyload = false)
public class QwInput extends AbstractEditComponent {


    public QwInput(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);

    }

    /**
     * The host view is cast to EditText before the superclass runs, and the visible-text
     * transformation then replaces whatever masking that call set.
     */
    @Override
    @WXComponentProp(name = "type")
    public void setType(String type) {
        Log.e("qwinput weex", "setType=" + type);
        EditText editText = (EditText) getHostView();
        // Set after the superclass, which gives a password its masking transformation.
        super.setType(type);
        // 使得输入的内容不会被隐藏而是显示出来
        editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

    }
}
