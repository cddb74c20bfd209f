package com.valrezo.mall.start;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.umeng.message.PushAgent;
import com.umeng.message.UHandler;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * The start: Robolectric creates MyApplication, then the steps of a file drive the app from its
 * launcher activity. Run: mvn -B test -Dtest=AppStart [-Dsteps=file]. Steps, one a line (# comments):
 * launch | tap &lt;id-name, text or description&gt; | type &lt;id-name or hint&gt; &lt;text&gt; |
 * swipe &lt;id-name&gt; [left|right|up|down] | touch &lt;id-name&gt; | back | wait &lt;ms&gt; | js &lt;module&gt;.&lt;method&gt; &lt;json&gt; |
 * component &lt;tag&gt; &lt;json-props&gt; | invoke &lt;tag&gt; &lt;method&gt; [json-args] | props &lt;tag&gt; &lt;json&gt; |
 * style &lt;tag&gt; {"width":W,"height":H} | web &lt;tag&gt; load | web &lt;tag&gt; js &lt;interface&gt;.&lt;method&gt; &lt;arg&gt; |
 * video &lt;url&gt; &lt;ms&gt; | open &lt;url&gt; |
 * screen &lt;file.png&gt; | start &lt;activity class&gt; | main &lt;class&gt; | install &lt;package&gt; |
 * grant &lt;permission&gt; | pick &lt;file&gt;... | enter &lt;id-name&gt; | wechat auth &lt;errCode&gt; [code] |
 * wechat pay &lt;errCode&gt; | location &lt;lat&gt; &lt;lng&gt; | push message|click &lt;json&gt;. After each step it
 * prints the top activity, its visible texts, dialogs, toasts, notifications and the intents started.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /**
     * One server serves every step of the run; it is started before the test and shut down after
     * it.
     */
    private static LoopbackServer server;

    @BeforeClass
    public static void serve() throws Exception {
        server = LoopbackServer.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
    }

    @Test
    public void run() throws Exception {
        String file = System.getProperty("steps", "src/test/resources/start/default.steps");
        List<String> lines = Files.readAllLines(new File(file).toPath(), StandardCharsets.UTF_8);
        // The media files and the media provider are set up before any step, so pick and js steps
        // that use {DCIM} find them.
        Gallery.install();
        AppDriver driver = new AppDriver();
        PageHost host = new PageHost(driver);
        System.out.println("== app " + RuntimeEnvironment.getApplication().getClass().getName()
                + " serving on http://" + System.getProperty("mall.host"));
        int failed = 0;
        for (String line : lines) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            // A failing step is counted and the run goes on, so one file reports on every step;
            // the test fails only at the end.
            try {
                step(driver, host, line);
            } catch (Exception | AssertionError e) {
                System.out.println("  failed:   " + e);
                failed++;
            }
            // Bridge messages are collected before the report, so what this step sent to the pages
            // is printed with it.
            host.collect();
            System.out.print(driver.report());
        }
        driver.close();
        // Checked only after every line has run and the driver is closed.
        org.junit.Assert.assertEquals("failed steps", 0, failed);
    }

    private static void step(AppDriver d, PageHost host, String line) throws Exception {
        // p splits the verb from the rest, and a splits the rest into its first word and the
        // remainder. For example, "type search_et red shoes" gives p[0]="type", a[0]="search_et"
        // and a[1]="red shoes".
        String[] p = line.split("\\s+", 2);
        String rest = p.length > 1 ? p[1] : "";
        String[] a = rest.split("\\s+", 2);
        switch (p[0]) {
            case "launch": d.launch(); break;
            // The whole rest is used, so a text with spaces can be tapped.
            case "tap": d.tap(rest); break;
            case "type": d.type(a[0], a.length > 1 ? a[1] : ""); break;
            case "swipe": d.swipe(a[0], a.length > 1 ? a[1] : "left"); break;
            case "back": d.back(); break;
            case "wait": d.waitFor(Long.parseLong(rest)); break;
            case "open": d.open(rest); break;
            case "start": d.startActivity(rest); break;
            case "screen": d.events.add("saved " + d.screen(buildFile(rest))); break;
            // {DCIM} becomes the gallery folder, so page arguments can name the copied photo and
            // clip.
            case "js": host.js(a[0], a.length > 1 ? a[1].replace("{DCIM}", String.valueOf(Gallery.dir)) : "{}"); break;
            case "component": host.component(a[0], a.length > 1 ? a[1] : "{}"); break;
            // The tag must be followed by a method. Without one, a[1] throws and the step counts
            // as failed.
            case "invoke": String[] m = a[1].split("\\s+", 2); host.invoke(a[0], m[0], m.length > 1 ? m[1] : ""); break;
            case "props": host.props(a[0], a[1]); break;
            case "style": host.style(a[0], a[1]); break;
            case "web": host.web(a[0], a[1].split("\\s+", 2)); break;
            case "touch": d.touch(rest); break;
            case "video": d.video(a[0], Integer.parseInt(a[1])); break;
            case "main": runMain(rest); break;
            // Expects "auth <errCode> [code]" or "pay <errCode>".
            case "wechat": wechat(d, rest.split("\\s+")); break;
            case "install": d.install(rest); d.events.add("installed " + rest); break;
            case "grant": d.grant(rest); break;
            case "pick": d.pick(rest.split("\\s+")); break;
            case "enter": d.enter(rest); break;
            case "location": d.location(Double.parseDouble(a[0]), Double.parseDouble(a[1])); break;
            case "push": push(d, a[0], a[1]); break;
            default: throw new IllegalArgumentException("unknown step " + p[0]);
        }
    }

    /** A relative path is taken in the build directory (the parent of test-classes). */
    private static String buildFile(String path) throws Exception {
        File file = new File(path);
        if (!file.isAbsolute()) {
            // The resource lies in test-classes/start, so two parents give test-classes and its
            // parent gives the build folder. For example, target/test-classes/start/default.steps
            // with "shot.png" gives target/shot.png.
            File testClasses = new File(AppStart.class.getResource("/start/default.steps").toURI()).getParentFile().getParentFile();
            file = new File(testClasses.getParentFile(), path);
        }
        // The folders are created so the screenshot can be written to a new path.
        file.getAbsoluteFile().getParentFile().mkdirs();
        return file.getPath();
    }

    private static void runMain(String className) throws Exception {
        Method main = Class.forName(className).getMethod("main", String[].class);
        // The cast passes the empty array as the one String[] argument instead of spreading it as
        // varargs.
        main.invoke(null, (Object) new String[0]);
    }

    /** The push service: a message (JSON as Umeng sends it) to the app's handler, or a tap on its notification. */
    static void push(AppDriver d, String kind, String json) throws Exception {
        UMessage m = new UMessage(new JSONObject(json));
        Application app = RuntimeEnvironment.getApplication();
        PushAgent agent = PushAgent.getInstance(app);
        UHandler h = "click".equals(kind) ? agent.getNotificationClickHandler() : agent.getMessageHandler();
        // Posted to the main looper, where handlers run, and not called on this thread.
        new Handler(Looper.getMainLooper()).post(() -> h.handleMessage(app, m));
        d.settle();
    }

    /** WeChat answering the app: an auth (login) or pay result sent to its .wxapi entry. */
    static void wechat(AppDriver d, String[] a) {
        BaseResp resp;
        if ("auth".equals(a[0])) {
            SendAuth.Resp auth = new SendAuth.Resp();
            // Without a third word the response carries no code.
            auth.code = a.length > 2 ? a[2] : null;
            resp = auth;
        } else {
            // Any kind other than "auth" is answered as a pay result.
            resp = new PayResp();
        }
        resp.errCode = Integer.parseInt(a[1]);
        d.deliver(wechatIntent(resp, "auth".equals(a[0]) ? ".wxapi.WXEntryActivity" : ".wxapi.WXPayEntryActivity"));
    }

    /** The intent WeChat sends to an app's entry activity with a response (its SDK's channel). */
    static Intent wechatIntent(BaseResp resp, String entry) {
        android.content.Context app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = app.getPackageName() + entry;
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        // getNextStartedActivity takes the intent off Robolectric's queue of started activities
        // and returns it to be delivered.
        return org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
