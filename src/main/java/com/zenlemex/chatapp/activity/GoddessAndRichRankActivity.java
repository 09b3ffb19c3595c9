package com.zenlemex.chatapp.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gj.basemodule.base.BaseMFragmentActivity;
import com.google.android.material.tabs.TabLayout;
import com.lormedex.calridex.fragments.ranking.RankGoddessFragment;
import com.lormedex.calridex.fragments.ranking.RankRichFragment;
import com.sudui.jiaoyou.R;

/**
 * Goddess and rich rankings: two tabs (goddess first), each with its day / week / all pages.
 */
public class GoddessAndRichRankActivity extends BaseMFragmentActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, GoddessAndRichRankActivity.class));
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_goddess_rich_rank;
    }

    @Override
    protected void initWidgets() {
        ((TextView) findViewById(R.id.tvHostTitle)).setText(R.string.goddess_rich_rank_title);
        ViewPager pager = findViewById(R.id.rankPager);
        // Pages that are off screen are held at STARTED, and only the current page reaches
        // RESUMED.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // getItem is called only when the manager has no fragment yet for that position.
                // Position 0 is goddess and 1 is rich.
                return position == 0 ? new RankGoddessFragment() : new RankRichFragment();
            }

            @Override
            public int getCount() {
                // This count must match the positions that getItem and getPageTitle handle.
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.rank_goddess : R.string.rank_rich);
            }
        });
        ((TabLayout) findViewById(R.id.rankTabs)).setupWithViewPager(pager);
    }
}
