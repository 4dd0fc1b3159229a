/*
 * Holds an optional popup image entry whose four strings give a title, an image, a show type and a
 * related id. Callers must handle a null popupImg.
 */
package com.dramelin.free.bean;

public class PersonInfoEntity {
    private PopupImgBean popupImg; // 弹窗广告, 可为空

    public PopupImgBean getPopupImg() {
        return popupImg;
    }

    public static class PopupImgBean {
        private String htitle;
        private String img;
        private String showType;
        private String relaId;

        public String getHtitle() {
            return htitle;
        }

        public String getImg() {
            return img;
        }

        public String getShowType() {
            return showType;
        }

        public String getRelaId() {
            return relaId;
        }
    }
}
