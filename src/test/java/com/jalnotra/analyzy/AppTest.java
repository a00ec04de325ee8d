/*
 * Base for Robolectric tests that drive the app as a user would. start builds an activity through
 * an ActivityController, runs its lifecycle and drains the main looper. Every controller goes into
 * a shared list, so closeActivities destroys them after each test. The other helpers read screen
 * and dialog text, click by id or by dialog label, follow the next started intent and poll for
 * results from background threads.
 */
package com.jalnotra.analyzy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
import java.util.function.Predicate;

/**
 * Starts screens as the app does and reads what they show.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Static, so activities started from the static helpers are tracked; it is cleared after each
     * test, so none carry into the next.
     */
    private static final List<ActivityController<?>> started = new ArrayList<>();

    // Destroyed after each test, so that its fragments leave EventBus.
    @After
    public void closeActivities() {
        started.forEach(ActivityController::close);
        started.clear();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        started.add(controller);
        // setup runs create, start, post-create, resume and visible; idling afterwards runs what
        // the activity posted to the main looper during them.
        controller.setup();
        idle();
        return controller.get();
    }

    protected static MainActivity startApp() {
        // A null intent lets Robolectric build a default one for MainActivity.
        return start(MainActivity.class, null);
    }

    protected static Activity startNext(Class<? extends Activity> expected) {
        Intent intent = nextStarted();
        // Fails the test when the app started some other activity than the one expected.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return start(expected, intent);
    }

    // The next activity that the app started, past the system's permission dialogs.
    protected static Intent nextStarted() {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && String.valueOf(intent.getAction()).endsWith("REQUEST_PERMISSIONS"));
        return intent;
    }

    protected static void idle() {
        // Runs the tasks due now on the main looper without moving the clock, so delayed tasks
        // stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Runs the main looper until what background threads post makes the condition hold.
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 20 ms, about 10 seconds, before the final assert fails.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    protected static String title(Activity activity) {
        // The first visible top bar in a depth-first walk of the window; isShown also checks
        // ancestors, so the bar of a hidden tab is passed over.
        View bar = find(activity.getWindow().getDecorView(), v -> v instanceof QMUITopBarLayout && v.isShown());
        return ((QMUITopBarLayout) bar).getTopBar().getTitle().toString();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog counts as none, so tests can assert that a dialog closed.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    // The latest dialog's text, one view a line; a tip may have closed by itself since.
    protected static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Unlike dialog(), this reads the latest dialog even after it closed, which lets tests
        // check short-lived tips.
        return dialog == null ? "" : text(dialog.getWindow().getDecorView());
    }

    protected static String text(View view) {
        // Invisible or gone views add nothing, so hidden parts of a layout never show up in the
        // text.
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        // QMUIQQFaceView is not a TextView, so its text is read on its own.
        if (view instanceof QMUIQQFaceView) return ((QMUIQQFaceView) view).getText() + "\n";
        StringBuilder text = new StringBuilder();
        // A view that is neither a text kind nor a ViewGroup yields an empty string, since the
        // loop condition fails at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    private static View find(View view, Predicate<View> wanted) {
        // Walks the tree depth-first, parent before children, and stops at the first match;
        // returns null if nothing matches.
        View found = wanted.test(view) ? view : null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = find(((ViewGroup) view).getChildAt(i), wanted);
        }
        return found;
    }

    protected static void clickInDialog(String label) {
        // Matches a clickable view whose gathered text, trimmed, equals the label exactly, such as
        // a dialog button; the click is followed by idling so its effects are in place.
        find(dialog().getWindow().getDecorView(), v -> v.isClickable() && label.equals(text(v).trim())).performClick();
        idle();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }
}
