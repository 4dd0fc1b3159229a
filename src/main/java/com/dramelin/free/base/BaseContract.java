/*
 * Minimal MVP contracts: a presenter attaches to and detaches from a view, and a view toggles a
 * loading indicator.
 */
package com.dramelin.free.base;

/**
 * MVP 的基础约定
 */
public interface BaseContract {

    interface BasePresenter {
        void attachView(BaseView view);

        void detachView();
    }

    interface BaseView {
        void showLoading();

        void hideLoading();
    }
}
