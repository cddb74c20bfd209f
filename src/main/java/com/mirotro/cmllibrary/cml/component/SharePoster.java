/*
 * Builds a share poster natively from a JSON description and returns it to JS as a base64 image. A
 * paintingObj string is parsed into SharePosterModel, and each view entry becomes a child of a
 * RelativeLayout positioned by its left and top margins. loadMap tracks whether the build pass and
 * every image view have finished. sendEvent checks loadMap after the build and after each image
 * load; once every entry is true, it posts a one-second delayed capture that renders the layout to
 * a bitmap and fires "getImage". All sizes are scaled from a 750-unit design width to real screen
 * pixels through getPx.
 */
package com.mirotro.cmllibrary.cml.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.mirotro.cmllibrary.R;
import com.mirotro.cmllibrary.cml.dataModle.SharePosterModel;
import com.mirotro.cmllibrary.utils.AppUtils;
import com.mirotro.cmllibrary.utils.ImageUtils;
import com.mirotro.cmllibrary.utils.JsonUtils;
import com.mirotro.cmllibrary.utils.QRCodeUtil;
import com.mirotro.cmllibrary.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.ui.action.BasicComponentData;
import org.apache.weex.ui.component.WXComponent;
import org.apache.weex.ui.component.WXComponentProp;
import org.apache.weex.ui.component.WXVContainer;

/**
 * 海报绘制原生
 */
public class SharePoster extends WXComponent<RelativeLayout> {

    /**
     * Keys are "root" for the build pass and "image"+index for each image view; any false value
     * holds back the capture.
     */
    public HashMap<String, Boolean> loadMap = new HashMap<>();
    /**
     * Main-looper handler that owns the delayed capture, so clearing its messages cancels a
     * pending capture.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * 根view的宽高，用于将海报转换为图片
     */
    private int rootWidth;
    /**
     * Both are computed straight from the model, so a zero width or height stays zero here even
     * when the layout falls back to MATCH_PARENT or WRAP_CONTENT.
     */
    private int rootHeight;

