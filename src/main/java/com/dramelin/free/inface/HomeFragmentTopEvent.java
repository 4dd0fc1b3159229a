/*
 * Carries one scroll offset, fixed at construction and read only through its getter.
 */
package com.dramelin.free.inface;

public class HomeFragmentTopEvent {
    private int scrollOffset;

    public HomeFragmentTopEvent(int scrollOffset) {
        this.scrollOffset = scrollOffset;
    }

    public int getScrollOffset() {
        return scrollOffset;
    }
}
