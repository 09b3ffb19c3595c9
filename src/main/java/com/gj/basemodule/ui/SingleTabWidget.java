package com.gj.basemodule.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.gj.basemodule.R;

/**
 * 底部 tab 栏：每个 tab 由 setLayout 指定的布局生成（图标 tab_icon、文字 tab_text、角标 pop_number），
 * 子 View 的位置就是 tab 的序号。点击 tab 或 setCurrentTab 时选中该 tab 并回调 onTabChanged
 */
public class SingleTabWidget extends LinearLayout {

    private int itemLayoutRes;
    private int currentTab = -1;
    private OnTabChangedListener onTabChangedListener;

    public SingleTabWidget(Context context) {
        this(context, null);
    }

    public SingleTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setLayout(int itemLayoutRes) {
        this.itemLayoutRes = itemLayoutRes;
    }

    /**
     * @param iconSelectorRes      图标（按选中状态切换的 selector）
     * @param textRes              文字
     * @param index                tab 序号，即它在栏中的位置
     * @param textColorSelectorRes 文字颜色（按选中状态切换的 color selector）
     */
    public void addTab(int iconSelectorRes, int textRes, int index, int textColorSelectorRes) {
        // Call setLayout first; the inflated item is not attached here, so the params below apply.
        View item = LayoutInflater.from(getContext()).inflate(itemLayoutRes, this, false);
        ImageView icon = item.findViewById(R.id.tab_icon);
        TextView text = item.findViewById(R.id.tab_text);
        if (icon != null) {
            icon.setImageResource(iconSelectorRes);
        }
        if (text != null) {
            text.setText(textRes);
            text.setTextColor(ContextCompat.getColorStateList(getContext(), textColorSelectorRes));
        }
        View badge = item.findViewById(R.id.pop_number);
        if (badge != null) {
            // The badge starts hidden on every new tab.
            badge.setVisibility(GONE);
        }
        // Width 0 with weight 1 gives every tab an equal share of the bar.
        LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
        // The index is clamped to 0..child count. For example, index 7 with 3 tabs adds the tab as
        // the fourth, and a negative index puts it first.
        addView(item, Math.max(0, Math.min(index, getChildCount())), params);
        // Reports the tab's position at click time, not the index it was added with, since later
        // inserts can shift it.
        item.setOnClickListener(v -> setCurrentTab(indexOfChild(v)));
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        // Reset so getCurrentTab never names a tab that no longer exists.
        currentTab = -1;
    }

    public void setCurrentTab(int index) {
        // An index out of range changes nothing and fires no callback.
        if (index < 0 || index >= getChildCount()) {
            return;
        }
        currentTab = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
        // Fires even when the index is already current, so tapping the selected tab calls back
        // again.
        if (onTabChangedListener != null) {
            onTabChangedListener.onTabChanged(index);
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setOnTabChangedListener(OnTabChangedListener listener) {
        this.onTabChangedListener = listener;
    }

    public interface OnTabChangedListener {
        void onTabChanged(int index);
    }
}
