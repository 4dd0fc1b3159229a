/*
 * A shelf book that can be passed between screens as a Parcelable. The Parcel constructor and
 * writeToParcel move the same fields in the same order, store the two flags as single bytes and
 * the whole chapter list as one Gson JSON string. A null chapter list is written as a null string
 * and read back as null.
 */
package com.dramelin.free.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 书架上的书 (网络书籍或本地 txt)
 */
public class CollBookBean implements Parcelable {
    private String _id;
    private String title;
    private String author;
    private String cover;
    private String shortIntro;
    private String lastRead;
    private boolean isUpdate;
    private boolean isLocal;
    private List<BookChapterBean> bookChapters;

    public CollBookBean() {
    }

    protected CollBookBean(Parcel in) {
        _id = in.readString();
        title = in.readString();
        author = in.readString();
        cover = in.readString();
        shortIntro = in.readString();
        lastRead = in.readString();
        // The read order must match writeToParcel exactly. A new field has to go in the same
        // position in both methods, or every later value is read from the wrong slot.
        isUpdate = in.readByte() != 0;
        isLocal = in.readByte() != 0;
        // 章节列表以 JSON 传递
        String chapters = in.readString();
        if (chapters != null) {
            // The anonymous TypeToken subclass keeps the generic type List<BookChapterBean>, so
            // Gson builds BookChapterBean objects rather than maps.
            bookChapters = new Gson().fromJson(chapters, new TypeToken<List<BookChapterBean>>() {}.getType());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeString(title);
        dest.writeString(author);
        dest.writeString(cover);
        dest.writeString(shortIntro);
        dest.writeString(lastRead);
        // Booleans are written as the byte 1 or 0, and the reader treats any non-zero byte as
        // true.
        dest.writeByte((byte) (isUpdate ? 1 : 0));
        dest.writeByte((byte) (isLocal ? 1 : 0));
        // An empty list is written as "[]" and comes back as an empty list, while null stays null,
        // so the two cases remain distinct after the round trip.
        dest.writeString(bookChapters == null ? null : new Gson().toJson(bookChapters));
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * The Parcelable contract requires this static CREATOR field, which Android looks up to
     * rebuild instances.
     */
    public static final Creator<CollBookBean> CREATOR = new Creator<CollBookBean>() {
        @Override
        public CollBookBean createFromParcel(Parcel in) {
            return new CollBookBean(in);
        }

        @Override
        public CollBookBean[] newArray(int size) {
            // Returns an array of nulls of the requested size.
            return new CollBookBean[size];
        }
    };

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getShortIntro() {
        return shortIntro;
    }

    public void setShortIntro(String shortIntro) {
        this.shortIntro = shortIntro;
    }

    public void setLastRead(String lastRead) {
        this.lastRead = lastRead;
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setIsLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }

    public List<BookChapterBean> getBookChapters() {
        return bookChapters;
    }

    public void setBookChapters(List<BookChapterBean> bookChapters) {
        this.bookChapters = bookChapters;
    }
}
