package com.lormedex.social.itembinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lormedex.calridex.R;
import com.lormedex.calridex.live.model.LiveGift;
import com.lormedex.social.gift.GiftCallback;

import me.drakeet.multitype.ItemViewBinder;

/** A gift cell: name, price and, on the package tab (1), the count owned; a tap tells the callback. */
public class GiftItemBinder extends ItemViewBinder<LiveGift, GiftItemBinder.ViewHolder> {

    public static final int TAB_PACKAGE = 1;

    private final GiftCallback callback;
    private final boolean selectable;
    private final int tab;

    public GiftItemBinder(GiftCallback callback, boolean selectable, int tab) {
        this.callback = callback;
        this.selectable = selectable;
        this.tab = tab;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_live_gift, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull LiveGift gift) {
        holder.name.setText(gift.name);
        holder.price.setText(gift.price);
        // Only the package tab shows a count, e.g. "x3". Other tabs set empty text so a recycled
        // cell drops an old count.
        holder.number.setText(tab == TAB_PACKAGE ? "x" + gift.num : "");
        // Set on every bind, since a recycled cell may carry another gift's state.
        holder.itemView.setSelected(gift.isSelected);
        holder.itemView.setOnClickListener(v -> {
            // With selectable, tapping the gift that is already selected does nothing. Otherwise
            // every tap is reported.
            if (selectable && gift.isSelected) return;
            // The position is read at tap time, so it follows moves made since the bind.
            callback.onGiftSelected(getPosition(holder), gift, holder.number);
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView price;
        final TextView number;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_live_gift_name);
            price = itemView.findViewById(R.id.tv_live_gift_price);
            number = itemView.findViewById(R.id.tv_live_gift_num);
        }
    }
}
