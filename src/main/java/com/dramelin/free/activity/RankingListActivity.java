/*
 * Shows a two-tab ranking screen: a scrollable indicator above a ViewPager, linked through
 * IndicatorViewPager. initView shows the back arrow and title, then builds the indicator.
 * Everything is sized from tabTitles. The inner adapter inflates one tab label per title and
 * creates a RankingListDetailFragment for each page, passing the page position.
 */
package com.dramelin.free.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.dramelin.free.R;
import com.dramelin.free.base.BaseActivity;
import com.dramelin.free.fragment.RankingListDetailFragment;
import com.dramelin.free.utils.DensityUtil;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

public class RankingListActivity extends BaseActivity {

    @BindView(R.id.lines_indicator)
    ScrollIndicatorView mLinesIndicator;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView mTitleTv;

    private IndicatorViewPager indicatorViewPager;
    /**
     * Its length drives both the adapter's page count and the offscreen limit. The trailing comma
     * adds no element, so there are two tabs.
     */
    private final static String[] tabTitles = new String[]{"人气榜", "收藏榜",};

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        super.initView();
        ivBack.setVisibility(View.VISIBLE);
        mTitleTv.setText("排行榜");
        initIndicator();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ranking_list;
    }

    private void initIndicator() {
        // A limit equal to the tab count keeps both pages alive when switching tabs, so neither
        // fragment is rebuilt.
        mViewPager.setOffscreenPageLimit(tabTitles.length);
        LinesPagerAdapter adapter = new LinesPagerAdapter(getSupportFragmentManager());

        indicatorViewPager = new IndicatorViewPager(mLinesIndicator, mViewPager);
        // A white bar 2 dp thick and 40 dp wide marks the selected tab.
        ColorBar colorBar = new ColorBar(mContext, getResources().getColor(R.color.white), DensityUtil.dp2px(2));
        colorBar.setWidth(DensityUtil.dp2px(40));
        mLinesIndicator.setScrollBar(colorBar);

        final int selectColor = getResources().getColor(R.color.white);
        final int unSelectColor = getResources().getColor(R.color.book_shop_title_red);
        // Both text sizes are 18, so the tabs only change color as the pager moves: white when
        // selected and the red resource otherwise.
        OnTransitionTextListener transitionListener = new OnTransitionTextListener(
                18, 18, selectColor, unSelectColor);

        mLinesIndicator.setOnTransitionListener(transitionListener);
        // The adapter is set after the bar and the transition listener are in place, so the first
        // tabs are drawn with that styling.
        indicatorViewPager.setAdapter(adapter);
    }

    /**
     * An inner class, so it can reach the activity's mContext and tabTitles.
     */
    class LinesPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        public LinesPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // A recycled tab view is reused, and only its title text is reset.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lines_tab, container, false);
            }
            TextView textView = convertView.findViewById(R.id.lines_tab_title);
            textView.setText(tabTitles[position]);
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Builds a new fragment on each call. Position 0 matches the first title and position
            // 1 the second.
            return RankingListDetailFragment.newInstance(position);
        }
    }
}
