/*
 * Builds typed Retrofit service clients for the app's HTTP API, all sharing one OkHttp client that
 * the static initializer creates. Each service getter builds a fresh Retrofit instance over that
 * client, with the RxJava2 call adapter and the project's EncryptConverterFactory, so every call
 * goes through the same cache, timeouts and interceptors. ParameterInterceptor adds common query
 * parameters, a time-based signature and a fixed User-Agent to each request. CacheInterceptor
 * chooses between network and cached responses by connectivity. A few helpers map raw book
 * responses into app beans, and HttpResultFunc unwraps BaseResponse envelopes, failing the stream
 * on any code other than "0".
 */
package com.dramelin.free.network;

import com.dramelin.free.LekuApplication;
import com.dramelin.free.base.BaseResponse;
import com.dramelin.free.bean.BookChapterBean;
import com.dramelin.free.bean.BookChapterDetailEntity;
import com.dramelin.free.bean.BookChapterListEntity;
import com.dramelin.free.bean.BookDetailEntity;
import com.dramelin.free.bean.ChapterBean;
import com.dramelin.free.bean.CollBookBean;
import com.dramelin.free.network.api.BookService;
import com.dramelin.free.network.api.CommentService;
import com.dramelin.free.network.api.InviteService;
import com.dramelin.free.network.api.MessageService;
import com.dramelin.free.network.api.PayService;
import com.dramelin.free.network.api.SystemService;
import com.dramelin.free.network.api.UserService;
import com.dramelin.free.network.converter.EncryptConverterFactory;
import com.dramelin.free.utils.MD5Utils;
import com.dramelin.free.utils.NetWorkUtils;
import com.dramelin.free.utils.StringUtils;
import com.dramelin.free.utils.SystemUtils;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitHelper {

    /**
     * Desktop browser User-Agent, exposed as a mutable public static; the requests built here send
     * dalvikUserAgent instead.
     */
    public static String userAgent = "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/62.0.3202.62 Safari/537.36";
    /**
     * User-Agent that ParameterInterceptor puts on every outgoing request in place of whatever the
     * request carried.
     */
    private static String dalvikUserAgent = "Dalvik/1.6.0 (Linux; U; Android 4.4.2; GT-I9500 MIUI/4.11.28)";
    /**
     * Base URL for every service getter below; the api.host system property overrides it. Retrofit
     * rejects a base URL that does not end in a slash, so an override must keep the trailing
     * slash.
     */
    private static final String API_HOST = System.getProperty("api.host", "https://api.reader.example/app/");

    /**
     * Shared by every service created here; initClient assigns it once during class
     * initialization.
     */
    private static OkHttpClient okHttpClient;  //OKHttp客户端

    static {
        // Runs when the class first loads, so the client exists before any createService call
        // reads it; initClient calls LekuApplication.getAppContext(), so the application context
        // must already be set at that point.
        initClient(); //初始化客户端
    }

    /**
     * Builds a new Retrofit on each call and reuses only the shared OkHttp client; the returned
     * proxy turns each annotated interface method into a Single through the RxJava2 adapter.
     */
    private static <T> T createService(Class<T> clz, String host) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(host)
                .client(okHttpClient)  //指定Okhttp客户端
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())  //指定Rxjava
                .addConverterFactory(EncryptConverterFactory.create())  //指定转换器
                .build();
        return retrofit.create(clz);
    }

    //初始化客户端
    private static void initClient() {
        //日志拦截器
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor();
        // BODY level logs the headers and the full request and response bodies of every call.
        logInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        //创建OKHttp客户端
        if (okHttpClient == null) {
            // Double-checked creation under the class lock, so only one client is assigned even if
            // creation is attempted from several threads.
            synchronized (RetrofitHelper.class) {
                if (okHttpClient == null) {
                    // A 10 MiB disk cache (1024 * 1024 * 10 = 10,485,760 bytes) in an HttpCache
                    // folder under the app cache directory; CacheInterceptor decides when it is
                    // used.
                    Cache cache = new Cache(
                            new File(LekuApplication.getAppContext().getCacheDir(), "HttpCache"),
                            1024 * 1024 * 10);
                    // Order matters. Application interceptors run in the order they are added, so
                    // the logging interceptor sees and logs the request before
                    // ParameterInterceptor adds its query parameters and User-Agent.
                    // CacheInterceptor is added as a network interceptor, so the response headers
                    // it rewrites are the ones the cache sees when it stores the response.
                    okHttpClient = new OkHttpClient.Builder()
                            .cache(cache)
                            .addInterceptor(logInterceptor)
                            .addNetworkInterceptor(new CacheInterceptor())
                            .retryOnConnectionFailure(true) //失败重试
                            .connectTimeout(30, TimeUnit.SECONDS)
                            .writeTimeout(20, TimeUnit.SECONDS)
                            .readTimeout(20, TimeUnit.SECONDS)
                            .addInterceptor(new ParameterInterceptor())
                            .build();
                }
            }

        }
    }

    private static class CacheInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Response response = chain.proceed(
                    NetWorkUtils.getNetworkType() != NetWorkUtils.NETWORK_NONE ?
                            request.newBuilder().cacheControl(CacheControl.FORCE_NETWORK).build() :
                            request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build());

            // Connectivity is checked again after proceed, so if it changed during the call, the
            // header set follows the newer state.
            return NetWorkUtils.getNetworkType() != NetWorkUtils.NETWORK_NONE ?
                    response.newBuilder()
                            .removeHeader("Pragma")
                            .header("Cache-Control", "public, max-age=" + 0)
                            .build() :
                    response.newBuilder()
                            .removeHeader("Pragma")
                            .header("Cache-Control", "public, only-if-cached, max-stale=" + 86400)
                            .build();
        }
    }

    /**
     * Application interceptor that adds common identifying query parameters and a time-based
     * signature to every request URL, and replaces the User-Agent.
     */
    private static class ParameterInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            String sign = "";
            Request request = chain.request();
            // Whole seconds since the epoch. The same string is both hashed into sign and sent as
            // nwtime, so the two always come from one instant.
            String time = String.valueOf(System.currentTimeMillis() / 1000);
            try {
                // MD5 hex of a fixed prefix followed by the timestamp; if hashing throws, sign
                // keeps its initial value and the request is still sent.
                sign = MD5Utils.md5Hex("lteekcuh" + time);
            } catch ( Exception e) {
                e.printStackTrace();
            }
            // Rebuilds the URL from the original and keeps its scheme and host. addQueryParameter
            // appends, so a name the caller already used is sent twice rather than replaced. The
            // IMEI goes out only as its MD5 hex.
            HttpUrl.Builder httpUrl = request.url().newBuilder()
                    .scheme(request.url().scheme())
                    .host(request.url().host())
                    .addQueryParameter("res", "app")
                    .addQueryParameter("sign", sign)
                    .addQueryParameter("imei", MD5Utils.md5Hex(SystemUtils.getImei()))
                    .addQueryParameter("nwtime", time)
                    .addQueryParameter("os", "android")
                    .addQueryParameter("app", "novel")
                    .addQueryParameter("ver", String.valueOf(SystemUtils.getVersionCode(LekuApplication.getAppContext())))
                    .addQueryParameter("chn", SystemUtils.getChannel())
                    .addQueryParameter("pkg", LekuApplication.getAppContext().getPackageName())
                    .addQueryParameter("phoneinfo", SystemUtils.getPhoneInfo(LekuApplication.getAppContext()));

            // Passing request.method() and request.body() keeps the verb and body unchanged;
            // removing the header before adding it leaves exactly one User-Agent.
            request = request.newBuilder()
                    .method(request.method(), request.body())
                    .url(httpUrl.build())
                    .removeHeader("User-Agent")
                    .addHeader("User-Agent", dalvikUserAgent)
                    .build();
            return chain.proceed(request);
        }
    }


    /**
     * Each getter builds a new Retrofit and proxy per call; all of them share the one client and
     * API_HOST.
     */
    public static BookService getBookService() {
        return createService(BookService.class, API_HOST);
    }

    public static UserService getUserService() {
        return createService(UserService.class, API_HOST);
    }

    public static PayService getPayService() {
        return createService(PayService.class, API_HOST);
    }

    public static MessageService getMessageService() {
        return createService(MessageService.class, API_HOST);
    }

    public static SystemService getSystemService() {
        return createService(SystemService.class, API_HOST);
    }

    public static InviteService getInviteService() {
        return createService(InviteService.class, API_HOST);
    }

    public static CommentService getCommentService() {
        return createService(CommentService.class, API_HOST);
    }

    /**
     * Maps the detail response to a CollBookBean, copying bookId into _id and desc into shortIntro
     * along with author, cover and title. When data is null it still emits an empty bean rather
     * than an error.
     */
    public static Single<CollBookBean> getBookDetail(String uid, String bid) {
        return getBookService()
                .getBookDetailEntity(uid, bid)
                .map(new Function<BookDetailEntity, CollBookBean>() {
                    @Override
                    public CollBookBean apply(BookDetailEntity collBookInfo) throws Exception {
                        CollBookBean collBook = new CollBookBean();
                        BookDetailEntity.DataBean data = collBookInfo.getData();
                        if (data != null) {
                            collBook.set_id(data.getBookId());
                            collBook.setAuthor(data.getAuthor());
                            collBook.setCover(data.getCover());
                            collBook.setTitle(data.getTitle());
                            collBook.setShortIntro(data.getDesc());
                        }
                        return collBook;
                    }
                });
    }

    /**
     * Turns the chapter list into BookChapterBeans, each chapter id going into both link (as text,
     * e.g. 123 becomes "123") and chapterId. When the response has no data the mapper returns
     * null, and RxJava2 delivers that as a NullPointerException error.
     */
    public static Single<List<BookChapterBean>> getBookChapters(String uid, String bookId, String sort) {
        return createService(BookService.class, API_HOST)
                .getBookChapters(uid, bookId, sort)
                .map(new Function<BookChapterListEntity, List<BookChapterBean>>() {
                    @Override
                    public List<BookChapterBean> apply(BookChapterListEntity chapterListEntity) throws Exception {
                        if (chapterListEntity.getData() == null) return null;
                        List<ChapterBean> chapterBeen = chapterListEntity.getData().getChapterList();
                        List<BookChapterBean> bookChapters = new ArrayList<>();
                        for (ChapterBean bean : chapterBeen) {
                            BookChapterBean chapterBean = new BookChapterBean();
                            chapterBean.setTitle(bean.getTitle());
                            chapterBean.setLink(String.valueOf(bean.getChapterId()));
                            chapterBean.setUnreadble(false);
                            chapterBean.setIsBuy(bean.getIsBuy());
                            chapterBean.setIsCharge(bean.getIsCharge());
                            chapterBean.setTotalWords(bean.getTotalWords());
                            chapterBean.setStartWords(bean.getStartWords());
                            chapterBean.setChapterId(bean.getChapterId());

                            // auth defaults to "1" and is replaced by the first element that
                            // StringUtils.splitToList returns for the ";" separator; the null and
                            // size checks keep the default when there is nothing to take.
                            String auth = "1";
                            List<String> authList = StringUtils.splitToList(bean.getAuth(), ";");
                            if (authList != null && authList.size() > 0) {
                                auth = authList.get(0);
                            }
                            chapterBean.setAuth(auth);
                            bookChapters.add(chapterBean);
                        }
                        return bookChapters;
                    }
                });
    }

    /**
     * Returns the raw envelope; HttpResultFunc can unwrap it.
     */
    public static Single<BaseResponse<BookChapterDetailEntity>> getChapterContent(String uid, String bookId, String chapterId) {
        return createService(BookService.class, API_HOST)
                .getChapterContent(uid, bookId, chapterId);
    }

    /**
     * Use with Single.map to unwrap a BaseResponse: code "0" yields getData(), and any other code
     * fails the stream with a RuntimeException that carries the server message.
     */
    public static class HttpResultFunc<T> implements Function<BaseResponse<T>, T> {
        @Override
        public T apply(BaseResponse<T> response) throws Exception {
            return unwrapResponse(response);
        }

        public T unwrapResponse(BaseResponse<T> response) throws Exception {
            // The code is compared as a string, so only exactly "0" passes; a null code throws
            // NullPointerException before the message is read.
            if (!response.getCode().equals("0")) {
                throw new RuntimeException(response.getMessage());
            }
            return response.getData();
        }
    }
}
