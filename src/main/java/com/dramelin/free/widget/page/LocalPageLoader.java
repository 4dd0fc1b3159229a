/*
 * Reads a local text file whose path is the book id. On first open, with no stored chapters,
 * refreshChapterList splits the file on an IO thread into chapters that are byte ranges. It then
 * saves them and passes them to setChapters on the main thread. getChapterReader seeks to one
 * chapter's range and decodes just those bytes with a charset detected once and kept in mCharset,
 * which splitChapters also fills.
 */
package com.dramelin.free.widget.page;

import android.util.Log;

import com.dramelin.free.bean.BookChapterBean;
import com.dramelin.free.bean.CollBookBean;
import com.dramelin.free.utils.local.BookRepository;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.StringReader;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 本地 txt 书。本地书导入时以 txt 文件的路径作 collBook 的 _id，所以 get_id() 就是文件路径。
 * 章节 = 文件里的字节范围 [start, end)；第一次打开（还没存目录）时按章节标题拆分并存进 BookRepository。
 */
public class LocalPageLoader extends PageLoader {

    private static final String TAG = "LocalPageLoader";
    /**
     * A title line is optional leading whitespace, 第, a run of Arabic or Chinese numerals, then
     * one of 章, 节, 回 or 卷, followed by anything.
     */
    private static final Pattern CHAPTER_PATTERN =
            Pattern.compile("^\\s*第[0-9零一二三四五六七八九十百千万]+[章节回卷].*");
    /** 超过这个长度的行当正文，不当标题 */
    private static final int MAX_TITLE_LENGTH = 40;
    /** 没有章节标题时，每节约 4000 字 */
    private static final int CHUNK_CHARS = 4000;
    private static final Charset GBK = Charset.forName("GBK");

    private Charset mCharset;
    private Disposable mDisposable;

    public LocalPageLoader(PageView pageView, CollBookBean collBook) {
        super(pageView, collBook);
    }

    private File getBookFile() {
        return new File(mCollBook.get_id());
    }

    @Override
    public void refreshChapterList() {
        List<BookChapterBean> chapters = mCollBook.getBookChapters();
        if (chapters != null && !chapters.isEmpty()) {
            setChapters(chapters);
            return;
        }
        // A split already running is left alone, so repeated refreshes start only one.
        if (mDisposable != null && !mDisposable.isDisposed()) return;
        setPageStatus(STATUS_PARING);
        mDisposable = Single.fromCallable(() -> splitChapters(getBookFile()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    // The list is set on the book before setChapters, so a second refresh on this
                    // loader takes the early return above instead of splitting again.
                    BookRepository.getInstance().saveBookChapters(list);
                    mCollBook.setBookChapters(list);
                    setChapters(list);
                }, error -> {
                    Log.e(TAG, "split failed: " + mCollBook.get_id(), error);
                    setPageStatus(STATUS_PARSE_ERROR);
                });
    }

    @Override
    protected boolean hasChapterData(TxtChapter chapter) {
        // Every chapter lives in the same file, so any chapter counts as available while the file
        // exists.
        return getBookFile().isFile();
    }

