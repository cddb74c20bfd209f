package com.valrezo.mall.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.util.Log;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.luck.picture.lib.adapter.PictureImageGridAdapter;
import com.luck.picture.lib.entity.LocalMedia;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Plays Android's part for the app under Robolectric: launches activities from the intents the app
 * starts (launch modes, finishing, back stack), delivers the user's taps, typing, swipes, back
 * presses and links, lets time pass, and reports what the screen shows. It does none of the app's
 * own work.
 */
public class AppDriver {
    private final Application app = RuntimeEnvironment.getApplication();

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** What happened since the last report: started intents, launches, finishes. */
    public final List<String> events = new ArrayList<>();
    /**
     * The action of Activity.requestPermissions. Such an intent is held here until grant() answers
     * it.
     */
    private static final String ASK = "android.content.pm.action.REQUEST_PERMISSIONS";
    private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private Intent asked;
    private Activity asker;
    /**
     * The index of the first toast not yet reported, and likewise for log lines. newToasts() and
     * report() move them forward.
     */
    private int toastsSeen;
    private int logsSeen;
    /**
     * Texture views already given a surface, so video() makes each one available only once.
     */
    private final java.util.Set<TextureView> surfaces = new java.util.HashSet<>();
    /**
     * Set from MediaPlayer's create listener, and read by the loop in video() that waits for
     * playback.
     */
    private volatile ShadowMediaPlayer player;
    /**
     * Compared by identity, so each notification object is reported once.
     */
    private final Set<Notification> notes = Collections.newSetFromMap(new IdentityHashMap<Notification, Boolean>());
    /** The app's running services by class name, and the intents Robolectric lists as started that were binds. */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * Holds the intents Bound used for onBind. settle() drops these instead of running them as
     * starts.
     */
    private final Set<Intent> binds = Collections.newSetFromMap(new IdentityHashMap<Intent, Boolean>());
    /**
     * Grows by one with each start, as the startId passed to onStartCommand does.
     */
    private int startId;
    /** The phone's GPS fix (null: none), how many GPS listeners there were and when it was last given. */
    private Location fix;
    private int fixed;
    private long fixedAt;
    /** Framework log tags left out of the report. */
    private static final List<String> NOISE = java.util.Arrays.asList("SystemFonts", "OverlayConfig", "MultiDex",
            "WindowOnBackDispatcher", "JZResizeTextureView");

