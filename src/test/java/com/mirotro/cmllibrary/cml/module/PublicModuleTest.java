/*
 * Calls publicMethod, plus the position and nativeNavigator modules where they interact, from
 * pages opened through CmlPage. It checks the answers in p.answers, the started intents, the
 * events on the default EventBus, static app settings and the files written. Answers are read by
 * index, so the order of calls within a test fixes which answer each assertion looks at. Device
 * state is arranged through p.d: installed packages, granted permissions and a GPS fix. Work that
 * ends on other threads is awaited with p.d.waitFor, or polled in a bounded number of rounds.
 */
package com.mirotro.cmllibrary.cml.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.mirotro.cmllibrary.base.BaseApplication;
import com.mirotro.cmllibrary.base.BaseKeyConstants;
import com.mirotro.cmllibrary.cml.CmlPage;
import com.mirotro.cmllibrary.cml.CmlWeexViewActivity;
import com.mirotro.cmllibrary.cml.dataModle.DataStorageModel;
import com.mirotro.cmllibrary.cml.dataModle.ExchangeIdentityModel;
import com.mirotro.cmllibrary.cml.dataModle.LoginModel;
import com.mirotro.cmllibrary.cml.dataModle.MainTabNumModel;
import com.mirotro.cmllibrary.cml.dataModle.NavigationModel;
import com.mirotro.cmllibrary.cml.event.MessageEvent;
import com.mirotro.cmllibrary.utils.ActManager;
import com.mirotro.cmllibrary.utils.AppUtils;
import com.mirotro.cmllibrary.utils.CmlWeexUtils;
import com.didi.chameleon.sdk.CmlEnvironment;
import com.didi.chameleon.weex.container.CmlWeexView;
import com.valrezo.mall.main.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

/** publicMethod from a page. */
@RunWith(RobolectricTestRunner.class)
public class PublicModuleTest {
    private final CmlPage p = new CmlPage();
    /**
     * Holds the data of each MessageEvent posted while this test is registered on the default
     * EventBus, in posting order.
     */
    private final List<Object> events = new ArrayList<>();

    /**
     * Gets events only between the register and unregister calls in
     * mainScreenEventsAndStartMainPage.
     */
    @Subscribe
    public void onEvent(MessageEvent<?> event) {
        events.add(event.getData());
    }

    /**
     * Casts the i-th answer to a map; an answer that is a plain error string makes this throw
     * ClassCastException, so such answers are read with p.answers.get instead.
     */
    private Map<?, ?> answer(int i) {
        return (Map<?, ?>) p.answers.get(i);
    }

    /**
     * Returns the last intent started since the previous p.started() call, which drains them; null
     * means nothing was started in between.
     */
    private String lastStarted() {
        List<String> started = p.started();
        return started.isEmpty() ? null : started.get(started.size() - 1);
    }

    @Test
    public void appInfoAndInstalledApps() throws Exception {
        p.open("/pages/mine/setting", null);
        p.call("publicMethod", "getAppVersion", "{}");
        assertEquals("android", answer(0).get("appType"));
        assertEquals(AppUtils.getVersionName(p.app), answer(0).get("appVersion"));
        // This call comes before any install, so answer 1 says install is false; the same call
        // after installing gives answer 2, true.
        p.call("publicMethod", "isWXAppInstalled", "{}");
        p.d.install("com.tencent.mm");
        p.d.install("com.autonavi.minimap");
        p.call("publicMethod", "isWXAppInstalled", "{}");
        // The data is split at commas into map keys: gd matches the map app installed above and is
        // true, while bd and the unknown xx are false.
        p.call("publicMethod", "isMapsAvailable", "{\"data\":\"gd,bd,xx\"}");
        // An empty query is answered with the string "error 100 查询条件为空" instead of a map.
        p.call("publicMethod", "isMapsAvailable", "{\"data\":\"\"}");
        // The check looks for "install":true in the answer's string form, which is JSON text.
        p.call("publicMethod", "checkApkExist", "{\"packageName\":\"com.autonavi.minimap\"}");
        p.call("publicMethod", "appleLoginAvailable", "{}");
        assertEquals(false, answer(1).get("install"));
        assertEquals(true, answer(2).get("install"));
        assertEquals(true, answer(3).get("gd"));
        assertEquals(false, answer(3).get("bd"));
        assertEquals(false, answer(3).get("xx"));
        assertEquals("error 100 查询条件为空", p.answers.get(4));
        assertTrue(p.answers.get(5).toString().contains("\"install\":true"));
        assertEquals(false, answer(6).get("available"));
    }

