/*
 * Launch screen that decides between the consent flow and the normal start. It compares the stored
 * "version" value with the current version name. If they differ, a popup that cannot be dismissed
 * is shown after 300 ms. Otherwise MainActivity opens after 2 seconds and this screen finishes. In
 * the popup, accepting stores the version, calls MyApplication.initSdk and opens GuideActivity,
 * while declining only closes this screen. setAgreement builds the popup text with two clickable
 * keywords that open WebActivity.
 */
package com.valrezo.mall.start;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valrezo.mall.R;
import com.valrezo.mall.application.ConfigSetting;
import com.valrezo.mall.application.MyApplication;
import com.valrezo.mall.main.MainActivity;
import com.mirotro.cmllibrary.base.BaseActivity;
import com.mirotro.cmllibrary.model.rxhandlerbean.UITask;
import com.mirotro.cmllibrary.ui.activity.WebActivity;
import com.mirotro.cmllibrary.utils.AppUtils;
import com.mirotro.cmllibrary.utils.QWStorage;
import com.mirotro.cmllibrary.utils.rxhandler.RxHandlerUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.concurrent.TimeUnit;

/**
 * @des:启动页
 */
public class StartActivity extends BaseActivity {
    public static final String PATH_WEEX_WEB_HTML = "/pages/web-html/web-html";
    /**
     * Built once in onViewCreated with isDestroyOnDismiss(false). It must exist before
     * showAgreementHintDialog's delayed task calls show.
     */
    private BasePopupView basePopupView;
    private final String agreement_content = "1.\u6211\u4eec\u4f1a\u9075\u5faa\u9690\u79c1\u653f\u7b56\u6536\u96c6\u3001\u4f7f\u7528\u4fe1\u606f\uff0c\u4f46\u4e0d\u4f1a\u56e0\u540c\u610f\u672c\u9690\u79c1\u653f\u7b56\u800c\u91c7\u53d6\u5f3a\u5236\u6346\u7ed1\u7684\u65b9\u5f0f\u6536\u96c6\u4fe1\u606f\n\n2.\u76f8\u518c\u3001\u6444\u50cf\u5934\u6743\u9650\u5747\u4e0d\u4f1a\u9ed8\u8ba4\u5f00\u542f\uff0c\u53ea\u6709\u7ecf\u8fc7\u660e\u793a\u6388\u6743\u624d\u4f1a\u5728\u4e3a\u5b9e\u73b0\u529f\u80fd\u6216\u670d\u52a1\u65f6\u4f7f\u7528\uff0c\u4e0d\u4f1a\u5728\u529f\u80fd\u6216\u670d\u52a1\u4e0d\u9700\u8981\u65f6\u800c\u901a\u8fc7\u6388\u6743\u7684\u6743\u9650\u6536\u96c6\u4fe1\u606f";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        String savedVersion = QWStorage.getStringValue(mActivity, "version", "");
        // Back press and outside taps are disabled, so the user can only leave through the two
        // buttons.
        basePopupView = new XPopup.Builder(mActivity).isDestroyOnDismiss(false)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(new CustomPopup(mActivity));

        // The stored value is written only by accepting here or by leaving GuideActivity. A new
        // version name therefore brings the dialog back after each update.
        if (!savedVersion.equals(AppUtils.getVersionName(mActivity))) {
            showAgreementHintDialog();
        } else {
            startMainActivity();
        }
    }

    // 开屏后延时进入首页
    private void startMainActivity() {
        // Delay of 2 seconds; finishing inside the task removes this screen from the back stack
        // once MainActivity opens.
        RxHandlerUtil.doInUIThreadDelay(new UITask<Object>() {
            @Override
            public void doInUIThread() {
                MainActivity.startActionActivity(mActivity);
                StartActivity.this.finish();
            }
        }, 2L, TimeUnit.SECONDS);


    }

    /**
     * Inner, not static, so its click handlers can reach StartActivity.this and its mActivity.
     */
    class CustomPopup extends CenterPopupView {

        public CustomPopup(@NonNull Context context) {
            super(context);
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            TextView tv_agreement_content = findViewById(R.id.tv_agreement_content);
            setAgreement(tv_agreement_content);
            findViewById(R.id.tv_agreement_no).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Declining stores nothing, so the dialog appears again on the next launch.
                    dismiss();
                    StartActivity.this.finish();
                }
            });
            findViewById(R.id.tv_agreement_yes).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Order matters: the version is saved and initSdk runs only after consent,
                    // before moving on to the guide.
                    QWStorage.setStringValue(StartActivity.this.mActivity, "version",
                            AppUtils.getVersionName(StartActivity.this.mActivity));
                    MyApplication.initSdk(StartActivity.this.mActivity);
                    dismiss();
                    GuideActivity.startActionActivity(StartActivity.this.mActivity);
                    StartActivity.this.finish();
                }
            });
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.dialog_agreement_start;
        }
    }

    // 设置用户协议
    private void setAgreement(TextView textView) {
        String agreement_content = getString(R.string.privacy_start_tips);
        String keyOne = getString(R.string.privacy_tips_key1);
        String keyTwo = getString(R.string.privacy_tips_key2);
        // Each key must occur in the tip text; indexOf returns -1 otherwise and setSpan rejects
        // that range. Only the first occurrence is styled.
        int startIndexOne = agreement_content.indexOf(keyOne);
        int startIndexTwo = agreement_content.indexOf(keyTwo);

        SpannableString spanString = new SpannableString(agreement_content);
        // The range is start to start plus key length, with the end exclusive; e.g. a 6-character
        // key found at 10 covers characters 10 to 15.
        spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_basic)),
                startIndexOne, startIndexOne + keyOne.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_basic)),
                startIndexTwo, startIndexTwo + keyTwo.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // The true flag makes 14 a dp size rather than pixels.
        spanString.setSpan(new AbsoluteSizeSpan(14, true), startIndexOne, startIndexOne + keyOne.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spanString.setSpan(new AbsoluteSizeSpan(14, true), startIndexTwo, startIndexTwo + keyTwo.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // Opens the user agreement URL from ConfigSetting, titled with keyOne. updateDrawState
        // does not call super, so ClickableSpan's default link styling is skipped and the color
        // comes from the ForegroundColorSpan above.
        spanString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                toAgreement(keyOne, ConfigSetting.instance().getUserAgreement());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, startIndexOne, startIndexOne + keyOne.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // The same pattern for the second key, opening the privacy URL.
        spanString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                toAgreement(keyTwo, ConfigSetting.instance().getPrivacy());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, startIndexTwo, startIndexTwo + keyTwo.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // A transparent highlight hides the tap background. LinkMovementMethod is required for the
        // ClickableSpans to receive clicks.
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spanString);
    }

    private void toAgreement(String title, String url) {
        WebActivity.startActionActivity(mActivity, title, url, 1);
    }

    private void showAgreementHintDialog() {
        // Shows the prepared popup after a 300 ms delay.
        RxHandlerUtil.doInUIThreadDelay(new UITask<Object>() {
            @Override
            public void doInUIThread() {
                basePopupView.show();
            }
        }, 300L, TimeUnit.MILLISECONDS);
    }

}
