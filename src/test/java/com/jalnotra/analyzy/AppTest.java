package com.jalnotra.analyzy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnotra.analyzy.activty.MainActivity;
import com.qmuiteam.qmui.qqface.QMUIQQFaceView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: starting screens as the app starts them, and reading what they show.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private static final List<ActivityController<?>> started = new ArrayList<>();

    /**
     * Destroys what a test started, so that its fragments leave EventBus before the next test.
     */
    @After
    public void closeActivities() {
        started.forEach(ActivityController::close);
        started.clear();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        started.add(controller);
        T activity = controller.setup().get();
        idle();
        return activity;
    }

    protected static MainActivity startApp() {
        return start(MainActivity.class, null);
    }

    /**
     * Starts the activity that the app last asked for, with the intent it gave.
     */
    protected static Activity startNext(Class<? extends Activity> expected) {
        Intent intent = nextStarted();
        org.junit.Assert.assertEquals(expected.getName(), intent.getComponent().getClassName());
        return start(expected, intent);
    }

    /**
     * The next activity that the app started, past the system's permission dialogs.
     */
    protected static Intent nextStarted() {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null && intent.getAction().endsWith("REQUEST_PERMISSIONS"));
        return intent;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds, for work that background threads post.
     */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        org.junit.Assert.assertTrue(condition.getAsBoolean());
    }

    /**
     * The title of the top bar that shows.
     */
    protected static String title(Activity activity) {
        return title(activity.getWindow().getDecorView());
    }

    private static String title(View view) {
        if (view instanceof QMUITopBarLayout && view.isShown()) {
            return ((QMUITopBarLayout) view).getTopBar().getTitle().toString();
        }
        String title = null;
        for (int i = 0; view instanceof ViewGroup && title == null && i < ((ViewGroup) view).getChildCount(); i++) {
            title = title(((ViewGroup) view).getChildAt(i));
        }
        return title;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /**
     * All text that the showing dialog holds, one view a line.
     */
    protected static String dialogText() {
        return dialog() == null ? "" : text(dialog().getWindow().getDecorView());
    }

    private static String text(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        if (view instanceof QMUIQQFaceView) return ((QMUIQQFaceView) view).getText() + "\n";
        StringBuilder text = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    /**
     * Clicks the view of the showing dialog that shows this text.
     */
    protected static void clickInDialog(String label) {
        View view = find(dialog().getWindow().getDecorView(), label);
        org.junit.Assert.assertNotNull(label, view);
        view.performClick();
        idle();
    }

    private static View find(View view, String label) {
        if (label.equals(text(view).trim()) && view.isClickable()) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), label);
            if (found != null) return found;
        }
        return null;
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }
}
