/*
 * Adds one row to the home list. Tapping that row logs an analytics event and opens
 * SexChoiceActivity. The row holds no data beyond the context used for the event and the launch.
 */
package com.dramelin.free.adapter.section;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.dramelin.free.R;
import com.dramelin.free.SexChoiceActivity;
import com.dramelin.free.adapter.sectioned.StatelessSection;
import com.umeng.analytics.MobclickAgent;

/**
 * Title: HomePersonalSection<br>
 * <p>
 * Description: 首页根据个人兴趣推荐Section, 使用RecyclerView实现
 */
public class HomePersonalSection extends StatelessSection {

    private Context context;

    public HomePersonalSection(Context context) {
        super(R.layout.item_personal_interest);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        // Each new holder looks up the clickable layout once, and later binds reuse it.
        return new ItemViewHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        // The listener is replaced on each bind. The analytics event is sent before
        // SexChoiceActivity opens, so it is counted even if the launch throws.
        viewHolder.themeLayout.setOnClickListener(view -> {
            MobclickAgent.onEvent(context,"choice_personal_recommend");
            Intent intent = new Intent(context,SexChoiceActivity.class);
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        // Always exactly one row.
        return 1;
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout themeLayout;

        ItemViewHolder(View view) {
            super(view);
            // Only this layout gets a click listener. Taps elsewhere in the row do nothing.
            themeLayout = (RelativeLayout) view.findViewById(R.id.item_personal_book_theme);
        }
    }
}
