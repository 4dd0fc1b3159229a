/*
 * Shows the home page's carousel as a single row built from a list of banner beans. The
 * constructor copies each bean's image URL into imageUrls in list order, so a carousel index
 * points to the same index in bannerList. bindViewHolder hands those URLs to the Banner view and
 * sends each click on by the bean's show type.
 */
package com.dramelin.free.adapter.section;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dramelin.free.R;
import com.dramelin.free.activity.BookDetailsActivity;
import com.dramelin.free.adapter.sectioned.StatelessSection;
import com.dramelin.free.bean.BannerListBean;
import com.dramelin.free.utils.CommonUtils;
import com.dramelin.free.utils.GlideImageLoader;
import com.dramelin.free.utils.JumpUtils;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Title: HomeBannerSection<br>
 * <p>
 * Description: 首页轮播图Section, 使用RecyclerView实现
 */
public class HomeBannerSection extends StatelessSection {

    /**
     * Filled once in the constructor and never rebuilt, so changes the caller later makes to its
     * list never reach the images shown.
     */
    private List<String> imageUrls = new ArrayList<>();
    private List<BannerListBean> bannerList = new ArrayList<>();
    private Context context;

    public HomeBannerSection(Context context, List<BannerListBean> list) {
        super( R.layout.layout_banner);
        this.context = context;
        // Kept by reference, so click handling reads the caller's list. A null list throws in the
        // loop below.
        bannerList = list;
        for (BannerListBean bean : list) {
            imageUrls.add(bean.getImg());
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;

        Banner banner = viewHolder.banner;
        banner.setDelayTime(5 * 1000);
        // The loader and images are set before start(). Each bind restarts the carousel with the
        // same URLs.
        banner.setImageLoader(new GlideImageLoader()).setImages(imageUrls).start();
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // "BK" opens book details with the bean's relation id. "H5" opens a web page with
                // the bean's html. "CG" and any other type do nothing. For example, a click on
                // index 2 whose type is "H5" loads bannerList.get(2).getHtml().
                if ("BK".equals(bannerList.get(position).getShowType())) {
                    CommonUtils.startActivity(context, BookDetailsActivity.class, "book_id", bannerList.get(position).getRelaId());
                } else if ("H5".equals(bannerList.get(position).getShowType())) {
                    JumpUtils.jump(context, JumpUtils.TYPE_WEB,
                            bannerList.get(position).getHtml(), "福利");
                } else if ("CG".equals(bannerList.get(position).getShowType())) {
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Always one row, which holds the whole carousel.
        return 1;
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        Banner banner;

        ItemViewHolder(View view) {
            super(view);
            banner = (Banner) view.findViewById(R.id.home_banner);
        }
    }
}
