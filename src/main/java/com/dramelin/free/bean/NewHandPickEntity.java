/*
 * Groups four lists for one page: theme cards, banners, icons and books. Each getter returns its
 * list, which stays null if it was never filled.
 */
package com.dramelin.free.bean;

import java.util.List;

public class NewHandPickEntity {
    private List<ThemeListBean> themeCard;
    private List<BannerListBean> banner;
    private List<IconItemBean> icon;
    private List<BookItemBean> bookList;

    public List<ThemeListBean> getThemeCard() {
        return themeCard;
    }

    public List<BannerListBean> getBanner() {
        return banner;
    }

    public List<IconItemBean> getIcon() {
        return icon;
    }

    public List<BookItemBean> getBookList() {
        return bookList;
    }
}
