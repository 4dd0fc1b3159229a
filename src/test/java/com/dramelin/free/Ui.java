package com.dramelin.free;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dramelin.free.base.adapter.BaseListAdapter;
import com.dramelin.free.bean.BookItemBean;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/** Opening screens the way the app does, finding and tapping what they show, and the list gestures. */
final class Ui {

    static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTest.idle();
        return main;
    }

    /** Row i of the featured tab: 0 banner, 1 icons, 2 the first theme, ... */
    static View row(MainActivity main, int i) {
        return ((RecyclerView) main.findViewById(R.id.home_recyclerView)).getChildAt(i);
    }

    /** The screen the activity started last, checked to be of the expected class. */
    static Intent started(Activity from, Class<?> expected) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static <T extends Activity> T open(Activity from, Class<T> expected) {
        T next = Robolectric.buildActivity(expected, started(from, expected)).setup().get();
        AppTest.idle();
        return next;
    }

    /** The first shown view under root whose text is exactly text, or null. */
    static TextView text(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = text(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the row (nearest ancestor with a click listener) that shows text. */
    static void tap(View root, String text) {
        View v = text(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        AppTest.idle();
    }

    @SuppressWarnings("unchecked")
    static BookItemBean book(RecyclerView list, int i) {
        return ((BaseListAdapter<BookItemBean>) list.getAdapter()).getItem(i);
    }

    static List<String> titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) out.add(book(list, i).getTitle());
        return out;
    }

    /** Scrolls the list to its end, where it loads more, and gives back how many rows it then holds. */
    static int scrollToEnd(RecyclerView list) {
        list.scrollBy(0, 100000);
        AppTest.idle();
        return list.getAdapter().getItemCount();
    }

    /** A finger pulling a refresh layout down, which refreshes it. */
    static void pull(View layout) {
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 20}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_MOVE, 420},
                {MotionEvent.ACTION_UP, 420}}) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 50, e[1], 0));
        }
        AppTest.idle();
    }
}