    @Test
    public void outsideAppsMapsLinksAndPhone() throws Exception {
        p.open("/pages/store/detail", null);
        // Drains the intents started while the page opened, so lastStarted sees only the calls
        // below.
        p.started();
        // Holds the start and destination coordinates; the three calls differ only in the "map"
        // field.
        String route = "\"data\":{\"slat\":\"30.1\",\"slon\":\"120.2\",\"dlat\":\"30.3\",\"dlon\":\"120.4\",\"dname\":\"店\",\"modeInt\":\"0\"}";
        // gd names a map app that is not installed yet, so the answer is an error string.
        p.call("publicMethod", "openMapNavi", "{\"map\":\"gd\"," + route + "}");
        assertEquals("error 100 未安装高德地图", p.answers.get(0));
        p.d.install("com.autonavi.minimap");
        p.call("publicMethod", "openMapNavi", "{\"map\":\"gd\"," + route + "}");
        String nav = lastStarted();
        assertTrue(nav, nav.startsWith("android.intent.action.VIEW amapuri://route/plan/") && nav.contains("dlat=30.3"));
        // With no map field the answer is an error; it sits at index 1 because the successful
        // navigation added no answer.
        p.call("publicMethod", "openMapNavi", "{" + route + "}");
        assertEquals("error 100 未指定地图软件", p.answers.get(1));

        p.call("publicMethod", "startActivityUrl", "{\"url\":\"https://example.com/a?b=1\"}");
        assertEquals("android.intent.action.VIEW https://example.com/a?b=1", lastStarted());
        // The phone number read from the nested data string becomes a DIAL intent on tel:.
        p.call("publicMethod", "callPhone", "{\"data\":\"{\\\"phone\\\":\\\"4008001234\\\"}\"}");
        assertEquals("android.intent.action.DIAL tel:4008001234", lastStarted());
        // With no phone field, nothing is started and a toast is shown.
        p.call("publicMethod", "callPhone", "{\"data\":\"{\\\"name\\\":\\\"客服\\\"}\"}");
        assertNull(lastStarted());
        assertTrue(p.d.newToasts().contains("未知电话号码"));
    }

    @Test
    public void stateBackResultsAndThirdPartyKeysAreKept() {
        p.open("/pages/a/a", null);
        // The stored state reaches the page pushed next, under "updateState" in its CmlWeexView
        // options.
        p.call("publicMethod", "updateState", "{\"state\":{\"token\":\"t1\"}}");
        p.call("nativeNavigator", "push", "{\"pageUrl\":\"/pages/b/b\",\"query\":{}}");
        Map<String, Object> options = ((CmlWeexView) p.page().getCmlView()).getOptions();
        assertTrue(String.valueOf(options.get("updateState")).contains("\"token\":\"t1\""));

        // resultData is kept in CmlWeexUtils.mBackResultMap under its routerName; an empty
        // resultData stores no entry.
        p.call("publicMethod", "processBackResult", "{\"routerName\":\"coupon\",\"resultData\":{\"id\":\"c9\"}}");
        p.call("publicMethod", "processBackResult", "{\"routerName\":\"empty\",\"resultData\":{}}");
        assertEquals("c9", ((Map<?, ?>) CmlWeexUtils.mBackResultMap.get("coupon")).get("id"));
        assertFalse(CmlWeexUtils.mBackResultMap.containsKey("empty"));

        // Saves the QQ id first, because the config below changes the WeChat id and secret but
        // leaves QQ_APP_ID as it was.
        String qq = BaseKeyConstants.QQ_APP_ID;
        p.call("publicMethod", "thirdPubConfig", "{\"weexConfig\":{\"WXAppid\":\"wx123\",\"WXSecret\":\"s1\",\"QQAppid\":\"q1\"}}");
        assertEquals("wx123", BaseKeyConstants.WX_APP_ID);
        assertEquals("s1", BaseKeyConstants.WX_SECRET);
        assertEquals(qq, BaseKeyConstants.QQ_APP_ID);
    }

