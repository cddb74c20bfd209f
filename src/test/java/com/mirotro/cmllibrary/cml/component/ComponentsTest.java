/*
 * Creates each of the library's components on a fresh page through the shared CmlPage helper, then
 * checks the Android host view it builds and the messages it sends back. Every test opens a page
 * path first, creates a component from its tag name and a JSON props string, and reads the
 * resulting view directly. Events are read from the messages the helper records under fireEvent,
 * so assertions after a user action look for new entries in that list. Poster rendering and
 * countdown ticks run asynchronously, so those tests advance the helper's driver clock with
 * waitFor before checking.
 */
package com.mirotro.cmllibrary.cml.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputType;
import android.text.Spanned;
import android.text.method.HideReturnsTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Base64;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.mirotro.cmllibrary.R;
import com.mirotro.cmllibrary.cml.CmlPage;
import com.mirotro.cmllibrary.cml.component.richtext.richinfo.RadiusBackgroundSpan;
import com.mirotro.cmllibrary.view.JzvView;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.widget.LoadingView;

import cn.jzvd.Jzvd;

import org.apache.weex.WXSDKEngine;
import org.apache.weex.bridge.WXBridgeManager;
import org.apache.weex.ui.component.WXComponent;
import org.apache.weex.ui.component.WXVContainer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The library's components created from their tags with props on a page, as the page's markup does. */
@RunWith(RobolectricTestRunner.class)
public class ComponentsTest {
    /**
     * JUnit builds a new test object for each test method, so each test gets its own page helper.
     */
    private final CmlPage p = new CmlPage();

    /** Events the components fired, as "type data". */
    private String events() {
        // Joined into one string so a test can search it with contains and also print it as the
        // assertion message when the search fails.
        return p.sent("fireEvent").toString();
    }

    @Test
    public void richtextStylesItsPiecesAndReportsClicks() {
        // Components created below are built inside the page opened here.
        p.open("/pages/goods/detail", null);
        // Each rich range's from and to are offsets into message and become span start and end.
        // Only the second range has a callback, so only it should become clickable. The first has
        // radius and padding, so it should get a rounded background.
        WXComponent rich = p.create("richtext", "{\"richMessage\":{\"message\":\"满100减20 查看规则\",\"rich\":["
                + "{\"from\":0,\"to\":6,\"color\":\"#ff0000\",\"background_color\":\"#ffeeee\",\"radius\":8,\"padding\":[4,10]},"
                + "{\"from\":7,\"to\":11,\"color\":\"#3366ff\",\"font_size\":24,\"text_decoration\":\"underline\",\"callback\":\"showRule\"}]}}");
        TextView text = (TextView) rich.getHostView();
        Spanned spanned = (Spanned) text.getText();
        assertEquals("满100减20 查看规则", spanned.toString());
        // The first range's background becomes one rounded-background span, and its bounds must
        // match from 0 and to 6 exactly.
        RadiusBackgroundSpan box = spanned.getSpans(0, 6, RadiusBackgroundSpan.class)[0];
        assertEquals(0, spanned.getSpanStart(box));
        assertEquals(6, spanned.getSpanEnd(box));
        // The second range's color, underline and callback each become a separate span over the
        // same 7 to 11 range.
        assertEquals(Color.parseColor("#3366ff"), spanned.getSpans(7, 11, ForegroundColorSpan.class)[0].getForegroundColor());
        assertEquals(1, spanned.getSpans(7, 11, UnderlineSpan.class).length);
        // The first range has no callback, so it gets no clickable span.
        assertEquals(0, spanned.getSpans(0, 6, ClickableSpan.class).length);
        // the component is sized to its text
        assertTrue(rich.getLayoutHeight() > 0 && rich.getLayoutWidth() > 0);

        // Invoking onClick on the span is how a tap reaches it. The component should fire an
        // rtclick event carrying the range's callback name.
        spanned.getSpans(7, 11, ClickableSpan.class)[0].onClick(text);
        assertTrue(events(), events().contains(".rtclick {data={callback=showRule}}"));

        // with a border the text is still drawn filled
        List<Paint.Style> styles = new java.util.ArrayList<>();
        // This canvas subclass records the paint style of every drawText call. The span must draw
        // its text exactly once, with FILL style, even though it also paints a border.
        new RadiusBackgroundSpan(p.app, 12, null, null, 4, Color.BLACK, 0, Color.RED, 2).draw(new Canvas() {
            @Override
            public void drawText(CharSequence t, int start, int end, float x, float y, Paint paint) {
                styles.add(paint.getStyle());
            }
        }, "满减", 0, 2, 0, 0, 20, 30, new Paint());
        assertEquals("[FILL]", styles.toString());
    }

