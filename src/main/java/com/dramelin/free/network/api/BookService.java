/*
 * Declares the book, ranking, search, reading-record and shelf endpoints as Retrofit methods. Each
 * is a POST whose arguments all travel as URL query parameters, not as a body. Paths resolve
 * against the base URL of the client that builds the proxy, and each call returns a cold Single
 * that sends the request only when subscribed. Some endpoints return a BaseResponse envelope to
 * unwrap with a code check, while others return their own entity type directly.
 */
package com.dramelin.free.network.api;

import com.dramelin.free.base.BaseResponse;
import com.dramelin.free.bean.BookChapterDetailEntity;
import com.dramelin.free.bean.BookChapterListEntity;
import com.dramelin.free.bean.BookClassifyEntity;
import com.dramelin.free.bean.BookDateEntity;
import com.dramelin.free.bean.BookDetailEntity;
import com.dramelin.free.bean.BookListEntity;
import com.dramelin.free.bean.BookRelatedEntity;
import com.dramelin.free.bean.BookSearchEntity;
import com.dramelin.free.bean.BookTagEntity;
import com.dramelin.free.bean.BookUpdateEntity;
import com.dramelin.free.bean.ChpClickStatisticsEntity;
import com.dramelin.free.bean.DataEntity;
import com.dramelin.free.bean.EditReplyEntity;
import com.dramelin.free.bean.ExitBookEntity;
import com.dramelin.free.bean.HotWordsEntity;
import com.dramelin.free.bean.MyCollectionEntity;
import com.dramelin.free.bean.NewHandPickEntity;
import com.dramelin.free.bean.ReadRecordsEntity;
import com.dramelin.free.bean.ReadTimeEntity;
import com.dramelin.free.bean.ReplyEntity;

import io.reactivex.Single;

import retrofit2.http.POST;
import retrofit2.http.Query;

public interface BookService {

    /**
     * RetrofitHelper.getBookDetail maps this entity to a CollBookBean.
     */
    @POST("book/detail")
    Single<BookDetailEntity> getBookDetailEntity(@Query("uid") String uid, @Query("bid") String bid);


    /**
     * sort is passed through as given; RetrofitHelper.getBookChapters turns the result into
     * BookChapterBeans.
     */
    @POST("book/chapters")
    Single<BookChapterListEntity> getBookChapters(@Query("uid") String uid, @Query("bid") String bid, @Query("sort") String sort);

    //获取章节具体内容
    @POST("book/chapter/content")
    Single<BaseResponse<BookChapterDetailEntity>> getChapterContent(@Query("uid") String uid, @Query("bid") String bid, @Query("cid") String chapterId);

    //获取书籍分类
    @POST("book/type")
    Single<BaseResponse<BookClassifyEntity>> getBookTypes(@Query("uid") String uid, @Query("channel") String channel);

    /**
     * Returns the same envelope type as getInterestBooks, which adds page and size paging.
     */
    @POST("book/homepage")
    Single<BaseResponse<NewHandPickEntity>> getHomepage(@Query("uid") String uid, @Query("type") String type);

    @POST("interest/book")
    Single<BaseResponse<NewHandPickEntity>> getInterestBooks(@Query("uid") String uid, @Query("type") String type, @Query("page") int page, @Query("size") int size);

    @POST("book/rank/list")
    Single<BookListEntity> getRankList(@Query("uid") String uid, @Query("type") String type);

    /**
     * book/list is declared twice with identical parameters but different return types, so the
     * method chosen decides whether the same response is parsed as BookListEntity or as an
     * envelope of BookTagEntity.
     */
    @POST("book/list")
    Single<BookListEntity> getBookListPage(@Query("uid") String uid, @Query("type") String type, @Query("page") int page, @Query("size") int size);

    @POST("book/list")
    Single<BaseResponse<BookTagEntity>> getBookListWithTags(@Query("uid") String uid, @Query("type") String type, @Query("page") int page, @Query("size") int size);

    /**
     * Filters by both type and channel, paged with page and size.
     */
    @POST("book/type/books")
    Single<BaseResponse<BookTagEntity>> getBookTypeBooks(@Query("uid") String uid, @Query("type") String type, @Query("channel") String channel, @Query("page") int page, @Query("size") int size);

    @POST("book/tag/books")
    Single<BookListEntity> getTagBooks(@Query("uid") String uid, @Query("tag") String tag, @Query("channel") String channel, @Query("page") int page, @Query("size") int size);

    /**
     * The search text goes in the title parameter; results are paged.
     */
    @POST("book/search/books")
    Single<BookSearchEntity> searchBooks(@Query("uid") String uid, @Query("title") String title, @Query("page") int page, @Query("size") int size);

    @POST("book/hot/words")
    Single<HotWordsEntity> getHotWords(@Query("uid") String uid, @Query("channel") String channel);

    @POST("book/rank")
    Single<BookListEntity> getRankBooks(@Query("uid") String uid, @Query("channel") String channel, @Query("page") int page, @Query("size") int size);

    /**
     * date is sent as a plain string together with paging values.
     */
    @POST("book/update/list")
    Single<BookUpdateEntity> getUpdateList(@Query("uid") String uid, @Query("date") String date, @Query("page") int page, @Query("size") int size);

    @POST("book/date/list")
    Single<BookDateEntity> getBookDateList(@Query("uid") String uid);

    /**
     * The only call here that sends no uid; from is passed through as a string.
     */
    @POST("statis/chapter/click")
    Single<ChpClickStatisticsEntity> sendChapterClick(@Query("bid") String bookId, @Query("cid") String chapterId, @Query("from") String from);


    /*
     * 读书记录接口
     * */
    @POST("update/read/record")
    Single<DataEntity> updateReadRecord(@Query("uid") String uid, @Query("bid") String bookId, @Query("cid") int chapterId, @Query("index") int positionIndex);

    /**
     * Removes the reading record of one book for the user.
     */
    @POST("delete/read/record")
    Single<EditReplyEntity> deleteReadRecord(@Query("uid") String uid, @Query("bid") String bookId);

    /**
     * Paged reading history for a user.
     */
    @POST("read/record")
    Single<ReadRecordsEntity> getReadRecords(@Query("uid") String uid, @Query("page") int page, @Query("size") int size);

    @POST("read/prefer")
    Single<BaseResponse<ReplyEntity>> getReadPrefer(@Query("uid") String uid, @Query("channel") String channel, @Query("type") String type);

    /**
     * Paged shelf listing; updateShelfStatus changes one book's shelf status through an int
     * status.
     */
    @POST("shelf/books")
    Single<MyCollectionEntity> getShelfBooks(@Query("uid") String uid, @Query("page") int page, @Query("size") int size);

    //退出读书界面推荐接口
    @POST("book/quit/popup")
    Single<ExitBookEntity> getQuitPopup(@Query("uid") String uid);

    //相关书籍查询
    @POST("book/related/books")
    Single<BookRelatedEntity> getRelatedBooks(@Query("uid") String uid, @Query("bid") String bid, @Query("author") String author, @Query("type") String type, @Query("page") int page);

    //修改书架状态
    @POST("update/shelf")
    Single<BaseResponse<ReadTimeEntity>> updateShelfStatus(@Query("uid") String uid, @Query("bid") String bookId, @Query("status") int status);

    //修改心跳阅读时间
    @POST("member/read/update")
    Single<BaseResponse<ReadTimeEntity>> updateReadTime(@Query("uid") String uid, @Query("seconds") String seconds);



}
