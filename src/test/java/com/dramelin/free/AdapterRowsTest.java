/*
 * Checks that several list adapters bind their beans into row views, using beans parsed from JSON
 * with Gson. bind pushes every item through one holder in order, as recycling does, so each check
 * sees the last binding and can catch state left behind by an earlier item. The tests then read
 * texts, visibilities and drawables straight from the returned row.
 */
package com.dramelin.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dramelin.free.adapter.BookCouponsAdapter;
import com.dramelin.free.adapter.HomeIconItemAdapter;
import com.dramelin.free.adapter.InviteRecordAdapter;
import com.dramelin.free.adapter.MessageListAdapter;
import com.dramelin.free.adapter.MyPrizeRecordAdapter;
import com.dramelin.free.base.adapter.BaseListAdapter;
import com.dramelin.free.bean.DetailListBean;
import com.dramelin.free.bean.IconItemBean;
import com.dramelin.free.bean.InviteFriendRecordEntity;
import com.dramelin.free.bean.MessageBean;
import com.dramelin.free.bean.MyPrizeRecordEntity;
import com.dramelin.free.utils.DateUtils;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The record adapters that no screen shows yet still bind their rows. */
public class AdapterRowsTest extends AppTest {

    /** One holder bound to each item in turn, as a recycled row is: the view it shows last. */
    @SafeVarargs
    private static <T> View bind(BaseListAdapter<T> adapter, T... items) {
        // Items are set first because onBindViewHolder reads from the adapter's list by position;
        // view type 0 is passed.
        adapter.setItems(Arrays.asList(items));
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // Only one holder exists, so each later item is bound over the views of the item before
        // it.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        for (int i = 0; i < items.length; i++) {
            adapter.onBindViewHolder(holder, i);
            // A message's image loads off the main thread: it arrives before the next item is bound.
            ImageView image = holder.itemView.findViewById(R.id.iv_consume_icom);
            // The wait lasts at most five seconds per item and is skipped after the last item or
            // when the row has no such image view. It lets an earlier item's image land before the
            // next binding, so a later null-drawable check proves that binding cleared it.
            long end = System.currentTimeMillis() + 5000;
            while (image != null && i + 1 < items.length && image.getDrawable() == null && System.currentTimeMillis() < end) idle();
        }
        return holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void recordRowsShowTheirBeans() {
        Gson gson = new Gson();
        View message = bind(new MessageListAdapter(),
                gson.fromJson("{\"msg\":\"充值成功##获得\\\\u4e66\\\\u5238\",\"msgImg\":\"\"}", MessageBean.class));
        assertEquals("充值成功", text(message, R.id.tv_message_title));
        assertEquals("获得书券", text(message, R.id.tv_message_detail));
        View recycled = bind(new MessageListAdapter(), gson.fromJson("{\"msg\":\"充值成功##获得书券\",\"msgImg\":"
                + "\"android.resource://com.dramelin.free/drawable/collect\"}", MessageBean.class),
                gson.fromJson("{\"msg\":\"系统通知##\",\"msgImg\":\"\"}", MessageBean.class));
        assertEquals("系统通知", text(recycled, R.id.tv_message_title));
        assertEquals("", text(recycled, R.id.tv_message_detail));
        assertNull(((ImageView) recycled.findViewById(R.id.iv_consume_icom)).getDrawable());

        // Status 1 shows the claimed text with the coupon count, and the time in milliseconds goes
        // through DateUtils.formatTime.
        View invite = bind(new InviteRecordAdapter(), gson.fromJson("{\"name\":\"小李\",\"status\":1,\"coupon\":50,"
                + "\"time\":1700000000000}", InviteFriendRecordEntity.DataBean.UserListBean.class));
        assertEquals("小李", text(invite, R.id.tv_invite_name));
        assertEquals("已领取：50书券", text(invite, R.id.tv_invite_detail));
        assertEquals(DateUtils.formatTime(1700000000000L), text(invite, R.id.tv_invite_date));
        // Gson leaves the missing fields at their defaults, so only status decides the pending
        // text.
        View pending = bind(new InviteRecordAdapter(), gson.fromJson("{\"status\":0}",
                InviteFriendRecordEntity.DataBean.UserListBean.class));
        assertEquals("书券待领取", text(pending, R.id.tv_invite_detail));

        View prize = bind(new MyPrizeRecordAdapter(), gson.fromJson("{\"timestamp\":1700000000000,\"desc\":\"抽中书券\"}",
                MyPrizeRecordEntity.RecordListBean.class));
        assertEquals("抽中书券", text(prize, R.id.tv_my_prize_des));

        // couponList fills an inner ListView with one entry per coupon, and the timestamp goes
        // through DateUtils.formatDate.
        View coupons = bind(new BookCouponsAdapter(), gson.fromJson("{\"timestamp\":1700000000000,\"couponList\":"
                + "[{\"title\":\"签到\",\"value\":\"+10\"},{\"title\":\"分享\",\"value\":\"+5\"}]}", DetailListBean.class));
        assertEquals(DateUtils.formatDate(1700000000000L), text(coupons, R.id.tv_date));
        ListView list = coupons.findViewById(R.id.lv_recharge_more);
        assertEquals(2, list.getAdapter().getCount());
        // A bean without a coupon list hides the record block. The next case binds that empty bean
        // first, so the bean with a list must make the block visible again.
        assertEquals(View.GONE, bind(new BookCouponsAdapter(), new DetailListBean()).findViewById(R.id.rl_record).getVisibility());
        View again = bind(new BookCouponsAdapter(), new DetailListBean(), gson.fromJson("{\"couponList\":[{\"title\":\"签到\"}]}",
                DetailListBean.class));
        assertEquals(View.VISIBLE, again.findViewById(R.id.rl_record).getVisibility());
    }

    @Test
    public void iconRowHiddenForANullItemShowsTheNextOne() {
        // A null item hides the row's views, and the real item bound next into the same holder
        // must show both the icon and the name again. This row has no message image view, so bind
        // does not wait between the two items.
        View icon = bind(new HomeIconItemAdapter(), null, new Gson().fromJson(
                "{\"title\":\"书库\",\"img\":\"http://127.0.0.1/icon.png\"}", IconItemBean.class));
        assertEquals(View.VISIBLE, icon.findViewById(R.id.iv_icon).getVisibility());
        assertEquals(View.VISIBLE, icon.findViewById(R.id.tv_icon_name).getVisibility());
        assertEquals("书库", text(icon, R.id.tv_icon_name));
    }
}
