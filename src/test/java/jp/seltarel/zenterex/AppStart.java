package jp.seltarel.zenterex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import jp.seltarel.zenterex.manager.UserManager2;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Starts the app the way Android does: the Application first, then the launcher activity from its
 * launcher intent, then each activity that the shown one starts, against the server stand-in in
 * stubs/server. For each screen it prints the activity's name and the texts it shows, and saves a
 * PNG of it under target/start.
 * Run with: mvn -B -q test-compile exec:exec
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppStart {

    static final int MAX_SCREENS = 8;
    static final long WAIT_MILLIS = 15000;

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppStart.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        standin.AppServer.start();
        mountStorage();
        List<Activity> screens = run(MAX_SCREENS, new File("target/start"));
        if (screens.isEmpty()) {
            throw new AssertionError("no launcher activity");
        }
    }

    /** Mounts the external storage and gives both file systems room, as a phone has (Robolectric's device has its storage removed). */
    public static void mountStorage() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(app.getExternalFilesDir(null), 100000, 100000, 100000);
        ShadowStatFs.registerStats(app.getFilesDir(), 100000, 100000, 100000);
    }

    /** Makes the device a returning user's: it has an Android id, the intro is done and notifications are allowed. */
    public static void returningUser() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5e1fa4c0d2b3a697");
        UserManager2.getInstance().setIntroTutorialFinished(true);
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
    }

    /** Follows the started activities from the launcher on, and returns each screen shown (with the window's focus, as Android gives it). */
    public static List<Activity> run(int maxScreens, File pngDir) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        List<Activity> screens = new ArrayList<>();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (intent != null && screens.size() < maxScreens) {
            Class<? extends Activity> activityClass = activityClass(app, intent);
            if (activityClass == null) {
                System.out.println("Started outside the app: " + intent);
                break;
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass, intent).setup().windowFocusChanged(true);
            Activity activity = controller.get();
            screens.add(activity);
            intent = waitForNextActivity(app, activity);
            show(activity, screens.size(), pngDir);
        }
        return screens;
    }

    /** Opens the screen that the shown one starts next, as Android would. */
    public static Activity next(Activity shown) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = waitForNextActivity(app, shown);
        return Robolectric.buildActivity(activityClass(app, intent), intent).setup().windowFocusChanged(true).get();
    }

    static Class<? extends Activity> activityClass(Application app, Intent intent) throws ClassNotFoundException {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
                return null;
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        return Class.forName(component.getClassName()).asSubclass(Activity.class);
    }

    /** Lets the main looper and the network threads run until the screen starts another. */
    public static Intent waitForNextActivity(Application app, Activity activity) throws InterruptedException {
        long end = System.currentTimeMillis() + WAIT_MILLIS;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    static void show(Activity activity, int index, File pngDir) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== Screen " + index + ": " + activity.getClass().getName());
        for (String text : texts(root, new ArrayList<>())) {
            System.out.println("   " + text);
        }
        File png = new File(pngDir, index + "-" + activity.getClass().getSimpleName() + ".png");
        savePng(root, png);
        System.out.println("   png: " + png.getPath());
    }

    /** Draws the window's root (the screen's size while it is not laid out) into a PNG file. */
    static void savePng(View root, File png) throws Exception {
        int width = root.getWidth() > 0 ? root.getWidth() : root.getResources().getDisplayMetrics().widthPixels;
        int height = root.getHeight() > 0 ? root.getHeight() : root.getResources().getDisplayMetrics().heightPixels;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The texts of the activity and of its shown dialogs. */
    static List<String> shown(Activity activity) {
        List<String> texts = texts(activity.getWindow().getDecorView(), new ArrayList<>());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                texts(dialog.getWindow().getDecorView(), texts);
            }
        }
        return texts;
    }

    /** Runs the main looper and the network threads until the shown texts match, or 15 s pass. */
    static List<String> await(Activity activity, Predicate<List<String>> until) throws InterruptedException {
        await(() -> until.test(shown(activity)));
        return shown(activity);
    }

    /** Runs the main looper and the network threads until the condition holds, or 15 s pass. */
    public static boolean await(BooleanSupplier until) throws InterruptedException {
        boolean held = until.getAsBoolean();
        for (int i = 0; i < 300 && !held; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
            held = until.getAsBoolean();
        }
        return held;
    }

    /** Taps the view that shows the text as a finger would: its nearest clickable view. */
    public static void tap(View root, String text) {
        clickableWith(root, text).performClick();
    }

    /** The nearest clickable view that holds the text: the one a finger on the text taps. */
    static View clickableWith(View root, String text) {
        View view = withText(root, text);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Taps the view as a finger would, once the drawn screen shows some of its area (15 s at most); drawing ends the pagers' scrolls. */
    public static void tapView(View view) throws InterruptedException {
        shownArea(view, "tapped");
        view.performClick();
    }

    /** The view's area on the window once the drawn screen shows some of it (15 s at most); drawing ends the pagers' scrolls. */
    static Rect shownArea(View view, String use) throws InterruptedException {
        View root = view.getRootView();
        Canvas screen = new Canvas(Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888));
        Rect shown = new Rect();
        if (!await(() -> {
            root.draw(screen);
            return view.isShown() && view.getGlobalVisibleRect(shown);
        })) {
            throw new AssertionError("cannot be " + use + ": " + view + " " + view.getWidth() + "x" + view.getHeight());
        }
        return shown;
    }

    /** Writes each shown view's class, id, place and size (in px on the screen) and text under the window's root, one a line. */
    public static void printViews(View root, File txt) throws Exception {
        txt.getParentFile().mkdirs();
        try (PrintWriter out = new PrintWriter(txt)) {
            printViews(root, "", out);
        }
    }

    static void printViews(View view, String indent, PrintWriter out) {
        if (!view.isShown()) {
            return;
        }
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        String id = view.getId() > 0 && (view.getId() >>> 24) != 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
        out.println(indent + view.getClass().getSimpleName() + " " + id + " [" + at[0] + "," + at[1] + " " + view.getWidth() + "x" + view.getHeight() + "]"
                + (view.isClickable() ? " clickable" : "") + (text != null && text.length() > 0 ? " \"" + text.toString().replace('\n', ' ') + "\"" : ""));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printViews(((ViewGroup) view).getChildAt(i), indent + "  ", out);
            }
        }
    }

    /** The shown controls (clickable views) and texts under the root that are 0 px, or, outside a scrolling list or pager, not wholly on the screen. */
    public static List<String> misplaced(View root) {
        List<String> out = new ArrayList<>();
        misplaced(root, false, out);
        return out;
    }

    static void misplaced(View view, boolean scrolled, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        boolean text = view instanceof TextView && ((TextView) view).getText().length() > 0;
        if (view.isClickable() || text) {
            int[] at = new int[2];
            view.getLocationOnScreen(at);
            View screen = view.getRootView();
            int[] screenAt = new int[2];
            screen.getLocationOnScreen(screenAt);
            boolean onScreen = at[0] >= screenAt[0] && at[1] >= screenAt[1] && at[0] + view.getWidth() <= screenAt[0] + screen.getWidth() && at[1] + view.getHeight() <= screenAt[1] + screen.getHeight();
            if (view.getWidth() == 0 || view.getHeight() == 0 || !scrolled && !onScreen) {
                out.add(view + (text ? " \"" + ((TextView) view).getText() + "\"" : "") + " [" + at[0] + "," + at[1] + " " + view.getWidth() + "x" + view.getHeight() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            boolean scrolls = scrolled || view instanceof RecyclerView || view instanceof ScrollView || view instanceof NestedScrollView
                    || view instanceof ViewPager || view instanceof ViewPager2 || view instanceof android.widget.HorizontalScrollView || view instanceof android.widget.AbsListView;
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                misplaced(((ViewGroup) view).getChildAt(i), scrolls, out);
            }
        }
    }

    /** Touches the middle of the view's shown area as a finger does: a press and a lift that the window hands to the view on top there. */
    public static void touch(View view) throws InterruptedException {
        View root = view.getRootView();
        Rect shown = shownArea(view, "touched");
        long down = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, shown.exactCenterX(), shown.exactCenterY(), 0);
            root.dispatchTouchEvent(event);
            event.recycle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list's row whose shown texts hold the text, or null. */
    static View rowWith(RecyclerView rows, String text) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (texts(rows.getChildAt(i), new ArrayList<>()).toString().contains(text)) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    static List<String> texts(View view, List<String> out) {
        if (!view.isShown()) {
            return out;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
        return out;
    }
}
