package com.gj.rong.gift;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gj.rong.R;
import com.lormedex.calridex.live.model.LiveGift;
import com.lormedex.calridex.live.model.LiveRoomGifts;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat's gift panel at the bottom: the gifts, the balance, recharge, and send (one of the
 * selected gift). It stays hidden until showPanel.
 */
public class GiftBottomSheetFragment extends Fragment {

    public interface OnGiftActionListener {
        void onSendGift(LiveGift gift, String num);

        void onRecharge();

        void onRefreshPackage();
    }

    private OnGiftActionListener listener;
    private final List<LiveGift> gifts = new ArrayList<>();
    private LiveGift selected;
    private String balance;
    private boolean autoShow;
    private boolean refreshData;
    private View panel;
    private TextView balanceView;
    private RecyclerView list;

    public void setListener(OnGiftActionListener listener) {
        this.listener = listener;
    }

    public void setAutoShow(boolean autoShow) {
        this.autoShow = autoShow;
    }

    public void setRefreshData(boolean refreshData) {
        this.refreshData = refreshData;
    }

    public boolean isGiftListEmpty() {
        return gifts.isEmpty();
    }

    public void setGiftList(LiveRoomGifts roomGifts) {
        gifts.clear();
        if (roomGifts != null && roomGifts.gifts != null) gifts.addAll(roomGifts.gifts);
        if (roomGifts != null && roomGifts.balance != null) balance = roomGifts.balance;
        if (!gifts.contains(selected)) selected = gifts.isEmpty() ? null : gifts.get(0);
    }

    /** Shows the list set last. */
    public void refresh() {
        refreshData = false;
        if (list != null && list.getAdapter() != null) list.getAdapter().notifyDataSetChanged();
        showBalance();
    }

    public void updateBalance(String balance) {
        this.balance = balance;
        showBalance();
    }

    public void showPanel() {
        if (panel != null) panel.setVisibility(View.VISIBLE);
    }

    public void hidePanel() {
        if (panel != null) panel.setVisibility(View.GONE);
    }

    public boolean isPanelShowing() {
        return panel != null && panel.getVisibility() == View.VISIBLE;
    }

    private void showBalance() {
        if (balanceView != null) balanceView.setText(balance == null ? "" : balance);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        panel = inflater.inflate(R.layout.fragment_gift_bottom_sheet, container, false);
        balanceView = panel.findViewById(R.id.tv_gift_balance);
        list = panel.findViewById(R.id.rv_gifts);
        list.setLayoutManager(new GridLayoutManager(requireContext(), 4));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gift_panel, parent, false);
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                LiveGift gift = gifts.get(position);
                TextView name = holder.itemView.findViewById(R.id.tv_gift_name);
                name.setText(gift.name + " " + gift.price);
                holder.itemView.setSelected(gift == selected);
                holder.itemView.setOnClickListener(v -> {
                    selected = gift;
                    notifyDataSetChanged();
                });
            }

            @Override
            public int getItemCount() {
                return gifts.size();
            }
        });
        panel.findViewById(R.id.btn_gift_send).setOnClickListener(v -> {
            if (selected != null && listener != null) listener.onSendGift(selected, "1");
        });
        panel.findViewById(R.id.btn_gift_recharge).setOnClickListener(v -> {
            if (listener != null) listener.onRecharge();
        });
        panel.setVisibility(autoShow ? View.VISIBLE : View.GONE);
        showBalance();
        return panel;
    }
}
