// Stand-in for Apache Weex's AbstractEditComponent (not served for the JVM): the input component
// base. Host view is a WXEditText; props "type", "value", "placeholder"; each text change fires
// an "input" event with the value.
package org.apache.weex.ui.component;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.ui.action.BasicComponentData;
import org.apache.weex.ui.view.WXEditText;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractEditComponent extends WXComponent<WXEditText> {

    public AbstractEditComponent(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    @Override
    protected WXEditText initComponentHostView(Context context) {
        WXEditText editText = new WXEditText(context);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                Map<String, Object> params = new HashMap<>();
                params.put("value", s.toString());
                fireEvent("input", params);
            }
        });
        return editText;
    }

    /**
     * Sets the keyboard kind for text, number, tel, email or password. Only the raw input type is
     * set; a password also gets the masking transformation, as Weex gives it.
     */
    @WXComponentProp(name = "type")
    public void setType(String type) {
        int inputType;
        if ("number".equals(type)) {
            inputType = InputType.TYPE_CLASS_NUMBER;
        } else if ("tel".equals(type)) {
            inputType = InputType.TYPE_CLASS_PHONE;
        } else if ("email".equals(type)) {
            inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
        } else if ("password".equals(type)) {
            inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
            getHostView().setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            inputType = InputType.TYPE_CLASS_TEXT;
        }
        getHostView().setRawInputType(inputType);
    }

    @WXComponentProp(name = "value")
    public void setValue(String value) {
        getHostView().setText(value);
    }

    @WXComponentProp(name = "placeholder")
    public void setPlaceholder(String placeholder) {
        getHostView().setHint(placeholder);
    }
}
