/*
 * Checks the app's start-up path: the application setting up Umeng and applying a stored night
 * mode, the guide pages leading to the type choice, and the type and sex choices. Results are read
 * from the stored preferences and from the activity each screen started next, as Robolectric
 * records it. The night mode and the sticky EventBus message are shared beyond one activity, so
 * the test that changes the night mode puts it back.
 */
package com.dramelin.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatDelegate;
import android.view.KeyEvent;
import android.view.View;

import com.dramelin.free.bean.EventBusMessage;
import com.dramelin.free.utils.SharedPreUtils;
import com.umeng.commonsdk.UMConfigure;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTest {

    @Test
    public void applicationStartsUmengAndAppliesStoredNightMode() {
        LekuApplication app = (LekuApplication) RuntimeEnvironment.getApplication();
        assertTrue(UMConfigure.getInitStatus());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        SharedPreUtils.getInstance().putBoolean("is_night", true);
        // `onCreate` runs again after the stored night flag is set, so the application applies
        // what is stored at creation.
        app.onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // The default night mode is static in AppCompatDelegate and would carry into later tests
        // if not set back.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    @Test
    public void guideLeadsThroughTypeChoiceToMain() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.guide_viewPager);
        assertEquals(4, pager.getAdapter().getCount());
        // Back on the guide is consumed, and the guide stays open.
        assertTrue(guide.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(guide.isFinishing());

        // This jumps straight to the last of the 4 pages, with no animation to wait for.
        pager.setCurrentItem(3, false);
        idle();
        View start = findVisibleStart(pager);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        idle();
        // Leaving the guide this way stores female as the preference before opening the type
        // choice.
        assertEquals("female", SharedPreUtils.getInstance().getString("preference"));
        assertTrue(guide.isFinishing());
        assertEquals(TypeChoiceActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

        TypeChoiceActivity choice = Robolectric.buildActivity(TypeChoiceActivity.class).setup().get();
        choice.findViewById(R.id.btn_type_choice_enter).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(choice).getNextStartedActivity().getComponent().getClassName());
        // The sticky EventBus event stays posted, so the main screen can pick it up after it
        // registers.
        assertEquals(9001, EventBus.getDefault().getStickyEvent(EventBusMessage.class).getMsgId());
        assertTrue(choice.isFinishing());
    }

    /**
     * ViewPager keeps neighbouring pages as children too, so only the start button that is visible
     * counts. If none is, the result is null and the caller's `getVisibility` fails.
     */
    private static View findVisibleStart(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View start = pager.getChildAt(i).findViewById(R.id.start_btn);
            if (start != null && start.getVisibility() == View.VISIBLE) {
                return start;
            }
        }
        return null;
    }

    @Test
    public void sexChoiceStoresPreference() {
        SexChoiceActivity boy = Robolectric.buildActivity(SexChoiceActivity.class).setup().get();
        boy.findViewById(R.id.iv_boy).performClick();
        assertEquals("male", SharedPreUtils.getInstance().getString("preference"));
        assertEquals(TypeChoiceActivity.class.getName(),
                shadowOf(boy).getNextStartedActivity().getComponent().getClassName());
        assertTrue(boy.isFinishing());

        // A second screen is built because the first one finishes after its click.
        SexChoiceActivity girl = Robolectric.buildActivity(SexChoiceActivity.class).setup().get();
        girl.findViewById(R.id.iv_girl).performClick();
        assertEquals("female", SharedPreUtils.getInstance().getString("preference"));
    }
}
