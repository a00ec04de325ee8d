/*
 * Drives MainActivity under Robolectric through its three bottom tabs and the screens they open,
 * checking titles, texts, permission requests, dialogs and launched intents. Each test starts the
 * app with startApp and presses views by id with click. After each press that should open a
 * screen, it passes the expected class to startNext and then asserts on the new screen. The shown
 * helper packs the visibility of the home, toolbox and mine views into one string, so a single
 * assertEquals can check all three together with the title.
 */
package com.jalnotra.analyzy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.jalnotra.analyzy.activty.AboutActivity;
import com.jalnotra.analyzy.activty.FeedBackActivity;
import com.jalnotra.analyzy.activty.MainActivity;
import com.jalnotra.analyzy.activty.PrivacyActivity;
import com.jalnotra.analyzy.activty.SettingActivity;
import com.jalnotra.analyzy.activty.WeatherActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class MainActivityTest extends AppTest {

    // Whether home, toolbox and mine show; a tab not yet opened has no view.
    private static String shown(MainActivity activity) {
        String shown = "";
        // Each of the three ids appends " true" or " false", and trim drops the leading space. On
        // the toolbox tab this gives "false true false".
        for (int id : new int[]{R.id.state, R.id.func3, R.id.feedback}) {
            // The null check comes first and short-circuits, so a tab that was never opened yields
            // false instead of a NullPointerException from isShown.
            shown += " " + (activity.findViewById(id) != null && activity.findViewById(id).isShown());
        }
        return shown.trim();
    }

    @Test
    public void startShowsHomeAndTabsSwitch() {
        MainActivity activity = startApp();
        // Both conditions sit in one assertTrue, so a failure here does not say whether the view
        // was hidden or the tab was unselected.
        assertTrue(activity.findViewById(R.id.state).isShown() && activity.findViewById(R.id.tab_home).isSelected());
        click(activity, R.id.tab_baoxiang);
        // The title comes first, then the three flags. The expected value means the title changed
        // and only the toolbox view is visible.
        assertEquals("工具箱 false true false", title(activity) + " " + shown(activity));
        click(activity, R.id.tab_mine);
        assertEquals("我的 false false true", title(activity) + " " + shown(activity));
        click(activity, R.id.tab_home);
        // Only visibility is checked on the way back to home, not the title.
        assertEquals("true false false", shown(activity));
    }

    @Test
    public void adCloseReachesOnlyTheFragmentThatAsked() {
        MainActivity activity = startApp();
        // This is the request made while the home tab started. Later steps compare against it by
        // identity.
        ShadowActivity.PermissionsRequest homeRequest = shadowOf(activity).getLastRequestedPermission();
        click(activity, R.id.tab_baoxiang);

        click(activity, R.id.func3);
        startNext(WeatherActivity.class);
        // HomeFragment rescans (asking for the permission again) only when its own ad closes.
        assertSame(homeRequest, shadowOf(activity).getLastRequestedPermission());

        click(activity, R.id.tab_home);
        click(activity, R.id.nowifi);
        // assertNotSame compares references, so any new request object passes, even one that asks
        // for the same permissions as before.
        assertNotSame(homeRequest, shadowOf(activity).getLastRequestedPermission());
        // The nowifi press must leave no activity launched. It only causes the new permission
        // request above.
        assertNull(nextStarted());
    }

    @Test
    public void mineAndSettingsOpenTheirScreens() {
        MainActivity main = startApp();
        click(main, R.id.tab_mine);
        click(main, R.id.head);
        SettingActivity setting = (SettingActivity) startNext(SettingActivity.class);
        assertEquals("设置", title(setting));

        // Main's mine tab and the settings screen must both carry views with the ids about,
        // userrule, privacy and feedback. Each entry must open the same screens from either host.
        for (Activity host : new Activity[]{main, setting}) {
            click(host, R.id.about);
            Activity about = startNext(AboutActivity.class);
            assertEquals("关于我们", title(about));
            // The version line is a literal, so changing the shown version breaks this assertion.
            assertEquals("Wifi分析\n版本号：1.0", text(about, R.id.content));

            click(host, R.id.userrule);
            Activity rule = startNext(PrivacyActivity.class);
            assertEquals("用户协议", title(rule));
            // The agreement and privacy entries both open PrivacyActivity and differ only in title
            // and content. Comparing with the string resources keeps these checks independent of
            // the texts' wording.
            assertEquals(about.getString(R.string.user_agreement), text(rule, R.id.content));

            click(host, R.id.privacy);
            Activity privacy = startNext(PrivacyActivity.class);
            assertEquals("隐私政策", title(privacy));
            assertEquals(about.getString(R.string.privacy_policy), text(privacy, R.id.content));

            click(host, R.id.feedback);
            assertEquals("意见反馈", title(startNext(FeedBackActivity.class)));
        }
    }

    @Test
    public void feedbackGoesToTheMailAppUnlessEmpty() {
        MainActivity main = startApp();
        click(main, R.id.tab_mine);
        click(main, R.id.feedback);
        Activity feedback = startNext(FeedBackActivity.class);
        EditText input = feedback.findViewById(R.id.input);

        // The input is still empty here, so submit must only show a tip and launch nothing.
        click(feedback, R.id.submit);
        assertTrue(dialogText().contains("请输入反馈内容"));
        assertNull(nextStarted());

        // Both texts go through the same screen, so the input is overwritten and not recreated.
        // Each submit must produce its own mail intent and success tip.
        for (String text : new String[]{"连接太慢", "希望增加测速历史"}) {
            input.setText(text);
            click(feedback, R.id.submit);
            // If no intent was started this is null, and getAction throws, so the test errors
            // instead of failing an assertion.
            Intent mail = nextStarted();
            assertEquals(Intent.ACTION_SENDTO, mail.getAction());
            assertEquals("mailto:feedback@jalnotra.com", mail.getDataString());
            assertEquals(text, mail.getStringExtra(Intent.EXTRA_TEXT));
            assertTrue(dialogText().contains("提交成功"));
        }
    }
}