    /**
     * A new app process on a phone up for an hour: no activity of an earlier test stays subscribed to
     * the default EventBus; a bind to a service of the manifest gets that service's binder.
     */
    public AppDriver() {
        // elapsedRealtime starts an hour in. A fixedAt of 0 therefore already counts as more than
        // a second ago.
        ShadowSystemClock.simulateDeepSleep(java.time.Duration.ofHours(1));
        try {
            // Clears EventBus's static default instance, so the next getDefault() builds a new bus
            // with no subscribers left by earlier tests.
            java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            // Every service in the manifest gets a Bound binder for binds to its component, so no
            // bind stays unanswered.
            for (ServiceInfo s : app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_SERVICES).services) {
                ComponentName name = new ComponentName(app, s.name);
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(name), name,
                        new Bound(name));
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** As Android binds: on first use the service is created (if not running) and bound with the app's intent. */
    private class Bound extends Binder {
        private final ComponentName name;
        private IBinder binder;

        Bound(ComponentName name) {
            this.name = name;
        }

        @Override
        public IInterface queryLocalInterface(String descriptor) {
            // The service is created and bound only when the app first asks for its interface. The
            // binder is then kept for later queries.
            if (binder == null) {
                Intent intent = new Intent().setComponent(name);
                // Picks the last listed intent for this component (the app's bind, with its
                // extras). It falls back to a bare component intent.
                for (Intent i : shadowOf(app).getAllStartedServices()) {
                    intent = name.equals(i.getComponent()) ? i : intent;
                }
                binds.add(intent);
                binder = service(intent).get().onBind(intent);
            }
            // onBind may return null, and then the app gets no interface.
            return binder == null ? null : binder.queryLocalInterface(descriptor);
        }
    }

    /**
     * One controller per service class, created on first start or bind and reused afterwards.
     */
    private ServiceController<? extends Service> service(Intent intent) {
        String name = intent.getComponent().getClassName();
        ServiceController<? extends Service> c = services.get(name);
        if (c == null) {
            try {
                c = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            services.put(name, c);
            events.add("service created: " + intent.getComponent().getShortClassName());
        }
        return c;
    }

    /** A started service of the app runs (created first if needed) with the intent. */
    private void startService(Intent intent) {
        ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
        // Only the app's own services are run. Any other service start is only recorded.
        if (info == null || !app.getPackageName().equals(info.serviceInfo.packageName)) {
            events.add("no service for " + describe(intent));
            return;
        }
        // Gives an implicit intent its class, so service() can load it by component.
        intent.setClassName(info.serviceInfo.packageName, info.serviceInfo.name);
        service(intent).withIntent(intent).startCommand(0, ++startId);
    }

    /**
     * The phone at a place: location permissions granted, location and GPS on, the fix kept as the
     * last known one and given to each GPS listener.
     */
    public void location(double lat, double lng) {
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(gpsManager()).setLocationEnabled(true);
        shadowOf(gpsManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(5);
        // 0 makes the next gps() treat every current listener as new and give the fix at once.
        fixed = 0;
        // Also kept as the last known location, for code that reads it instead of listening.
        shadowOf(gpsManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, fresh(fix));
        settle();
    }

    private LocationManager gpsManager() {
        return (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    }

    /** A copy of a fix, taken now. */
    private static Location fresh(Location fix) {
        Location now = new Location(fix);
        now.setTime(System.currentTimeMillis());
        now.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return now;
    }

    /** As a GPS does: the fix, fresh, to a new listener at once and to all each second; true if given. */
    private boolean gps() {
        int n = shadowOf(gpsManager()).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size();
        // More listeners than last round means a new one, which gets the fix at once. Otherwise it
        // is given only after 1000 ms of elapsedRealtime.
        boolean give = fix != null && n > 0 && (n > fixed || SystemClock.elapsedRealtime() - fixedAt >= 1000);
        // Updated every round, so growth is judged against the previous round only.
        fixed = n;
        if (give) {
            fixedAt = SystemClock.elapsedRealtime();
            shadowOf(gpsManager()).simulateLocation(fresh(fix));
        }
        return give;
    }

    /**
     * The phone's location service (robolectric.properties): a provider that already has a fix hands it,
     * fresh, to a listener registering on its own looper's thread as it registers, before that looper's
     * queued work.
     */
    @org.robolectric.annotation.Implements(LocationManager.class)
    public static class Gps extends org.robolectric.shadows.ShadowLocationManager {
        @org.robolectric.annotation.Implementation
        @Override
        protected void requestLocationUpdates(String provider, long minTime, float minDistance,
                android.location.LocationListener listener, Looper looper) {
            super.requestLocationUpdates(provider, minTime, minDistance, listener, looper);
            Location last = getLastKnownLocation(provider);
            // Only a listener registering on its own looper's thread gets the fix straight away.
            // Others wait for gps() in settle().
            if (last != null && looper == Looper.myLooper()) {
                listener.onLocationChanged(fresh(last));
            }
        }
    }

    // ---- activities -------------------------------------------------------------------------

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Starts the launcher activity, as a tap on the app icon does. */
    public void launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        start(intent);
        settle();
    }

    /** Launches and accepts the consent dialog, as a user does on the first run. */
    public void consent() {
        launch();
        waitFor(400);
        tap("tv_agreement_yes");
    }

    /** A first run as a user does it: launch, accept the consent, swipe through the guide. */
    public Activity firstRun() {
        consent();
        for (int i = 0; i < 3; i++) {
            swipe("vp_guide", "left");
        }
        waitFor(100);
        return top();
    }

    /** Starts an activity of the app by class name, as `am start` does. */
    public void startActivity(String className) {
        start(new Intent().setComponent(new ComponentName(app, className)));
        settle();
    }

    /**
     * Puts another app on the device as a phone has it: WeChat signed with its own certificate, with
     * its entry screens and pay entry meta-data; the package installer taking VIEW of an APK.
     */
    public void install(String pkg) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        String stub = "com.tencent.mm.plugin.base.stub.WX";
        if (pkg.equals("com.tencent.mm")) {
            // The fake WeChat carries the signature that WeChat's SDK itself holds, read from its
            // field by reflection.
            Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
            cert.setAccessible(true);
            info.signatures = new Signature[] {new Signature((String) cert.get(null))};
            info.applicationInfo.metaData = new Bundle();
            // The SDK reads this meta-data to address pay requests to the pay entry screen.
            info.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", stub + "PayEntryActivity");
        }
        pm.installPackage(info);
        if (pkg.equals("com.tencent.mm")) {
            pm.addActivityIfNotPresent(new ComponentName(pkg, stub + "EntryActivity"));
            pm.addActivityIfNotPresent(new ComponentName(pkg, stub + "PayEntryActivity"));
        }
        if (pkg.equals("com.android.packageinstaller")) {
            ComponentName installer = new ComponentName(pkg, pkg + ".InstallStart");
            pm.addActivityIfNotPresent(installer);
            // A VIEW of the APK MIME type resolves to the installer, so start() records it as
            // opened outside the app.
            pm.addIntentFilterForActivity(installer, IntentFilter.create(Intent.ACTION_VIEW, "application/vnd.android.package-archive"));
        }
    }

    /** The user allows a permission; a pending request is answered as the system's dialog does. */
    public void grant(String permission) {
        shadowOf(app).grantPermissions(permission);
        if (asked != null) {
            String[] names = asked.getStringArrayExtra(NAMES);
            // Each asked permission is answered with its current state, so a request for several
            // can come back partly denied.
            int[] results = new int[names.length];
            for (int i = 0; i < names.length; i++) {
                results[i] = app.checkSelfPermission(names[i]);
            }
            // Cleared before the answer is delivered, so a new request raised while handling it is
            // kept.
            Intent ask = asked;
            asked = null;
            // The answer goes back to the activity that asked, as the activity result the system's
            // permission dialog gives.
            shadowOf(asker).receiveResult(ask, Activity.RESULT_OK, new Intent().putExtra(NAMES, names)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        }
        settle();
    }

    /** Opens a link (a deep link into the app or any other URL). */
    public void open(String url) {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE));
        settle();
    }

    /** Hands an intent that an outside app sends (e.g. WeChat's answer) to the system. */
    public void deliver(Intent intent) {
        start(intent);
        settle();
    }

    private void start(Intent intent) {
        // A permission request opens no screen. It waits for grant() and is never answered without
        // it.
        if (ASK.equals(intent.getAction())) {
            asked = intent;
            asker = top();
            return;
        }
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        if (info == null || info.activityInfo == null) {
            events.add("not handled by the app: " + describe(intent));
            return;
        }
        // Other apps' screens are not run. Tests read those intents through the recorded started
        // intents.
        if (!app.getPackageName().equals(info.activityInfo.packageName)) {
            events.add("opened in " + info.activityInfo.packageName);
            return;
        }
        ActivityInfo ai = info.activityInfo;
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(ai.name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            events.add("no class " + ai.name);
            return;
        }
        int existing = -1;
        // Searches from the top, so the newest instance of the class is found.
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().getClass() == cls) {
                existing = i;
                break;
            }
        }
        // singleTask and singleInstance reuse any instance. singleTop reuses only the one on top.
        // Standard always launches a new one.
        boolean reuse = existing >= 0 && (ai.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
                || ai.launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE
                || (ai.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP && existing == stack.size() - 1));
        if (reuse) {
            // Activities above the reused one are finished and destroyed, as a task is cleared
            // down to it.
            while (stack.size() - 1 > existing) {
                ActivityController<? extends Activity> c = stack.remove(stack.size() - 1);
                c.get().finish();
                destroy(c);
            }
            ActivityController<? extends Activity> c = stack.get(existing);
            // On top it was only resumed, so it pauses. Lower down it was stopped and must restart
            // before the new intent.
            if (existing == stack.size() - 1) {
                c.pause();
            } else {
                c.restart();
            }
            c.newIntent(intent).resume();
            events.add("new intent to " + cls.getSimpleName());
            return;
        }
        Activity below = top();
        if (below != null) {
            stack.get(stack.size() - 1).pause();
        }
        // An implicit intent gets the resolved class, so the launched activity's intent names its
        // component.
        if (intent.getComponent() == null) {
            intent = new Intent(intent).setClassName(ai.packageName, ai.name);
        }
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        stack.add(c);
        c.setup();
        events.add("launched " + cls.getSimpleName());
        // The activity below stops only after the new one is set up, as on Android. One that is
        // finishing is instead destroyed by settle().
        if (below != null && !below.isFinishing()) {
            stack.get(stack.size() - 2).stop();
        }
    }

    private void destroy(ActivityController<? extends Activity> c) {
        Activity a = c.get();
        try {
            // An activity may already have destroyed itself. Then only the finish is recorded.
            if (!a.isDestroyed()) {
                c.pause().stop().destroy();
            }
        } catch (RuntimeException e) {
            events.add("error while closing " + a.getClass().getSimpleName() + ": " + e);
        }
        events.add("finished " + a.getClass().getSimpleName());
    }

    /** Finishes every activity and service, as leaving the app does (EventBus and other process state let go of them). */
    public void close() {
        while (!stack.isEmpty()) {
            ActivityController<? extends Activity> c = stack.remove(stack.size() - 1);
            c.get().finish();
            destroy(c);
        }
        for (ServiceController<? extends Service> c : services.values()) {
            c.destroy();
        }
        services.clear();
        // Runs work posted by the destroy calls.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs what is due on the main thread and follows the intents, services and finishes it caused. */
    public void settle() {
        // Repeats until a round changes nothing. It stops after 50 rounds even if the app keeps
        // posting work.
        for (int round = 0; round < 50; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = gps();
            List<Intent> started = shadowOf(app).getAllStartedServices();
            // Cleared, so each start is handled once even if settle() runs again.
            shadowOf(app).clearStartedServices();
            for (Intent s : started) {
                // Intents that Bound used for onBind are binds, not starts.
                if (!binds.remove(s)) {
                    startService(s);
                }
                changed = true;
            }
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                events.add("intent: " + describe(next));
                start(next);
                changed = true;
            }
            // Goes from the top down, so removing an entry keeps the lower indices valid.
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = stack.get(i);
                if (c.get().isFinishing() || c.get().isDestroyed()) {
                    boolean wasTop = i == stack.size() - 1;
                    stack.remove(i);
                    destroy(c);
                    // Only when the top activity went away does the new top come back, restarted
                    // and then resumed.
                    if (wasTop && !stack.isEmpty()) {
                        ActivityController<? extends Activity> t = stack.get(stack.size() - 1);
                        t.restart().resume();
                    }
                    changed = true;
                }
            }
            if (!changed) {
                return;
            }
        }
    }

    /** Lets the given time pass, on the main thread's clock and for the app's other threads. */
    public void waitFor(long ms) {
        // Works in 20 ms steps and sleeps for real, so the app's other threads can run. Time is
        // rounded up to whole steps: waitFor(50) takes 60 ms.
        long step = 20;
        for (long t = 0; t < ms; t += step) {
            try {
                Thread.sleep(step);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            ShadowLooper.idleMainLooper(step, TimeUnit.MILLISECONDS);
            settle();
        }
    }

    // ---- windows and views ------------------------------------------------------------------

    /** The windows the user sees, bottom first: the top activity's, then its dialogs. */
    public List<View> windows() {
        List<View> roots = new ArrayList<>();
        Activity top = top();
        if (top != null) {
            roots.add(top.getWindow().getDecorView());
        }
        for (Dialog d : dialogs()) {
            roots.add(d.getWindow().getDecorView());
        }
        return roots;
    }

    /** The shown dialogs of the top activity, bottom first. */
    public List<Dialog> dialogs() {
        List<Dialog> out = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Context c = d.getContext();
            // Unwraps theme and other wrapper contexts to reach the activity that owns the dialog.
            while (!(c instanceof Activity) && c instanceof ContextWrapper) {
                c = ((ContextWrapper) c).getBaseContext();
            }
            // Dialogs of activities below the top are left out.
            if (d.isShowing() && d.getWindow() != null && c == top()) {
                out.add(d);
            }
        }
        return out;
    }

    private Dialog topDialog() {
        List<Dialog> shown = dialogs();
        return shown.isEmpty() ? null : shown.get(shown.size() - 1);
    }

    /**
     * A shown view by id name, or else a shown text view whose text (or an empty field's hint) contains
     * the text, or a view of that content description.
     */
    public View find(String name) {
        // 0 when no id has that name. Then only texts are searched.
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        List<View> roots = windows();
        // Starts at the top window, so a dialog wins over the activity below it.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = id != 0 ? roots.get(i).findViewById(id) : null;
            if (v != null && v.isShown()) {
                return v;
            }
            v = findText(roots.get(i), name);
            if (v != null) {
                return v;
            }
        }
        throw new IllegalArgumentException("no shown view named or reading \"" + name + "\"");
    }

    private static View findText(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // The last child is drawn on top, so it is tried first.
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View found = findText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // A hint counts only while the field is empty. A content description must match exactly.
        if (onScreen(v) && (v instanceof TextView && (((TextView) v).getText().toString().contains(text)
                || ((TextView) v).length() == 0 && String.valueOf(((TextView) v).getHint()).contains(text))
                || text.equals(String.valueOf(v.getContentDescription())))) {
            return v;
        }
        return null;
    }

    /** The shown views of a type under a view. */
    public static <T extends View> List<T> views(View v, Class<T> type, List<T> out) {
        if (v.isShown() && type.isInstance(v)) {
            out.add(type.cast(v));
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            views(((ViewGroup) v).getChildAt(i), type, out);
        }
        return out;
    }

    private static boolean onScreen(View v) {
        // A view of width 0 has not been laid out, and it counts as on screen.
        return v.getWidth() == 0 || v.getGlobalVisibleRect(new Rect());
    }

    /** A tap: on a link inside a text it follows the link, else it clicks the view or its parent. */
    public void tap(String name) {
        View v = find(name);
        if (v instanceof TextView && ((TextView) v).getText() instanceof Spanned) {
            Spanned text = (Spanned) ((TextView) v).getText();
            // The link is the one under the first place where the name appears in the text.
            int at = text.toString().indexOf(name);
            ClickableSpan[] spans = at < 0 ? new ClickableSpan[0] : text.getSpans(at, at + name.length(), ClickableSpan.class);
            if (spans.length > 0) {
                spans[0].onClick(v);
                settle();
                return;
            }
        }
        View target = v;
        // Climbs to the nearest clickable ancestor. If there is none, the root is clicked.
        while (!target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        target.performClick();
        settle();
    }

    public void type(String name, String text) {
        View v = find(name);
        if (!(v instanceof EditText)) {
            throw new IllegalArgumentException(name + " is no text field");
        }
        v.requestFocus();
        ((EditText) v).setText(text);
        settle();
    }

    /** The keyboard's action key on a field: its imeOptions action (search, go, send …), else done. */
    public void enter(String name) {
        TextView v = (TextView) find(name);
        v.requestFocus();
        int action = v.getImeOptions() & EditorInfo.IME_MASK_ACTION;
        v.onEditorAction(action == EditorInfo.IME_ACTION_UNSPECIFIED ? EditorInfo.IME_ACTION_DONE : action);
        settle();
    }

    /** With PictureSelector's screen on top, the user ticks the given files in its grid and confirms. */
    public void pick(String... files) {
        RecyclerView grid = (RecyclerView) find("picture_recycler");
        int check = app.getResources().getIdentifier("btnCheck", "id", app.getPackageName());
        for (String file : files) {
            View cell = null;
            // Only the cells laid out on screen are searched.
            for (int i = 0; i < grid.getChildCount() && cell == null; i++) {
                LocalMedia m = ((PictureImageGridAdapter) grid.getAdapter()).getItem(grid.getChildAdapterPosition(grid.getChildAt(i)));
                cell = m.getRealPath().endsWith("/" + file) ? grid.getChildAt(i) : null;
            }
            if (cell == null) {
                throw new IllegalArgumentException("no " + file + " shown in the picker");
            }
            cell.findViewById(check).performClick();
            settle();
        }
        tap("picture_right");
    }

    /**
     * Drags a finger across a view: "left" moves to the next page, "right" to the previous; "up" and
     * "down" drag through the window where the view is, so a frame around it may take the pull.
     */
    public void swipe(String name, String direction) {
        View v = find(name);
        int w = v.getWidth(), h = v.getHeight();
        if ("up".equals(direction) || "down".equals(direction)) {
            int[] at = new int[2];
            v.getLocationInWindow(at);
            // Drags between 10% and 90% of the view's height, in window coordinates. For example,
            // h = 1000 at y = 200 gives 1100 to 300 for "up".
            float top = at[1] + h * 0.1f, bottom = at[1] + h * 0.9f, x = at[0] + w / 2f;
            boolean up = "up".equals(direction);
            // Sent to the root, so a parent such as a refresh frame can intercept the drag.
            drag(v.getRootView(), x, up ? bottom : top, x, up ? top : bottom, 10);
        } else {
            float from = "right".equals(direction) ? w * 0.1f : w * 0.9f;
            float to = "right".equals(direction) ? w * 0.9f : w * 0.1f;
            drag(v, from, h / 2, to, h / 2, 10);
        }
        // Leaves a second for a fling or page change to finish.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        settle();
    }

    /** A tap as touch events: a finger down and up at the middle of the view, through its window. */
    public void touch(String name) {
        View v = find(name);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        // With no moves, down and up land on the same point, which makes a plain tap.
        drag(v.getRootView(), x, y, x, y, 0);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        settle();
    }

    private static void drag(View v, float x0, float y0, float x1, float y1, int moves) {
        // Every event of the gesture shares the down time, as MotionEvent expects for one gesture.
        long down = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= moves; i++) {
            // About one frame (16 ms) between moves. Ten moves span 160 ms, so velocity trackers
            // see movement.
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            v.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / moves, y0 + (y1 - y0) * i / moves, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /**
     * Android can play that media, of that length: it prepares and renders (after prepareAsync), and
     * the surfaces of the shown players' texture views become available; time passes until it plays.
     */
    public void video(String url, int ms) {
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(ms, 0);
        // Reports that video rendering has started 1 ms into playback.
        info.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), info);
        ShadowMediaPlayer.setCreateListener((p, shadow) -> player = shadow);
        for (View root : windows()) {
            for (TextureView t : views(root, TextureView.class, new ArrayList<>())) {
                if (t.getSurfaceTextureListener() != null && surfaces.add(t)) {
                    t.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), t.getWidth(), t.getHeight());
                }
            }
        }
        // Waits up to 100 × 20 ms for the player to play, then another 100 ms.
        for (int i = 0; i < 100 && (player == null || !player.isReallyPlaying()); i++) {
            waitFor(20);
        }
        waitFor(100);
    }

    /** The back key, to the dialog on top or else to the top activity. */
    public void back() {
        Dialog d = topDialog();
        // A press is a key down then a key up. A shown dialog gets it instead of the activity.
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        if (d != null) {
            d.dispatchKeyEvent(down);
            d.dispatchKeyEvent(up);
        } else if (top() != null) {
            top().dispatchKeyEvent(down);
            top().dispatchKeyEvent(up);
        }
        settle();
    }

    /** A picture of what the user sees: the top activity with its dialogs over it. */
    public String screen(String file) throws IOException {
        List<View> roots = windows();
        if (roots.isEmpty()) {
            throw new IllegalStateException("no window");
        }
        View base = roots.get(0);
        // At least 1 × 1, because a bitmap cannot have a side of 0.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, base.getWidth()), Math.max(1, base.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View root : roots) {
            root.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    // ---- report -----------------------------------------------------------------------------

    /** The visible texts of a window, with the address each shown web view loaded. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown() || !onScreen(v)) {
            return;
        }
        if (v instanceof WebView) {
            out.add("[web " + shadowOf((WebView) v).getLastLoadedUrl() + "]");
        } else if (v instanceof TextView) {
            // Newlines become spaces, so each text view gives one entry.
            String t = ((TextView) v).getText().toString().trim().replace('\n', ' ');
            if (!t.isEmpty()) {
                out.add(t);
            }
        }
        if (v instanceof ViewPager) {
            out.add("[page " + ((ViewPager) v).getCurrentItem() + "]");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    private static void allTexts(View v, List<String> out) {
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            allTexts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    public List<String> newToasts() {
        List<String> out = new ArrayList<>();
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            Toast t = toasts.get(toastsSeen);
            View view = t.getView();
            out.add(view instanceof TextView ? ((TextView) view).getText().toString()
                    : view != null ? String.join(" ", texts(view)) : ShadowToast.getTextOfLatestToast());
        }
        return out;
    }

    public String report() {
        StringBuilder sb = new StringBuilder();
        StringBuilder names = new StringBuilder();
        for (ActivityController<? extends Activity> c : stack) {
            names.append(names.length() == 0 ? "" : " > ").append(c.get().getClass().getSimpleName());
        }
        sb.append("  activity: ").append(top() == null ? "(none)" : top().getClass().getName())
                .append("   [stack: ").append(names).append("]\n");
        List<View> roots = windows();
        if (!roots.isEmpty() && top() != null) {
            sb.append("  texts:    ").append(texts(roots.get(0))).append('\n');
        }
        for (Dialog d : dialogs()) {
            sb.append("  dialog:   ").append(d.getClass().getSimpleName()).append(' ')
                    .append(texts(d.getWindow().getDecorView())).append('\n');
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; logsSeen < logs.size(); logsSeen++) {
            ShadowLog.LogItem item = logs.get(logsSeen);
            // Only INFO and above is reported, leaving out the NOISE tags.
            if (item.type >= Log.INFO && !NOISE.contains(item.tag)) {
                sb.append("  log:      ").append(item.tag).append(": ").append(item.msg).append('\n');
            }
        }
        for (String t : newToasts()) {
            sb.append("  toast:    ").append(t).append('\n');
        }
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications()) {
            if (notes.add(n)) {
                CharSequence title = n.extras.getCharSequence(Notification.EXTRA_TITLE);
                List<String> own = new ArrayList<>();
                // A notification without a title is read by inflating its custom content view.
                if (title == null && n.contentView != null) {
                    allTexts(n.contentView.apply(app, null), own);
                }
                sb.append("  notice:   ").append(own.isEmpty() ? title + " | "
                        + n.extras.getCharSequence(Notification.EXTRA_TEXT) : own).append('\n');
            }
        }
        for (String e : events) {
            sb.append("  event:    ").append(e).append('\n');
        }
        // Cleared, so each report lists only what happened since the last one.
        events.clear();
        return sb.toString();
    }

    public static String describe(Intent intent) {
        StringBuilder sb = new StringBuilder();
        if (intent.getAction() != null) {
            sb.append(intent.getAction()).append(' ');
        }
        if (intent.getComponent() != null) {
            sb.append(intent.getComponent().getShortClassName()).append(' ');
        }
        if (intent.getData() != null) {
            sb.append(intent.getData()).append(' ');
        }
        Bundle extras = intent.getExtras();
        if (extras != null) {
            sb.append('{');
            boolean first = true;
            for (String key : extras.keySet()) {
                Object v = extras.get(key);
                // Arrays are printed element by element, not as their object identity.
                sb.append(first ? "" : ", ").append(key).append('=').append(v instanceof Object[] ? Arrays.toString((Object[]) v) : v);
                first = false;
            }
            sb.append('}');
        }
        return sb.toString().trim();
    }
}
