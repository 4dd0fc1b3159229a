/*
 * Shows a swipeable welcome guide of four full-page images with a tab indicator, and moves on to
 * TypeChoiceActivity once the start button is tapped. initView wires the indicator to the pager
 * and installs pagerAdapter. initListeners builds startClickListener. The adapter reads both the
 * inflater and that listener from the activity when it builds each page, and it attaches the
 * listener only to the last page. Leaving the guide stores a default preference and finishes this
 * activity.
 */
package com.dramelin.free;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.dramelin.free.base.BaseActivity;
import com.dramelin.free.utils.SharedPreUtils;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.umeng.message.PushAgent;

/**
 * 引导页
 */
public class GuideActivity extends BaseActivity {

    @BindView(R.id.guide_viewPager)
    ViewPager guideViewPager;

    @BindView(R.id.guide_indicator)
    Indicator indicator;

    private IndicatorViewPager indicatorViewPager;
    private LayoutInflater inflater;

    private View.OnClickListener startClickListener;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Reports the app start to the push SDK when the guide's data is set up.
        PushAgent.getInstance(this).onAppStart();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    /**
     * 从引导页进入类型选择页
     */
    private void scheduleEnter() {
        // A zero delay still defers enterTypeChoice to a later turn of this thread's message loop,
        // so the click callback returns before the activity starts finishing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                enterTypeChoice();
            }
        }, 0);
    }

    private void enterTypeChoice() {
        //切换成女生为默认
        SharedPreUtils.getInstance().putString("preference", "female");
        Intent intent = new Intent(this, TypeChoiceActivity.class);
        startActivity(intent);
        // Finishing removes the guide from the back stack, so pressing back on the next screen
        // does not return here.
        finish();
    }

    /**
     * 界面初始化
     */
    @Override
    protected void initView() {
        super.initView();
        indicatorViewPager = new IndicatorViewPager(indicator,guideViewPager);
        // The inflater is assigned before the adapter is installed because the adapter's view
        // callbacks use it.
        inflater = LayoutInflater.from(mContext);
        indicatorViewPager.setAdapter(pagerAdapter);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        startClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.start_btn:
                        //进入到下一页
                        scheduleEnter();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * 自己主动放弃重写返回事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes back and home presses, so the guide can only be left through the
        // start button.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private final int initialPage = 0;

    /**
     * Initialised when the activity is constructed, but it reads inflater and startClickListener
     * only when views are requested, so those fields must be set by then.
     */
    private IndicatorViewPager.IndicatorPagerAdapter pagerAdapter = new IndicatorViewPager.IndicatorViewPagerAdapter(){
        private int[] drawableIds ={
                R.drawable.welcome1,
                R.drawable.welcome2,
                R.drawable.welcome3,
                R.drawable.welcome4
        };

        // 指示器标签视图
        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // Tabs carry no per-position content, so a recycled tab view is returned unchanged.
            if(convertView == null){
                convertView = inflater.inflate(R.layout.tab_guide,container,false);
            }
            return convertView;
        }

        // 引导页面视图
        @Override
        public View getViewForPage(int position, View convertView, ViewGroup container) {
            ViewHolder holder;
            if(convertView == null){
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.activity_guide_item,null);
                // The start button is looked up once per inflated page and cached in the holder
                // through setTag.
                holder.imageView = convertView.findViewById(R.id.start_btn);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder)convertView.getTag();
            }

            // The position indexes drawableIds directly, so valid positions are 0 to 3.
            convertView.setBackgroundResource(drawableIds[position]);
            // Only the last page shows the button, for example position 3 with four images. Pages
            // are recycled, so the else branch must hide the button again on a view that last
            // showed the final page.
            if(position == drawableIds.length - 1){
                holder.imageView.setVisibility(View.VISIBLE);
                holder.imageView.setOnClickListener(startClickListener);
            }else{
                holder.imageView.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }

        // 页面数量
        @Override
        public int getCount() {
            // The page count is the number of images, currently 4.
            return drawableIds.length;
        }

        class ViewHolder {
            ImageView imageView;
        }
    };
}
