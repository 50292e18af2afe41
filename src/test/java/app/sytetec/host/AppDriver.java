package app.sytetec.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.eclipse.paho.android.service.MqttService;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plays the part of the device and its user for the app under Robolectric: starts the launcher
 * activity of the manifest (its permissions granted), starts the activities and services the app asks
 * for, hands back results, gives window focus to the top activity only while no dialog covers it, and
 * lets time pass (the main looper's clock, and real time while a network call is out). Used by Start
 * and the tests.
 */
public class AppDriver {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    private final WebPages webPages = new WebPages();
    private int toastsSeen;
    /** The text of the snackbar shown during the last command (it is gone again before the command ends). */
    private String snackbar;
    private View snackbarSeen;
    /** When (System.nanoTime) the app last ran a task on its main thread. */
    private long lastTask;
    /** Results of activities that finished while another was above the one that asked for them. */
    private final Map<Activity, List<Runnable>> results = new HashMap<>();
    /** Activities the app opened outside itself (browser, store, dialer, settings), oldest first. */
    public final List<Intent> outside = new ArrayList<>();
    /** A command's "target#n": the n-th view called target. */
    private static final Pattern NTH = Pattern.compile("(.+)#(\\d+)");

    static {
        // The device's VM: libraries that ask for it (Retrofit 2 hands its answers to the main
        // thread on Android) see the one the app runs on.
        System.setProperty("java.vm.name", "Dalvik");
    }

    {
        // The device plays the app's sounds (Robolectric's media player knows none by itself). The new-order
        // alert loops until the app stops it: it lasts an hour here (a looping sound that ends restarts twice).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(source.equals(DataSource.toDataSource(
                "android.resource://app.sytetec/" + app.sytetec.R.raw.notification)) ? 3600000 : 300, 0));
    }

    public static AppDriver launch() {
        return launch(null);
    }

    /** Launches the app; extras as on a notification or link that opens it ("key=value ...", may be null). */
    public static AppDriver launch(String extras) {
        AppDriver driver = new AppDriver();
        Application app = RuntimeEnvironment.getApplication();
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
            shadowOf(app).grantPermissions(info.requestedPermissions);
            // The device has a camera app and mounted storage.
            shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
            ResolveInfo camera = new ResolveInfo();
            camera.activityInfo = new ActivityInfo();
            camera.activityInfo.packageName = "com.android.camera";
            camera.activityInfo.name = "com.android.camera.Camera";
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        bindServices(app);
        driver.open(extras);
        return driver;
    }

    /** Opens the app from its icon (or, with extras, from a notification), closing what was on the screen. */
    public void open(String extras) {
        while (!stack.isEmpty()) {
            stack.get(stack.size() - 1).get().finish();
            close(stack.size() - 1);
        }
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
        main.setClassName(app, info.activityInfo.name);
        main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        putExtras(main, extras);
        open(main, -1);
        settle();
    }

    /** The install referrer broadcast the store sends after installing from a link. */
    public static void installReferrer(String referrer) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
                .putExtra("referrer", referrer));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An SMS handed to the app's Home screen (its "message" extra), as the SMS hand-over does. */
    public void sms(String text) {
        Activity current = activity();
        current.startActivity(new Intent().setClassName(current, "app.sytetec.HomeActivity").putExtra("message", text));
        settle();
    }

    private static void putExtras(Intent intent, String pairs) {
        if (pairs == null || pairs.trim().isEmpty()) {
            return;
        }
        for (String pair : pairs.trim().split("\\s+")) {
            String key = pair.contains("=") ? pair.substring(0, pair.indexOf('=')) : pair;
            String value = pair.contains("=") ? pair.substring(pair.indexOf('=') + 1) : "";
            if (value.matches("-?\\d{1,9}")) {
                intent.putExtra(key, Integer.parseInt(value));
            } else {
                intent.putExtra(key, value);
            }
        }
    }

    /**
     * Robolectric connects no bound service by itself: the services the app binds to are created
     * here and handed to bindService, as the system would (the live tracking's MQTT service).
     */
    private static void bindServices(Application app) {
        MqttService mqtt = Robolectric.buildService(MqttService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class),
                mqtt.onBind(new Intent(app, MqttService.class)));
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent, int requestCode) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!stack.isEmpty() && top().get().getClass() == cls && !top().get().isFinishing()
                    && ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || launchMode(cls) == ActivityInfo.LAUNCH_SINGLE_TOP)) {
                top().newIntent(intent);
                return;
            }
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                for (ActivityController<? extends Activity> c : stack) {
                    c.get().finish();
                }
            }
            if (!stack.isEmpty()) {
                ActivityController<? extends Activity> below = top();
                below.windowFocusChanged(false);
                below.pause();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            stack.add(controller);
            requestCodes.add(requestCode);
            controller.windowFocusChanged(true);
            if (stack.size() > 1 && !stack.get(stack.size() - 2).get().isFinishing()) {
                stack.get(stack.size() - 2).stop();
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("No activity " + intent.getComponent(), e);
        }
    }

    private static int launchMode(Class<? extends Activity> cls) {
        try {
            Application app = RuntimeEnvironment.getApplication();
            return app.getPackageManager().getActivityInfo(new ComponentName(app, cls), 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            return ActivityInfo.LAUNCH_MULTIPLE;
        }
    }

    private ActivityController<? extends Activity> top() {
        return stack.get(stack.size() - 1);
    }

    public Activity activity() {
        return stack.isEmpty() ? null : top().get();
    }

    /** Lets the app run: one second of its clock at least, longer while work is still due soon. */
    public void settle() {
        pass(Duration.ofSeconds(1));
    }

    /** Lets the given time pass on the app's clock, in steps, with real time for network replies. */
    public void pass(Duration duration) {
        pass(duration, false);
    }

    /**
     * Lets the given time pass on the app's clock and, when realTime, in real time as well, as on a device: the
     * servers' own work (a driver's position each second) goes on meanwhile. The settling after it stays quick.
     */
    public void pass(Duration duration, boolean realTime) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long steps = Math.max(1, duration.toMillis() / 100);
        snackbar = null;
        lastTask = System.nanoTime();
        int quiet = 0;
        for (long i = 0; i < 1200; i++) {
            boolean changed = step(looper, realTime && i < steps ? 100 : 10);
            boolean busy = networkBusy();
            quiet = changed || busy ? 0 : quiet + 1;
            // A call handed to an idle worker thread shows as busy only once that thread wakes, so the app's
            // last task must also lie some real time back.
            boolean calm = System.nanoTime() - lastTask > 200_000_000L;
            if (i >= steps && quiet >= 5 && calm && nothingDueSoon()) {
                break;
            }
        }
    }

    private boolean nothingDueSoon() {
        Message next = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages");
        while (blink(next)) {
            next = ReflectionHelpers.getField(next, "next");
        }
        return next == null || next.getWhen() - android.os.SystemClock.uptimeMillis() > 2000;
    }

    /** The text cursor's blink, every half second while a field has focus: no work the app waits on. */
    private static boolean blink(Message task) {
        return task != null && task.getCallback() != null && task.getCallback().getClass().getName().equals("android.widget.Editor$Blink");
    }

    private boolean step(ShadowLooper looper, long sleepMillis) {
        try {
            Thread.sleep(sleepMillis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        boolean focusChanged = runFor(looper, 100);
        for (View root : windows()) {
            // A window on the screen is visible to its views (Robolectric's window manager makes none so). Nothing is
            // drawn here, so only the views hear of it, not the window's drawing.
            if (root.getWindowVisibility() != View.VISIBLE && ReflectionHelpers.getField(root, "mAttachInfo") != null) {
                ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mWindowVisibility", View.VISIBLE);
                root.dispatchWindowVisibilityChanged(View.VISIBLE);
            }
            settleScrolls(root);
            View bar = find(root, "snackbar_text", true, new int[] {1});
            if (bar instanceof TextView && bar != snackbarSeen) {
                snackbarSeen = bar;
                snackbar = ((TextView) bar).getText().toString();
            }
        }
        return focusChanged | followActivities() | runServices() | webPages.follow(windows()) | syncFocus();
    }

    /**
     * Runs the main looper's tasks due within the next millis of its clock one by one, checking the top
     * activity's window focus after each: a dialog that comes and goes between two steps still takes focus.
     */
    private boolean runFor(ShadowLooper looper, long millis) {
        boolean changed = syncFocus();
        long end = SystemClock.uptimeMillis() + millis;
        for (int guard = 0; guard < 10000; guard++) {
            long next = looper.getNextScheduledTaskTime().toMillis();
            if (next == 0 || next > end) {
                break;
            }
            if (next > SystemClock.uptimeMillis()) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(next - SystemClock.uptimeMillis()));
            }
            boolean blink = blink(ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages"));
            looper.runOneTask();
            if (!blink) {
                lastTask = System.nanoTime();
            }
            changed |= syncFocus();
        }
        if (end > SystemClock.uptimeMillis()) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(end - SystemClock.uptimeMillis()));
        }
        if (!looper.isIdle()) {
            looper.idle();
            lastTask = System.nanoTime();
        }
        return changed | syncFocus();
    }

    /** A Retrofit (1) or OkHttp call is out: one of their worker threads is not waiting for work. */
    private static boolean networkBusy() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            String name = thread.getKey().getName();
            if (name.startsWith("Retrofit-") || name.startsWith("OkHttp Dispatcher") || name.startsWith("OkHttp http")) {
                boolean waiting = false;
                for (StackTraceElement frame : thread.getValue()) {
                    waiting |= frame.getMethodName().equals("getTask");
                }
                if (!waiting) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Runs the services the app started: an IntentService handles its intent, others get the start command. */
    @SuppressWarnings("unchecked")
    private boolean runServices() {
        boolean ran = false;
        Application app = RuntimeEnvironment.getApplication();
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            try {
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                if (IntentService.class.isAssignableFrom(cls)) {
                    Robolectric.buildIntentService((Class<? extends IntentService>) cls, intent).create().handleIntent().destroy();
                } else {
                    Robolectric.buildService(cls, intent).create().startCommand(0, 1);
                }
                ran = true;
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("No service " + intent.getComponent(), e);
            }
        }
        return ran;
    }

    /** The top activity has window focus unless a focusable window (a dialog) is above it. */
    private boolean syncFocus() {
        if (stack.isEmpty()) {
            return false;
        }
        Activity current = top().get();
        View decor = current.getWindow().getDecorView();
        boolean covered = false;
        for (View root : windows()) {
            if (root != decor && root.getLayoutParams() instanceof WindowManager.LayoutParams
                    && (((WindowManager.LayoutParams) root.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                covered = true;
            }
        }
        if (current.hasWindowFocus() == covered) {
            top().windowFocusChanged(!covered);
            return true;
        }
        return false;
    }

    /** Drawer slides and page changes advance when the view is drawn; nothing draws here, so they are run directly. */
    private static void settleScrolls(View view) {
        if (view instanceof android.support.v4.widget.DrawerLayout || view instanceof android.support.v4.view.ViewPager) {
            view.computeScroll();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                settleScrolls(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * The device's camera: a plain grey shot, written where the app asked for it and handed back as taken; asked for
     * no file, it hands back a small one in the result ("data").
     */
    private void takePhoto(ShadowActivity.IntentForResult request) {
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (output == null) {
            Bitmap small = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
            small.eraseColor(Color.GRAY);
            shadowOf(top().get()).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("data", small));
            return;
        }
        greyPicture(output.getPath());
        shadowOf(top().get()).receiveResult(request.intent, Activity.RESULT_OK, null);
    }

    /** The device's gallery: the user picks its one picture, a plain grey one in the pictures folder. */
    private void pickPicture(ShadowActivity.IntentForResult request) {
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "picture.jpg");
        picture.getParentFile().mkdirs();
        greyPicture(picture.getPath());
        shadowOf(top().get()).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    private static void greyPicture(String path) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            Bitmap shot = Bitmap.createBitmap(1200, 1600, Bitmap.Config.ARGB_8888);
            shot.eraseColor(Color.GRAY);
            shot.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts what the top activity asked for and closes what finished. */
    private boolean followActivities() {
        boolean changed = false;
        for (int guard = 0; guard < 20 && !stack.isEmpty(); guard++) {
            ShadowActivity.IntentForResult next = shadowOf(top().get()).getNextStartedActivityForResult();
            if (next != null) {
                if (next.intent.getComponent() != null
                        && RuntimeEnvironment.getApplication().getPackageName().equals(next.intent.getComponent().getPackageName())) {
                    open(next.intent, next.requestCode);
                } else if (MediaStore.ACTION_IMAGE_CAPTURE.equals(next.intent.getAction())) {
                    takePhoto(next);
                } else if (Intent.ACTION_PICK.equals(next.intent.getAction()) && "image/*".equals(next.intent.getType())) {
                    pickPicture(next);
                } else {
                    outside.add(next.intent);
                }
                changed = true;
                continue;
            }
            int finished = -1;
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().isFinishing() || stack.get(i).get().isDestroyed()) {
                    finished = i;
                    break;
                }
            }
            if (finished < 0) {
                break;
            }
            close(finished);
            changed = true;
        }
        return changed;
    }

    private void close(int index) {
        ActivityController<? extends Activity> controller = stack.remove(index);
        int requestCode = requestCodes.remove(index);
        Activity finished = controller.get();
        if (!finished.isDestroyed()) {
            controller.windowFocusChanged(false);
            controller.pause().stop().destroy();
        }
        if (requestCode >= 0 && index > 0) {
            // The result goes to the activity below, when it comes back to the top (as on a device).
            ShadowActivity result = shadowOf(finished);
            Activity receiver = stack.get(index - 1).get();
            results.computeIfAbsent(receiver, k -> new ArrayList<>()).add(() ->
                    shadowOf(receiver).receiveResult(controller.getIntent(), result.getResultCode(), result.getResultIntent()));
        }
        if (index == stack.size() && !stack.isEmpty()) {
            ActivityController<? extends Activity> below = top();
            List<Runnable> due = results.remove(below.get());
            if (due != null) {
                due.forEach(Runnable::run);
            }
            below.restart().resume();
            syncFocus();
        }
    }

    /** The windows on the screen: the top activity's and those above it (dialogs, popups), the top one last. */
    public List<View> windows() {
        List<View> roots = new ArrayList<>(ReflectionHelpers.<List<View>>getField(WindowManagerGlobal.getInstance(), "mViews"));
        roots.removeIf(v -> {
            Activity owner = owner(v.getContext());
            return !v.isShown() || (owner != null && (owner.isFinishing() || owner.isDestroyed()));
        });
        int topDecor = stack.isEmpty() ? -1 : roots.indexOf(top().get().getWindow().getDecorView());
        return topDecor < 0 ? roots : roots.subList(topDecor, roots.size());
    }

    private static Activity owner(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** The visible texts with their view ids, window by window. */
    public String screen() {
        StringBuilder sb = new StringBuilder();
        Activity current = activity();
        sb.append("== ").append(current == null ? "(no activity)" : current.getClass().getSimpleName()).append('\n');
        Map<View, Fragment> maps = new HashMap<>();
        if (current instanceof FragmentActivity) {
            maps(((FragmentActivity) current).getSupportFragmentManager(), maps);
        }
        for (View root : windows()) {
            sb.append("-- window ").append(root.getClass().getSimpleName()).append('\n');
            dump(root, sb, maps);
        }
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            sb.append("-- toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        if (snackbar != null) {
            sb.append("-- snackbar: ").append(snackbar).append('\n');
        }
        return sb.toString();
    }

    private void dump(View view, StringBuilder sb, Map<View, Fragment> maps) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        String id = idName(view);
        if (maps.containsKey(view)) {
            dumpMap(maps.get(view), sb);
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            String text = tv.getText().toString();
            String error = tv.getError() == null ? "" : "  (error: " + tv.getError() + ")";
            if (view instanceof EditText) {
                String hint = tv.getHint() == null ? "" : tv.getHint().toString();
                sb.append("  [").append(id == null ? "?" : "#" + id).append("] (input) ")
                        .append(text.isEmpty() ? "<" + hint + ">" : text).append(error).append('\n');
            } else if (!text.trim().isEmpty() || !error.isEmpty() || view instanceof CompoundButton) {
                String state = view instanceof CompoundButton ? (((CompoundButton) view).isChecked() ? " (on)" : " (off)") : "";
                sb.append("  [").append(id == null ? view.getClass().getSimpleName() : "#" + id).append("]")
                        .append(text.isEmpty() ? "" : " " + text.replace('\n', ' ')).append(state).append(error).append('\n');
            }
        } else if (id != null && view.isClickable() && !(view instanceof ViewGroup && hasText((ViewGroup) view))) {
            String art = art(view);
            sb.append("  [#").append(id).append("] (").append(view.getClass().getSimpleName()).append(art == null ? "" : " " + art).append(")\n");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), sb, maps);
            }
        }
    }

    /** The map fragments' views, and those fragments, in these fragments and theirs. */
    private static void maps(FragmentManager manager, Map<View, Fragment> maps) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof SupportMapFragment && fragment.getView() != null) {
                maps.put(fragment.getView(), fragment);
            }
            if (fragment.isAdded()) {
                maps(fragment.getChildFragmentManager(), maps);
            }
        }
    }

    /** What the map shows: where its centre is (a picker's pin sits there), and its markers with their titles. */
    private static void dumpMap(Fragment fragment, StringBuilder sb) {
        GoogleMap map = ReflectionHelpers.getField(fragment, "map");
        if (map == null) {
            return;
        }
        sb.append("  [#").append(fragment.getResources().getResourceEntryName(fragment.getId())).append("] (map) centre ")
                .append(position(map.getCameraPosition().target)).append('\n');
        for (Marker marker : ReflectionHelpers.<List<Marker>>getField(map, "markers")) {
            sb.append("    marker ").append(marker.getTitle() == null || marker.getTitle().isEmpty() ? "" : "\"" + marker.getTitle() + "\" ")
                    .append(position(marker.getPosition())).append('\n');
        }
    }

    private static String position(LatLng at) {
        return String.format(Locale.US, "%.5f,%.5f", at.latitude, at.longitude);
    }

    private static boolean hasText(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && child.isShown() && ((TextView) child).getText().length() > 0) {
                return true;
            }
            if (child instanceof ViewGroup && hasText((ViewGroup) child)) {
                return true;
            }
        }
        return false;
    }

    /** The name of the picture an image shows (its drawable resource), by which a picture-only button is told apart. */
    private static String art(View view) {
        if (!(view instanceof ImageView) || ((ImageView) view).getDrawable() == null) {
            return null;
        }
        int res = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
        try {
            return res <= 0 ? null : view.getResources().getResourceEntryName(res);
        } catch (Exception e) {
            return null;
        }
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID || view.getId() < 0x01000000) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The view on the screen with this id name, or else with this text, description or picture, in the top-most window
     * that has it; "target#n" is the n-th of them there, in the order of the screen print (when no view is called so).
     */
    public View find(String target) {
        View found = find(target, 1);
        Matcher nth = NTH.matcher(target);
        return found == null && nth.matches() ? find(nth.group(1), Integer.parseInt(nth.group(2))) : found;
    }

    private View find(String target, int n) {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = find(roots.get(i), target, true, new int[] {n});
            if (found == null) {
                found = find(roots.get(i), target, false, new int[] {n});
            }
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The view that is the left[0]-th (counting down) under this one to match the target. */
    private View find(View view, String target, boolean byId, int[] left) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return null;
        }
        if ((byId ? target.equals(idName(view))
                : view instanceof TextView && ((TextView) view).getText().toString().trim().equalsIgnoreCase(target)
                || (view.getContentDescription() != null && view.getContentDescription().toString().equalsIgnoreCase(target))
                || target.equals(art(view))) && --left[0] == 0) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), target, byId, left);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The visible text of the view with this id name ("" when there is none). */
    public String text(String id) {
        View view = find(id);
        return view instanceof TextView ? ((TextView) view).getText().toString() : "";
    }

    public void tap(String target) {
        View view = find(target);
        if (view == null) {
            throw new IllegalArgumentException("Nothing on the screen is called " + target);
        }
        tap(view);
    }

    public void tap(View view) {
        View clickable = view;
        while (clickable != null && !clickable.isClickable() && !clickable.isLongClickable()) {
            ViewParent parent = clickable.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(clickable);
                list.performItemClick(clickable, position, list.getItemIdAtPosition(position));
                settle();
                return;
            }
            clickable = parent instanceof View ? (View) parent : null;
        }
        View pressed = clickable == null ? view : clickable;
        if (!pressed.isEnabled()) {
            // A disabled view takes the touch and does nothing with it.
            settle();
            return;
        }
        // A finger is down on the view while it is clicked (switches act only on a pressed click).
        pressed.setPressed(true);
        pressed.performClick();
        pressed.setPressed(false);
        settle();
    }

    /**
     * Scrolls what scrolls on the screen (lists, scroll views) down, half a view at a time, until the target
     * shows; back up when it is not further down.
     */
    public void scrollTo(String target) {
        for (int i = 0; i < 40 && find(target) == null; i++) {
            for (View root : windows()) {
                scroll(root, i < 20 ? 1 : -1);
            }
            settle();
        }
        if (find(target) == null) {
            throw new IllegalArgumentException("Nothing on the screen is called " + target);
        }
    }

    private static void scroll(View view, int direction) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof AbsListView) {
            ((AbsListView) view).scrollListBy(direction * view.getHeight() / 2);
        } else if (view instanceof ScrollView || view instanceof android.support.v4.widget.NestedScrollView
                || view instanceof android.support.v7.widget.RecyclerView) {
            view.scrollBy(0, direction * view.getHeight() / 2);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scroll(((ViewGroup) view).getChildAt(i), direction);
            }
        }
    }

    /** A finger pulls the view (a pull-to-refresh layout) down from its top and lets go. */
    public void pull(String target) {
        ViewGroup layout = (ViewGroup) find(target);
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 120; y <= 600; y += 40) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 600, 0));
        pass(Duration.ofSeconds(1));
        // Robolectric draws no frames, so the spinner's view never hears that its animation ended (its cue to refresh).
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i).getClass().getSimpleName().equals("CircleImageView")) {
                ReflectionHelpers.callInstanceMethod(View.class, layout.getChildAt(i), "onAnimationEnd");
            }
        }
        settle();
    }

    public void longTap(String target) {
        View view = find(target);
        if (view == null) {
            throw new IllegalArgumentException("Nothing on the screen is called " + target);
        }
        // The finger is on the view; what takes the long press is the nearest view that is long-clickable.
        while (!view.isLongClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performLongClick();
        settle();
    }

    public void type(String target, String text) {
        View view = find(target);
        if (!(view instanceof TextView)) {
            throw new IllegalArgumentException("No text field " + target);
        }
        view.requestFocus();
        TextView field = (TextView) view;
        field.setText("");
        for (int i = 0; i < text.length(); i++) {
            // Key by key, as a user types: input filters and watchers see each character.
            field.append(text.substring(i, i + 1));
        }
        settle();
    }

    /** The keyboard's Done key in a text field. */
    public void done(String target) {
        View view = find(target);
        if (!(view instanceof TextView)) {
            throw new IllegalArgumentException("No text field " + target);
        }
        ((TextView) view).onEditorAction(EditorInfo.IME_ACTION_DONE);
        settle();
    }

    public void back() {
        List<View> roots = windows();
        View topWindow = roots.isEmpty() ? null : roots.get(roots.size() - 1);
        Activity current = activity();
        if (topWindow != null && current != null && topWindow != current.getWindow().getDecorView()) {
            topWindow.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            topWindow.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (current != null) {
            current.onBackPressed();
        }
        settle();
    }

    /**
     * Hands a push message (key=value pairs) to the app, as the push service would: to the service
     * the manifest declares for com.google.firebase.MESSAGING_EVENT.
     */
    public void push(String pairs) throws Exception {
        Bundle data = new Bundle();
        for (String pair : pairs.trim().split("\\s+")) {
            int eq = pair.indexOf('=');
            data.putString(pair.substring(0, eq), pair.substring(eq + 1));
        }
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo info = app.getPackageManager().resolveService(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0);
        Class<? extends Service> cls = Class.forName(info.serviceInfo.name).asSubclass(Service.class);
        ((FirebaseMessagingService) Robolectric.buildService(cls).create().get()).onMessageReceived(new RemoteMessage(data));
        settle();
    }

    /** Draws the top window (and the windows above it) into a PNG; needs native graphics. */
    public void png(String file) throws Exception {
        Activity current = activity();
        View decor = current.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View root : windows()) {
            int[] at = new int[2];
            root.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            root.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