    public SharePoster(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected RelativeLayout initComponentHostView(Context context) {
        return new RelativeLayout(context);
    }

    /**
     * Each call replaces the child views and pending loads of the previous poster.
     */
    @WXComponentProp(name = "paintingObj")
    public void setMarqueeList(String painting) {
        if (StringUtils.isEmpty(painting)) {
            return;
        }
        // If parsing yields null, the current poster and its pending capture stay as they were.
        SharePosterModel posterModel = JsonUtils.fromJson(painting, SharePosterModel.class);
        if (posterModel == null) {
            return;
        }
        getHostView().removeAllViews();
        loadMap.clear();
        // Drops a capture still pending from an earlier poster, so it cannot fire against the new
        // content.
        mainHandler.removeCallbacksAndMessages(null);
        //设置根view的宽度
        rootWidth = getPx(getContext(), posterModel.getWidth());
        rootHeight = getPx(getContext(), posterModel.getHeight());

        // A model width of 0 means MATCH_PARENT and a height of 0 means WRAP_CONTENT, and the
        // host's existing LayoutParams object is edited in place. Below, "root" is set false
        // before the loop, so an image callback arriving mid-build cannot trigger the capture. A
        // background string that Color.parseColor cannot read throws IllegalArgumentException.
        ViewGroup.LayoutParams layoutParams = getHostView().getLayoutParams();
        layoutParams.width = (posterModel.getWidth() != 0) ? getPx(getContext(), posterModel.getWidth()) : ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = (posterModel.getHeight() != 0) ? getPx(getContext(), posterModel.getHeight()) : ViewGroup.LayoutParams.WRAP_CONTENT;

        //先设置根view背景颜色
        getHostView().setBackgroundColor(Color.parseColor(posterModel.getBackground()));
        //圖片加载是否完成
        loadMap.put("root", false);
        //开始循环绘制
        for (int i = 0; i < posterModel.getViews().size(); i++) {
            // A css width or height of 0 becomes WRAP_CONTENT, and left/top become margins
            // measured from the layout's top-left. These params serve image, qrcode and rect
            // entries; text and line entries build their own.
            SharePosterModel.ViewsBean paintingItem = posterModel.getViews().get(i);
            //创建params并且设置参数
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    (paintingItem.getCss().getWidth() != 0) ? getPx(getContext(), paintingItem.getCss().getWidth()) : ViewGroup.LayoutParams.WRAP_CONTENT,
                    (paintingItem.getCss().getHeight() != 0) ? getPx(getContext(), paintingItem.getCss().getHeight()) : ViewGroup.LayoutParams.WRAP_CONTENT
            );
            // setMargins(int left, int top, int right, int bottom) 设置边距
            params.setMargins(getPx(getContext(), paintingItem.getCss().getLeft()),
                    getPx(getContext(), paintingItem.getCss().getTop())
                    , 0, 0);
            if ("image".equals(paintingItem.getType())) {
                // Registered before the load starts, so the entry already exists when sendEvent
                // scans the map.
                loadMap.put("image" + i, false);
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Copy of i for the anonymous listener, which cannot capture the changing loop
                // variable.
                int imageIndex = i;
                Glide.with(getContext())
                        .load(paintingItem.getUrl())
                        .apply(new RequestOptions().placeholder(R.mipmap.icon_load_failed))
                        .listener(
                                new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        // A failed load also counts as finished, so an unreachable
                                        // URL does not block the capture forever.
                                        markLoaded();
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        markLoaded();
                                        return false;
                                    }

                                    public void markLoaded() {
                                        loadMap.put("image" + imageIndex, true);
                                        // While the build pass is still running, "root" is false
                                        // and this call returns without posting.
                                        sendEvent();
                                    }
                                }
                        ).into(imageView);
                getHostView().addView(imageView, params);

            } else if ("text".equals(paintingItem.getType())) {
                //创建params并且设置参数
                RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                        (paintingItem.getMaxWidth() != 0) ? getPx(getContext(), paintingItem.getMaxWidth()) : ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                //文本宽度按maxWidth单独设置，高度自适应
                // setMargins(int left, int top, int right, int bottom) 设置边距
                textParams.setMargins(getPx(getContext(), paintingItem.getCss().getLeft()),
                        getPx(getContext(), paintingItem.getCss().getTop())
                        , 0, 0);
                TextView textView = new TextView(getContext());
                textView.setText(paintingItem.getText());
                textView.setTextColor(Color.parseColor(paintingItem.getColor()));
                // setTextSize takes sp, so the design size is first scaled to px by getPx and then
                // converted with AppUtils.px2sp.
                textView.setTextSize(AppUtils.px2sp(getContext(), getPx(getContext(), paintingItem.getFontsize())));
                // Adds the scaled value as extra line spacing in px, with a multiplier of 1.
                textView.setLineSpacing(getPx(getContext(), paintingItem.getLineSpaceing()), 1);
                // A maxLine of 0 or less leaves the line count unlimited and adds no ellipsis.
                if (paintingItem.getMaxLine() > 0) {
                    textView.setMaxLines(paintingItem.getMaxLine());
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                }
                getHostView().addView(textView, textParams);
            } else if ("line".equals(paintingItem.getType())) {
                // Line size comes from the end points, and a zero span falls back to lineWidth.
                // For example, (20,100) to (220,100) with lineWidth 2 gives a 200-by-2 design size
                // and margins of 20 and 100, before getPx scaling.
                float x = paintingItem.getCss().getEndX() - paintingItem.getCss().getStartX();
                float y = paintingItem.getCss().getEndY() - paintingItem.getCss().getStartY();
                //创建params并且设置参数
                RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(
                        x != 0 ? getPx(getContext(), x) : getPx(getContext(), paintingItem.getLineWidth()),
                        y != 0 ? getPx(getContext(), y) : getPx(getContext(), paintingItem.getLineWidth())
                );
                //设置边界
                lineParams.setMargins(getPx(getContext(), paintingItem.getCss().getStartX()),
                        getPx(getContext(), paintingItem.getCss().getStartY())
                        , 0, 0);
                View viewLine = new View(getContext());
                viewLine.setBackgroundColor(Color.parseColor(paintingItem.getColor()));

                getHostView().addView(viewLine, lineParams);
            } else if ("qrcode".equals(paintingItem.getType())) {
                ImageView imageView = new ImageView(getContext());
                // The QR bitmap is generated at the entry's scaled width and height; the remaining
                // arguments are passed as 0 and null.
                imageView.setImageBitmap(QRCodeUtil.createQRImage(
                        paintingItem.getContent(),
                        getPx(getContext(), paintingItem.getCss().getWidth()),
                        getPx(getContext(), paintingItem.getCss().getHeight()),
                        0,
                        null)
                );
                getHostView().addView(imageView, params);
            } else if ("rect".equals(paintingItem.getType())) {
                // Rect entries are plain colored views; entries of any other type add no view.
                View viewRect = new View(getContext());
                viewRect.setBackgroundColor(Color.parseColor(paintingItem.getColor()));
                getHostView().addView(viewRect, params);
            }
        }
        // With no image entries, or with every image already loaded, this call is the one that
        // posts the capture.
        loadMap.put("root", true);
        sendEvent();

    }

    public void sendEvent() {
        // Any false entry, from the build pass or an unfinished image, means waiting for a later
        // call.
        for (Boolean loadSuccess : loadMap.values()) {
            if (!loadSuccess) {
                return;
            }
        }
        // The capture runs one second later on the main thread; a new poster or destroy removes it
        // while it is still pending.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The host view is drawn at rootWidth by rootHeight, and the bitmap is encoded as
                // base64.
                String base64 = ImageUtils.bitmapToBase64(ImageUtils.convertViewToBitmap(getHostView(), rootWidth, rootHeight));
                Map<String, Object> eventObj = new HashMap<>();
                Map<String, Object> eventData = new HashMap<>();
                eventData.put("imagePath", base64);
                eventObj.put("data", eventData);
                // JS receives {data: {imagePath: <base64>}} on the getImage event.
                fireEvent("getImage", eventObj);
            }
        }, 1000);

    }

    @Override
    public void destroy() {
        super.destroy();
        // Cancels a capture still waiting, so it does not run against a destroyed component.
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 按 750 的设计宽度换算为屏幕像素
     *
     * @param context 上下文
     * @param cmlPx   设计稿中的值
     * @return px 值
     */
    public static int getPx(Context context, float cmlPx) {
        // The int cast truncates toward zero, so fractional pixels are dropped.
        return (int) (getRatio(context) * cmlPx);
    }

    public static float getRatio(Context context) {
        float width = 0;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (null != wm) {
            DisplayMetrics dm = new DisplayMetrics();
            // getRealMetrics reports the full physical display width.
            wm.getDefaultDisplay().getRealMetrics(dm);
            width = dm.widthPixels;
        }
        // On a 1080-px-wide screen the ratio is 1.44, so 100 design units become 144 px. Without a
        // WindowManager the ratio is 0, and every size collapses to 0.
        return width / 750;
    }
}
