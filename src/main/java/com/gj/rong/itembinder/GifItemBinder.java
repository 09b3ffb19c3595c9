package com.gj.rong.itembinder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gj.rong.model.GifItem;

import me.drakeet.multitype.ItemViewBinder;

/** A GIF of the search row; a tap sends it. */
public class GifItemBinder extends ItemViewBinder<GifItem, GifItemBinder.Holder> {

    public interface OnGifClickListener {
        void onGifClick(GifItem item);
    }

    private final OnGifClickListener listener;

    public GifItemBinder(OnGifClickListener listener) {
        this.listener = listener;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;

        Holder(ImageView view) {
            super(view);
            image = view;
        }
    }

    @NonNull
    @Override
    protected Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        ImageView view = new ImageView(parent.getContext());
        // These are 160 by 160 raw pixels, not dp, so the cell's visible size changes with screen
        // density.
        view.setLayoutParams(new RecyclerView.LayoutParams(160, 160));
        return new Holder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull Holder holder, @NonNull GifItem item) {
        // Glide ties the request to the view, so a reused cell drops its earlier load.
        Glide.with(holder.image).load(item.url).into(holder.image);
        // The listener is set again on each bind so that a reused cell sends the item it shows
        // now.
        holder.image.setOnClickListener(v -> listener.onGifClick(item));
    }
}
