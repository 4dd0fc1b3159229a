/*
 * Provides a Single transformer that runs subscription work on the io scheduler and delivers
 * success or error on the Android main thread.
 */
package com.dramelin.free.utils;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxUtils {

    /**
     * 用作 compose(RxUtils::toSimpleSingle)：io 线程执行，主线程回调。
     */
    public static <T> SingleSource<T> toSimpleSingle(Single<T> upstream) {
        return upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