    @Test
    public void mainScreenEventsAndStartMainPage() {
        // Registers before the calls and unregisters before the checks, so events holds exactly
        // the five posted data objects.
        EventBus.getDefault().register(this);
        p.open("/pages/a/a", null);
        // The events index follows this call order: cart count, tab number, selected tab, login,
        // identity.
        p.call("publicMethod", "cartNumChanged", "{\"data\":\"{\\\"cartCount\\\":\\\"3\\\"}\"}");
        p.call("publicMethod", "changedMainTabNum", "{\"index\":3,\"data\":5}");
        p.call("publicMethod", "setIndexTab", "{\"indexTab\":1}");
        p.call("publicMethod", "login", "{\"isLogin\":true}");
        p.call("publicMethod", "exchangeIdentity", "{\"userType\":\"1\"}");
        EventBus.getDefault().unregister(this);
        assertEquals("3", ((DataStorageModel) events.get(0)).getCartCount());
        assertEquals(3, ((MainTabNumModel) events.get(1)).getIndex());
        assertEquals(5, ((MainTabNumModel) events.get(1)).getData());
        assertEquals(1, ((NavigationModel) events.get(2)).getSelectindex());
        assertTrue(((LoginModel) events.get(3)).isLogin());
        assertEquals("1", ((ExchangeIdentityModel) events.get(4)).getUserType());

        // With customerType "1", startMainPage takes the second tab set in the data array: three
        // tabs from store-index to store-mine, where tab 1 is titled 订单.
        CmlEnvironment.getLightStorage().set("userData", "{\"customerType\":\"1\"}");
        p.call("publicMethod", "startMainPage", "{\"data\":\"[{\\\"title\\\":[\\\"首页\\\",\\\"我的\\\"],\\\"path\\\":[\\\"index\\\",\\\"mine\\\"]},"
                + "{\\\"title\\\":[\\\"店铺\\\",\\\"订单\\\",\\\"我的\\\"],\\\"path\\\":[\\\"store-index\\\",\\\"store-order\\\",\\\"store-mine\\\"]}]\"}");
        assertEquals(Arrays.asList("store-index", "store-order", "store-mine"), Arrays.asList(BaseKeyConstants.getMainTabList()));
        assertEquals("订单", BaseKeyConstants.getTabEntities().get(1).getTabTitle());
        // After setting the tabs, the call brings MainActivity to the top.
        assertTrue(p.d.top() instanceof MainActivity);
    }

