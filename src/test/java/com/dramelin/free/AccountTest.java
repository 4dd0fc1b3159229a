/*
 * Drives the login, registration and nickname screens end to end against the test server, and
 * checks toasts, whether screens finish, and the values stored through SharedPreUtils. tapOnMeTab
 * starts MainActivity, switches to the me tab, taps a view and returns the intent that tap
 * started. Robolectric records that intent without launching it, so openLogin and the nickname
 * test pause the main screen and build the target activity from it by hand. serverUp runs after
 * every test, so a failed assertion cannot leave the server down for the next one.
 */
package com.dramelin.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dramelin.free.activity.LoginActivity;
import com.dramelin.free.activity.ModifyNickNameActivity;
import com.dramelin.free.utils.SharedPreUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class AccountTest extends AppTest {

    @After
    public void serverUp() {
        server.setDown(false);
    }

    private ActivityController<MainActivity> mainCtl;
    private MainActivity main;

    /** Starts the app on the me tab and taps the given view there; returns the screen it opens. */
    private Intent tapOnMeTab(int id) {
        mainCtl = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainCtl.get();
        idle();
        // Each idle drains the main looper, so the tab switch and click handlers finish before the
        // next step.
        main.findViewById(R.id.main_tab_book_myself).performClick();
        idle();
        main.findViewById(id).performClick();
        idle();
        // Returns the oldest started intent not yet taken and consumes it, so callers check its
        // component before using it.
        return shadowOf(main).getNextStartedActivity();
    }

    private LoginActivity openLogin() {
        Intent intent = tapOnMeTab(R.id.rl_login);
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // The main screen is stopped but not destroyed, so it can be resumed later to check that
        // the me tab refreshed.
        mainCtl.pause().stop();
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private static View form(LoginActivity login, int fragmentId) {
        // Login and register are separate fragments that reuse the same field ids, so views are
        // looked up inside one fragment's view to get the right form.
        return login.getSupportFragmentManager().findFragmentById(fragmentId).getView();
    }

    private static void type(View form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    private String meText(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void loginFromTheMeTab() {
        LoginActivity login = openLogin();
        View form = form(login, R.id.fragment_login);
        // Ten digits fail the mobile check: one toast, the screen stays open, and no account is
        // stored.
        type(form, R.id.mobile, "1380000111");
        type(form, R.id.password, "abc123");
        // Counting toasts proves that exactly one new toast appeared, rather than trusting the
        // latest text alone.
        int toasts = ShadowToast.shownToastCount();
        form.findViewById(R.id.login).performClick();
        idle();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(login.getString(R.string.mobile_error), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertEquals("", SharedPreUtils.getInstance().getString("user_account"));

        type(form, R.id.mobile, "13800001111");
        // While the server is down the request fails, its HTTP 500 message is toasted, and nothing
        // is saved.
        server.setDown(true);
        form.findViewById(R.id.login).performClick();
        idle();
        server.setDown(false);
        assertEquals("HTTP 500 Internal Server Error", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertEquals("", SharedPreUtils.getInstance().getString("user_account"));

        // The same form with the server back up succeeds. After the main screen resumes, the me
        // tab shows the account and nickname, and the uid is stored.
        form.findViewById(R.id.login).performClick();
        idle();
        assertEquals(login.getString(R.string.auth_success), ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
        mainCtl.start().resume();
        idle();
        assertEquals("13800001111", meText(R.id.tv_account));
        assertEquals("书友1111", meText(R.id.tv_user_name));
        assertEquals("u13800001111", SharedPreUtils.getInstance().getString("uid"));
    }

    @Test
    public void loginAnsweredAfterTheScreenClosedStoresTheAccountWithoutACrash() {
        // The TestScheduler holds the login request until triggerActions, so the screen can be
        // closed and destroyed before the response arrives.
        TestScheduler slowNetwork = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> slowNetwork);
        List<Throwable> crashes = new ArrayList<>(); // on a device RxJava hands these to the thread: the app dies
        // Errors that RxJava cannot deliver are collected here instead of being thrown, so the
        // final assertion can require that there were none.
        RxJavaPlugins.setErrorHandler(crashes::add);
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        View form = form(login.get(), R.id.fragment_login);
        type(form, R.id.mobile, "13800001111");
        type(form, R.id.password, "abc123");
        form.findViewById(R.id.login).performClick();
        login.get().findViewById(R.id.iv_back).performClick();
        login.pause().stop().destroy();
        // The response arrives only after destroy, yet the account must still be stored.
        slowNetwork.triggerActions();
        idle();
        assertEquals("13800001111", SharedPreUtils.getInstance().getString("user_account"));
        assertEquals(new ArrayList<>(), crashes);
    }

    @Test
    public void registerSendsCodeCountsDownAndLogsIn() {
        LoginActivity login = openLogin();
        View form = form(login, R.id.fragment_register);
        TextView getCode = form.findViewById(R.id.getcode);
        // This number differs from the accepted one only in its first digit. It is refused before
        // any code is sent, and the button keeps its original label.
        type(form, R.id.mobile, "23800002222");
        getCode.performClick();
        idle();
        assertEquals(login.getString(R.string.input_effective_phone), ShadowToast.getTextOfLatestToast());
        assertEquals("获取验证码", getCode.getText().toString());

        type(form, R.id.mobile, "13800002222");
        getCode.performClick();
        idle();
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        assertEquals("60s后重新获取", getCode.getText().toString());
        // The countdown runs on the main looper. Advancing that clock by 30 seconds takes the
        // label from 60s to 30s, and another 30 seconds restores the get-again text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("30s后重新获取", getCode.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(login.getString(R.string.get_again), getCode.getText().toString());

        type(form, R.id.code, "4321");
        type(form, R.id.password, "abc123");
        // Registering with a code and password succeeds, finishes the screen and stores the
        // account, just as login does.
        form.findViewById(R.id.register).performClick();
        idle();
        assertEquals(login.getString(R.string.auth_success), ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
        assertEquals("13800002222", SharedPreUtils.getInstance().getString("user_account"));
    }

    @Test
    public void nicknameIsChangedFromTheName() {
        // Seeding user_name before the main screen starts makes the me tab show it and pass it on
        // as the nickname extra.
        SharedPreUtils.getInstance().putString("user_name", "老书友");
        Intent intent = tapOnMeTab(R.id.tv_user_name);
        assertEquals(ModifyNickNameActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("老书友", intent.getStringExtra("nickname"));
        mainCtl.pause().stop();
        ModifyNickNameActivity modify = Robolectric.buildActivity(ModifyNickNameActivity.class, intent).setup().get();
        EditText info = modify.findViewById(R.id.info);
        assertEquals("老书友", info.getText().toString());

        // An empty nickname and a whitespace-only one get the same refusal toast, and the screen
        // stays open.
        for (String blank : new String[]{"", "   "}) {
            info.setText(blank);
            modify.findViewById(R.id.tv_save).performClick();
            idle();
            assertEquals(modify.getString(R.string.please_input_nickname), ShadowToast.getTextOfLatestToast());
            assertFalse(modify.isFinishing());
        }
        info.setText("夜读人");
        modify.findViewById(R.id.tv_save).performClick();
        idle();
        assertEquals("昵称保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(modify.isFinishing());
        // The main screen is still stopped, yet its name view already shows the saved nickname.
        assertEquals("夜读人", meText(R.id.tv_user_name));
    }
}
