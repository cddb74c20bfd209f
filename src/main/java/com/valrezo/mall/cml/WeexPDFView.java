/*
 * Shows a PDF inside a Weex page. The host view is inflated from layout_weex_pdfview, its pdfView
 * child is kept in a field, and the pdfUrl property loads a document into that view. setContent
 * uses the field set by initComponentHostView, so the host view must exist before the property is
 * applied.
 */
package com.valrezo.mall.cml;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valrezo.mall.R;
import com.github.barteksc.pdfviewer.PDFView;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.ui.action.BasicComponentData;
import org.apache.weex.ui.component.WXComponent;
import org.apache.weex.ui.component.WXComponentProp;
import org.apache.weex.ui.component.WXVContainer;

public class WeexPDFView extends WXComponent<ViewGroup> {
    public PDFView pdfView;

    public WeexPDFView(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);

    }

    public WeexPDFView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected ViewGroup initComponentHostView(Context context) {
        // The context must be an Activity; any other Context fails this cast with
        // ClassCastException.
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        // Inflating with a null root means the layout root's own layout_ attributes are not
        // applied here.
        View linearLayout = inflater.inflate(R.layout.layout_weex_pdfview, null);
        pdfView = linearLayout.findViewById(R.id.pdfView);
        return (ViewGroup) linearLayout;
    }


    @WXComponentProp(name = "pdfUrl")
    public void setContent(String pdfUrl) {
        // Opens at page 0 with vertical paging, swiping enabled and double-tap disabled.
        pdfView.fromUrl(pdfUrl).defaultPage(0).enableDoubletap(false).swipeHorizontal(false)
                .enableSwipe(true).loadFromUrl();
    }

}