    /**
     * Native graphics mode makes Robolectric really rasterize into bitmaps, so the pixel checks
     * below read drawn content.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sharePosterDrawsTheTestPosterIntoAnImage() throws Exception {
        // The painting JSON is a static shareString field on a class loaded by name. It is read by
        // reflection after setAccessible, and get(null) works because the field is static.
        Field json = Class.forName("com.valrezo.mall.test.Test").getDeclaredField("shareString");
        json.setAccessible(true);
        p.open("/pages/goods/poster", null);
        Map<String, Object> props = new HashMap<>();
        props.put("paintingObj", json.get(null));
        WXComponent poster = p.create("share-poster", com.alibaba.fastjson.JSON.toJSONString(props));
        ViewGroup host = (ViewGroup) poster.getHostView();
        // The painting JSON yields seven child views. Child 1 is the price text, drawn in red.
        assertEquals(7, host.getChildCount());
        assertEquals("¥480", ((TextView) host.getChildAt(1)).getText().toString());
        assertEquals(Color.RED, ((TextView) host.getChildAt(1)).getCurrentTextColor());

        // The rendered image reaches the page later as a getImage bridge message. Poll up to 200
        // times 50 ms of driver time. If it never arrives, image stays null and the decode below
        // throws.
        Map<?, ?> image = null;
        for (int i = 0; i < 200 && image == null; i++) {
            p.d.waitFor(50);
            for (WXBridgeManager.Message m : WXBridgeManager.getInstance().getMessages()) {
                if ("getImage".equals(m.name)) {
                    image = (Map<?, ?>) ((Map<?, ?>) m.data).get("data");
                }
            }
        }
        // imagePath carries the image as Base64 bytes rather than a file path, so it is decoded
        // straight into a Bitmap.
        byte[] bytes = Base64.decode((String) image.get("imagePath"), Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // Sizes are in design units converted by SharePoster.getPx, so the expected 688 by 1304
        // image follows the device density.
        int w = SharePoster.getPx(p.app, 688);
        assertEquals(w, bitmap.getWidth());
        assertEquals(SharePoster.getPx(p.app, 1304), bitmap.getHeight());
        // A point two pixels in from the right edge, at 900 units down, must be plain white
        // background.
        assertEquals(Color.WHITE, bitmap.getPixel(w - 2, SharePoster.getPx(p.app, 900)));
        // The QR square starts at 219,948 units and is 250 units wide. A pixel counts as dark when
        // its red channel is below 64.
        int qrLeft = SharePoster.getPx(p.app, 219), qrTop = SharePoster.getPx(p.app, 948), qrSize = SharePoster.getPx(p.app, 250);
        int dark = 0;
        for (int x = qrLeft; x < qrLeft + qrSize; x++) {
            for (int y = qrTop; y < qrTop + qrSize; y++) {
                dark += Color.red(bitmap.getPixel(x, y)) < 64 ? 1 : 0;
            }
        }
        // More than a fifth of the square must be dark. For example, with qrSize 250 px the
        // threshold is 12500 of 62500 pixels.
        assertTrue("QR code drawn: " + dark, dark > qrSize * qrSize / 5);

        // a new poster replaces the old one
        poster.updateProperties(props);
        assertEquals(7, host.getChildCount());
    }

    @Test
    public void marqueeFlipsItsLinesAndReportsTheTappedOne() {
        p.open("/pages/index/index", null);
        // interval is in milliseconds, fontColor applies to the lines, and each entry of
        // marqueeList shows as a TextView in the flipper.
        WXComponent marquee = p.create("marquee-view", "{\"interval\":1000,\"fontColor\":\"#ff6600\",\"marqueeList\":[\"新品上架\",\"满减活动\"]}");
        ViewFlipper flipper = (ViewFlipper) ((ViewGroup) marquee.getHostView()).findViewById(R.id.marqueeView);
        assertEquals("新品上架", ((TextView) flipper.getCurrentView()).getText().toString());
        assertTrue(flipper.isFlipping());
        // Robolectric keeps the window's visibility GONE, so the flip timer is not run: one flip by hand
        flipper.showNext();
        TextView second = (TextView) flipper.getCurrentView();
        assertEquals("满减活动", second.getText().toString());
        assertEquals(Color.parseColor("#ff6600"), second.getCurrentTextColor());
        // Tapping the second line should report pos 1 and its text. Both key orders are accepted
        // because the printed map order is not fixed.
        second.performClick();
        assertTrue(events(), events().contains(".clickIndex {data={pos=1, content=满减活动}}")
                || events().contains(".clickIndex {data={content=满减活动, pos=1}}"));
    }

    @Test
    public void videoSetsUpThePlayerReportsItsStatesAndStopsOnExit() {
        p.open("/pages/goods/video", null);
        WXComponent video = p.create("video-view-native", "{\"videoTitle\":\"开箱\",\"src\":\"http://127.0.0.1:9/v.mp4\",\"fitStyle\":\"cover\"}");
        JzvView player = ((ViewGroup) video.getHostView()).findViewById(R.id.jz_video);
        assertEquals("http://127.0.0.1:9/v.mp4", player.jzDataSource.getCurrentUrl().toString());
        assertEquals("开箱", player.jzDataSource.title);
        // VIDEO_IMAGE_DISPLAY_TYPE is static on Jzvd, so fitStyle cover changes it for every
        // player.
        assertEquals(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_FILL_SCROP, Jzvd.VIDEO_IMAGE_DISPLAY_TYPE);
        // the player's states as its media engine reports them
        player.onStatePlaying();
        player.cancelProgressTimer();
        player.onStatePause();
        player.onStateError();
        video.invoke("stopVideo", null);
        // The expected order is start, pause, fail, then finish from stopVideo. Only the first
        // four messages are checked.
        List<String> fired = p.sent("fireEvent");
        assertTrue(fired.toString(), fired.get(0).endsWith(".start") && fired.get(1).endsWith(".pause")
                && fired.get(2).endsWith(".fail") && fired.get(3).endsWith(".finish"));

        // Setting autoplay makes this player the one held in Jzvd's static CURRENT_JZVD slot.
        video.updateProperties(java.util.Collections.<String, Object>singletonMap("autoplay", true));
        assertSame(player, Jzvd.CURRENT_JZVD);
        // The page-wide VideoExitFun call releases the current player and clears that slot.
        p.call("publicMethod", "VideoExitFun", "{}");
        assertEquals(null, Jzvd.CURRENT_JZVD);
    }

    @Test
    public void webViewLoadsNavigatesAndMessagesThePage() {
        p.open("/pages/web/web", null);
        String page = "http://127.0.0.1:8/h5/activity.html?cookieKey=token&cookieValue=t9";
        // interceptUrls holds path fragments to watch for. The cookieKey and cookieValue query
        // parameters become a cookie on the page's URL.
        WXComponent first = p.create("web-view", "{\"interceptUrls\":[\"/pay/\"],\"bgColor\":\"ffffff\",\"content\":\"" + page + "\"}");
        // Read right after this component is created, so it is this component's WebView.
        WebView web = WeexWebView.lastWebView;
        ShadowWebView shadow = shadowOf(web);
        assertEquals(page, shadow.getLastLoadedUrl());
        assertEquals("token=t9", CookieManager.getInstance().getCookie("http://127.0.0.1:8/h5/activity.html"));

        // Starting to load a URL that contains /pay/ fires urlInterceptEvent with the full URL.
        shadow.getWebViewClient().onPageStarted(web, "http://127.0.0.1:8/pay/order?id=1", null);
        assertTrue(events(), events().contains(".urlInterceptEvent {url=http://127.0.0.1:8/pay/order?id=1}"));
        // Read once before the tel link, so the next read covers the intent that link starts.
        p.started();
        // The client takes over a tel link by returning true, and opens it as a VIEW intent once
        // the looper settles.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "tel:4008001234"));
        p.d.settle();
        assertTrue(p.started().toString().contains("android.intent.action.VIEW tel:4008001234"));

        // This is the bridge object the page's JavaScript sees as interfaceToApp. publicEvent
        // forwards its JSON string unchanged as the event's data.
        Object toApp = shadow.getJavascriptInterface("interfaceToApp");
        ((WeexWebView.InterfaceEvent) toApp).publicEvent("{\"action\":\"share\"}");
        p.d.settle();
        assertTrue(events(), events().contains(".publicEvent {data={\"action\":\"share\"}}"));

        // a second web view on the page: each component loads into its own, and releases it when destroyed
        p.create("web-view", "{\"content\":\"<p>2</p>\"}");
        first.updateProperties(java.util.Collections.<String, Object>singletonMap("content", "http://127.0.0.1:8/h5/b.html"));
        assertEquals("http://127.0.0.1:8/h5/b.html", shadow.getLastLoadedUrl());
        // Destroying the component must also destroy its WebView.
        first.destroy();
        assertTrue(shadow.wasDestroyCalled());
    }

    @Test
    public void videoInAMaskPopupGoesFullscreenOverThePopupAndBackBringsItBack() {
        p.open("/pages/goods/detail", null);
        // With show true the popup opens at once, and backdismiss true lets back close it later.
        WXComponent mask = p.create("mask-view-native", "{\"backdismiss\":true,\"show\":true}");
        // The video is created as a child of the mask container, so its player sits inside the
        // popup's dialog.
        WXComponent video = WXSDKEngine.createComponent(p.instance().getWXSDKInstance(), "video-view-native",
                "{\"src\":\"http://127.0.0.1:9/v.mp4\"}", (WXVContainer) mask);
        p.d.settle();
        // JzvView keeps the dialog its player sits in as a static, and it must be the mask's
        // dialog.
        Dialog dialog = JzvView.videoDialog;
        assertSame(((BasePopupView) mask.getHostView()).dialog, dialog);
        JzvView player = ((ViewGroup) video.getHostView()).findViewById(R.id.jz_video);
        ViewGroup inPopup = (ViewGroup) player.getParent();
        ViewGroup decor = (ViewGroup) dialog.getWindow().getDecorView();

        // Fullscreen moves the player onto the dialog's decor view as its top child, so it shows
        // above the popup content.
        player.gotoFullscreen();
        assertSame(player, decor.getChildAt(decor.getChildCount() - 1));
        assertEquals(Jzvd.SCREEN_FULLSCREEN, player.screen);
        // The first back press only leaves fullscreen. The player returns to its old parent and
        // the dialog stays open.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        assertSame(inPopup, player.getParent());
        assertEquals(Jzvd.SCREEN_NORMAL, player.screen);

        // The second back press closes the popup, because backdismiss is true, and clears the
        // static dialog reference.
        dialog.onBackPressed();
        p.d.settle();
        assertFalse(dialog.isShowing());
        assertEquals(null, JzvView.videoDialog);
    }

    @Test
    public void loadingIndicatorInputAndCountdownWork() {
        p.open("/pages/account/login", null);
        WXComponent loading = p.create("loading-indicator", "{}");
        assertTrue(loading.getHostView() instanceof LoadingView && loading.getHostView().isShown());

        // type password should give the text class with the password variation. The transformation
        // method expected here is HideReturnsTransformationMethod.
        WXComponent input = p.create("input", "{\"type\":\"password\",\"placeholder\":\"请输入密码\",\"value\":\"abc123\"}");
        EditText edit = (EditText) input.getHostView();
        assertTrue(edit.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, edit.getInputType());
        assertEquals("请输入密码", edit.getHint().toString());
        // Changing the text fires an input event carrying the new value.
        edit.setText("secret9");
        assertTrue(events(), events().contains(".input {value=secret9}"));

        // The end time is 2.5 s ahead in epoch milliseconds. Format 2 splits the display into day,
        // hours, separator, minutes, separator and seconds, so index 5 is seconds.
        long end = System.currentTimeMillis() + 2500;
        WXComponent countdown = p.create("count-down-timer", "{\"formatType\":\"2\",\"autoStart\":true,\"endTime\":\"" + end + "\"}");
        List<String> texts = com.valrezo.mall.start.AppDriver.texts(countdown.getHostView());
        // Right after creation about 2500 ms remain, shown as 02 seconds.
        assertEquals("[0天, 00, :, 00, :, 02]", texts.toString());
        // After 1.1 s about 1.4 s remain, shown as 01.
        p.d.waitFor(1100);
        assertEquals("01", texts(countdown).get(5));
        // After another 1.5 s the end has passed, and the component calls the page's JS with the
        // countDownFinshListener call and the CountDownFinsh name.
        p.d.waitFor(1500);
        assertTrue(p.sent("invokeJs").toString().contains("QwCountDown.countDownFinshListener"));
        assertTrue(p.sent("invokeJs").toString().contains("CountDownFinsh"));

        // without autoStart the time is not shown or run
        WXComponent idle = p.create("count-down-timer", "{\"autoStart\":false,\"endTime\":\"" + (end + 60000) + "\"}");
        assertEquals("[0天, 00, :, 00, :, 00]", texts(idle).toString());
    }

    /**
     * Shortcut over AppDriver.texts for a component's host view.
     */
    private static List<String> texts(WXComponent component) {
        return com.valrezo.mall.start.AppDriver.texts(component.getHostView());
    }
}