    @Override
    protected BufferedReader getChapterReader(TxtChapter chapter) throws Exception {
        File file = getBookFile();
        if (mCharset == null) {
            // The charset is guessed from at most the first 64 KB. On an empty file read returns
            // -1, which is raised to 0.
            byte[] sample = new byte[64 * 1024];
            int len;
            try (InputStream in = new FileInputStream(file)) {
                len = Math.max(0, in.read(sample));
            }
            mCharset = detectCharset(sample, len);
        }
        // Offsets are clamped to the current file length, so a file that shrank after splitting
        // yields a shorter or empty chapter instead of a read past the end.
        long start = Math.max(0, chapter.getStart());
        long end = Math.min(chapter.getEnd(), file.length());
        byte[] bytes = new byte[(int) Math.max(0, end - start)];
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            raf.seek(start);
            raf.readFully(bytes);
        }
        return new BufferedReader(new StringReader(new String(bytes, mCharset)));
    }

    @Override
    public void closeBook() {
        super.closeBook();
        // Disposing drops the result of a split still in progress, so its callback never touches a
        // closed loader.
        if (mDisposable != null) mDisposable.dispose();
    }

    /** UTF-8 解不通就当 GBK */
    private static Charset detectCharset(byte[] data, int len) {
        // Decoding with endOfInput false treats a multibyte sequence cut off at the end of the
        // sample as underflow rather than an error. A sample that ends mid-character therefore
        // still counts as UTF-8, and so do pure ASCII and empty input.
        ByteBuffer in = ByteBuffer.wrap(data, 0, len);
        CharBuffer out = CharBuffer.allocate(Math.max(1, len));
        boolean malformed = StandardCharsets.UTF_8.newDecoder()
                .onMalformedInput(CodingErrorAction.REPORT)
                .onUnmappableCharacter(CodingErrorAction.REPORT)
                .decode(in, out, false)
                .isError();
        return malformed ? GBK : StandardCharsets.UTF_8;
    }

    /** 按 "第X章" 之类的行拆章；一个标题都没有时按约 4000 字拆成 "第N节" */
    private List<BookChapterBean> splitChapters(File file) throws IOException {
        byte[] data = new byte[(int) file.length()];
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            raf.readFully(data);
        }
        Charset charset = detectCharset(data, data.length);
        mCharset = charset;

        List<BookChapterBean> chapters = new ArrayList<>();
        List<Integer> chunkEnds = new ArrayList<>();
        BookChapterBean current = null;
        boolean prefaceHasText = false;
        int chunkChars = 0;
        int pos = 0;
        while (pos < data.length) {
            // Scanning for the byte 0x0A works for both UTF-8 and GBK, because neither uses that
            // byte inside a multibyte character.
            int lineEnd = pos;
            while (lineEnd < data.length && data[lineEnd] != '\n') lineEnd++;
            if (lineEnd < data.length) lineEnd++; // 带上换行符
            String line = new String(data, pos, lineEnd - pos, charset).replace("\uFEFF", "").trim();

            if (line.length() <= MAX_TITLE_LENGTH && CHAPTER_PATTERN.matcher(line).matches()) {
                if (current != null) {
                    // The previous chapter ends where this title line begins.
                    current.setEnd(pos);
                } else if (prefaceHasText) {
                    // Non-blank text before the first title becomes a preface chapter covering
                    // bytes 0 up to this title.
                    chapters.add(newChapter(chapters.size(), "序章", 0, pos));
                }
                // 标题由 PageLoader 单独画，正文从标题的下一行开始
                current = newChapter(chapters.size(), line, lineEnd, data.length);
                // The chapter's end is the end of the file for now. The next title replaces it, so
                // the last chapter runs to the end of the file.
                chapters.add(current);
            } else if (current == null && !line.isEmpty()) {
                prefaceHasText = true;
            }

            // This count runs for every line but is used only when no title is found. A section
            // closes at the line that reaches 4000 trimmed characters, so sections can run longer.
            chunkChars += line.length();
            if (chunkChars >= CHUNK_CHARS) {
                chunkEnds.add(lineEnd);
                chunkChars = 0;
            }
            pos = lineEnd;
        }

        if (current == null) {
            chapters.clear();
            if (chunkChars > 0) chunkEnds.add(data.length);
            int start = 0;
            for (int end : chunkEnds) {
                chapters.add(newChapter(chapters.size(), "第" + (chapters.size() + 1) + "节", start, end));
                start = end;
            }
        }
        return chapters;
    }

    private BookChapterBean newChapter(int index, String title, long start, long end) {
        BookChapterBean chapter = new BookChapterBean();
        chapter.setBookId(mCollBook.get_id());
        // The chapter id is the list index as a string, and start and end are byte offsets into
        // the file.
        chapter.setChapterId(String.valueOf(index));
        chapter.setTitle(title);
        chapter.setAuth("1");
        chapter.setStart(start);
        chapter.setEnd(end);
        return chapter;
    }
}