    @Test
    public void savesBase64ImagesAndReportsAndClearsTheImageCache() throws Exception {
        // Grants the write permission before the save, so the image can be written to external
        // storage.
        shadowOf(p.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        p.open("/pages/poster/poster", null);
        String png = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";
        // The whole data URL, prefix included, is passed as the base64 field.
        p.call("publicMethod", "SaveBase64", "{\"base64\":\"" + png + "\"}");
        assertEquals("保存成功", p.answers.get(0));
        // The image is saved in a folder named after the app under external storage, as exactly
        // one non-empty .jpg.
        File[] saved = new File(Environment.getExternalStorageDirectory(), BaseApplication.getAppName()).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg") && saved[0].length() > 0);

        File cache = Glide.getPhotoCacheDir(p.app);
        try (FileOutputStream out = new FileOutputStream(new File(cache, "img.0"))) {
            // Writes 2048 zero bytes into Glide's photo cache; 2048 / 1024 gives the "2.00KB"
            // reported below.
            out.write(new byte[2048]);
        }
        p.call("publicMethod", "getCacheInfo", "{}");
        assertEquals("2.00KB", answer(1).get("cache"));
        p.call("publicMethod", "clearCacheInfo", "{}");
        // The cache is cleared after the call returns, so the test polls up to 60 rounds of 50 ms
        // (3 s) until the folder is empty.
        for (int i = 0; i < 60 && Glide.getPhotoCacheDir(p.app).listFiles().length > 0; i++) {
            p.d.waitFor(50);
        }
        assertEquals(0, Glide.getPhotoCacheDir(p.app).listFiles().length);
    }

    @Test
    public void updateVersionDownloadsThePackageAndOpensTheInstaller() throws Exception {
        MockWebServer server = new MockWebServer();
        // The first request gets a 404 and the second a 64 KiB body, so the first download fails
        // and the retry succeeds.
        server.enqueue(new MockResponse().setResponseCode(404));
        server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[64 * 1024])));
        server.start();
        // Installs the package installer, so the VIEW of the APK has an activity to resolve to.
        p.d.install("com.android.packageinstaller");
        p.open("/pages/mine/about", null);
        p.started();
        p.call("publicMethod", "updateVersion", "{\"isForce\":true,\"appDownUrl\":\"" + server.url("/app.apk")
                + "\",\"newVersion\":\"2.0.0\",\"versionDescription\":\"修复问题\"}");
        // Taps method_three in the update dialog to start the first download.
        p.d.tap("method_three");
        // the failed download closes its progress and gives the update dialog back
        for (int i = 0; i < 100 && p.d.dialogs().get(0) instanceof ProgressDialog; i++) {
            p.d.waitFor(50);
        }
        // A second tap downloads again; this time the server answers with the body.
        p.d.tap("method_three");
        String install = null;
        // Polls up to 5 s until an intent is started.
        for (int i = 0; i < 100 && install == null; i++) {
            p.d.waitFor(50);
            install = lastStarted();
        }
        // The installer is opened with a content URI under the app's fileprovider authority, and
        // no dialog stays shown.
        assertTrue(install, install.startsWith("android.intent.action.VIEW content://" + p.app.getPackageName() + ".fileprovider/"));
        assertTrue(p.d.dialogs().isEmpty());
        // takeRequest returns the earliest recorded request, which is the failed one, and its path
        // was /app.apk.
        assertEquals("/app.apk", server.takeRequest().getPath());
        // The package is saved as the app name, an underscore and the new version, plus .apk, in
        // the external files folder "apk", with all 64 × 1024 bytes.
        File apk = new File(p.app.getExternalFilesDir("apk"), BaseApplication.getAppName() + "_2.0.0.apk");
        assertEquals(64 * 1024, apk.length());
        server.shutdown();
    }

    @Test
    public void locationIsAnsweredFromTheLocationServiceOrItsError() {
        p.open("/pages/address/list", null);
        // Before any location permission is granted, the position module answers with an error
        // string starting "error 12 缺少定位权限".
        p.call("position", "getLocation", "{}");
        p.d.waitFor(1000);
        assertTrue(p.answers.get(0).toString().startsWith("error 12 缺少定位权限"));
        // the phone at a place: its GPS fix, in AMap's (GCJ-02) coordinates a few hundred metres off
        p.d.location(30.25, 120.16);
        // Level 2 waits for a fix, and its answer is the last one after the wait.
        p.call("publicMethod", "getLocationInfo", "{\"positionlevel\":2}");
        p.d.waitFor(1000);
        Map<?, ?> place = answer(p.answers.size() - 1);
        // The 0.01-degree tolerance allows for the coordinate shift described above.
        assertEquals(30.25, Double.parseDouble((String) place.get("lat")), 0.01);
        assertEquals(120.16, Double.parseDouble((String) place.get("lng")), 0.01);
        // The answered latitude is the string form of the location stored on the application.
        assertEquals(place.get("lat"), String.valueOf(BaseApplication.getApplication().getMapLocation().getLatitude()));

        // level 1 answers at once from the last location
        int before = p.answers.size();
        // Level 1 answers during the call, with the same map as the level 2 answer.
        p.call("publicMethod", "getLocationInfo", "{\"positionlevel\":1}");
        assertEquals(place, answer(before));
        // A later position.getLocation gives the same longitude.
        p.call("position", "getLocation", "{}");
        p.d.waitFor(300);
        assertEquals(place.get("lng"), answer(p.answers.size() - 1).get("lng"));
    }

    @Test
    public void webViewNavBackClosesThePageWhenTheWebCannotGoBack() {
        CmlWeexViewActivity first = p.open("/pages/a/a", null);
        p.call("nativeNavigator", "push", "{\"pageUrl\":\"/pages/web/web\",\"query\":{}}");
        // Creates the web-view component on the pushed page, with content but no history.
        p.create("web-view", "{\"content\":\"<p>hi</p>\"}");
        // The web view cannot go back, so this closes the pushed page: the first page is back on
        // top and alone on the activity stack.
        p.call("publicMethod", "webViewNavBack", "{}");
        assertEquals(first, p.d.top());
        assertEquals(1, ActManager.getActivityStack().size());
    }
}
