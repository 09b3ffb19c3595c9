/*
 * Binds each AnchorBean in a multitype list to a cover card showing the head picture, online
 * count, city, nickname, an optional corner tag and an optional PK icon. onCreateViewHolder hands
 * off to createViewHolder, which inflates the card and passes the binder's via flag into the
 * holder. onBindViewHolder stores the bean on the holder, and the holder's click listener reads
 * that bean later to build the room-opening parameters. Card views are recycled, so each bind
 * branch sets the visibility of every tag view it owns instead of relying on what an earlier item
 * left behind.
 */
package com.lormedex.calridex.home.itembinder;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lormedex.calridex.R;
import com.lormedex.calridex.android.util.RoomNavigator;
import com.lormedex.calridex.common.ReportConsts;
import com.lormedex.calridex.model.AnchorBean;
import com.gj.basemodule.common.OperationHelper;
import com.gj.basemodule.image.ImageLoader;
import com.gj.basemodule.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import me.drakeet.multitype.ItemViewBinder;

import tv.zenlemex.core.util.AppContextUtil;

public class AnchorCoverBinder extends ItemViewBinder<AnchorBean, AnchorCoverBinder.AnchorViewHolder> {

    /**
     * Used for image loading and for building the corner tag drawable, shared by every item this
     * binder binds.
     */
    private Context context;
    /**
     * When true, a click adds a via report parameter to the room navigation; the one-argument
     * constructor passes true.
     */
    private boolean viaEnabled;

    public AnchorCoverBinder(Context context) {
        this(context, true);
    }

    public AnchorCoverBinder(Context context, boolean viaEnabled) {
        this.context = context;
        this.viaEnabled = viaEnabled;
    }

    @NonNull
    @Override
    protected AnchorViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup viewGroup) {
        return createViewHolder(inflater, viewGroup);
    }

    /**
     * Protected and non-final, so a subclass may override it to supply its own holder; the via
     * flag is fixed into each holder here, at creation time.
     */
    @NonNull
    protected AnchorViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup viewGroup) {
        return new AnchorViewHolder(inflater.inflate(R.layout.item_main_anchor_cover, viewGroup, false), viaEnabled);
    }

    @Override
    protected void onBindViewHolder(@NonNull AnchorViewHolder holder, @NonNull AnchorBean bean) {
        holder.anchor = bean;
        // The loading icon serves both as the placeholder while the head picture loads and as the
        // image shown if loading fails.
        ImageLoader.getInstance().loadImage(context, holder.coverImage, bean.headPic, R.drawable.icon_loading_mini, R.drawable.icon_loading_mini);
        // Concatenating with an empty string turns the count into a String before it reaches
        // setText.
        holder.onlineNumText.setText(bean.onlineNum + "");
        holder.locationText.setText(bean.city);
        // rType picks the corner tag: 1 and 2 show the hot-position text, 3 shows the default tag
        // tinted with bgColor, and any other value hides both tags.
        switch (bean.rType) {
            case 1: case 2:
                holder.defaultTagText.setVisibility(View.GONE);
                holder.hotPositionText.setVisibility(View.VISIBLE);
                holder.hotPositionText.setText(bean.cornerTxt);
                // For example, rType 1 gets bg_home_hot1 and rType 2 gets bg_home_hot2_10.
                holder.hotPositionText.setBackground(AppContextUtil.getResources().getDrawable(bean.rType == 1 ? R.drawable.bg_home_hot1 : R.drawable.bg_home_hot2_10));
                break;
            case 3:
                holder.hotPositionText.setVisibility(View.GONE);
                String content = bean.cornerTxt;
                // A null or empty cornerTxt hides the tag, so no empty colored badge is drawn.
                if (!TextUtils.isEmpty(content)) {
                    holder.defaultTagText.setVisibility(View.VISIBLE);
                    holder.defaultTagText.setText(content);
                    holder.defaultTagText.setBackgroundDrawable(buildCornerTagDrawable(context, bean.bgColor));
                } else {
                    holder.defaultTagText.setVisibility(View.GONE);
                }
                break;
            default:
                holder.hotPositionText.setVisibility(View.GONE);
                holder.defaultTagText.setVisibility(View.GONE);
        }
        if(bean.isPk){
            holder.pkIcon.setVisibility(View.VISIBLE);
            // With isPk set, pkType 3 shows the team PK icon and any other pkType shows the
            // standard PK icon.
            if(bean.pkType==3){
                holder.pkIcon.setImageResource(R.drawable.icon_home_teampk);
            }else{
                holder.pkIcon.setImageResource(R.drawable.icon_home_pk);
            }
        } else {
            holder.pkIcon.setVisibility(View.GONE);
        }
        holder.nicknameText.setText(bean.nickname);
    }

    /**
     * Builds the type-3 tag background by tinting its own copy of the tag shape with bgColor.
     */
    private Drawable buildCornerTagDrawable(Context context, String bgColor) {
        Resources resources = context.getResources();
        // mutate gives this drawable its own state, so setColor does not recolor other views that
        // loaded the same resource; the cast requires the resource to be a shape drawable.
        GradientDrawable drawable = (GradientDrawable) resources.getDrawable(R.drawable.a_bg_recommend_tag).mutate();
        // Color.parseColor throws on a null or unparsable string, for example "abc", and the catch
        // then falls back to a fixed app color, while "#FF8800" parses normally.
        try {
            drawable.setColor(Color.parseColor(bgColor));
        } catch (Exception e) {
            drawable.setColor(resources.getColor(R.color.a_text_color_ff0071));
        }
        return drawable;
    }

    // 把图片地址的扩展名替换为 _android.png
    private String toAndroidImageUrl(String url) {
        return url.substring(0, url.lastIndexOf(".")) + "_android.png";
    }

    /**
     * Caches the card's child views together with the bean most recently bound to it.
     */
    static class AnchorViewHolder extends RecyclerView.ViewHolder {
        TextView hotPositionText;
        ImageView coverImage;
        ImageView pkIcon;
        TextView defaultTagText;
        TextView onlineNumText;
        TextView nicknameText;
        TextView locationText;

        /**
         * Reassigned on every bind; because the listener reads it at click time, a recycled holder
         * opens the room of the item it currently shows.
         */
        AnchorBean anchor;

        public AnchorViewHolder(View itemView, boolean viaEnabled) {
            super(itemView);
            hotPositionText =  itemView.findViewById(R.id.tv_hot_position);
            coverImage =  itemView.findViewById(R.id.iv_cover);
            defaultTagText =  itemView.findViewById(R.id.tv_default_tag);
            onlineNumText =  itemView.findViewById(R.id.tv_number);
            nicknameText =  itemView.findViewById(R.id.tv_name);
            locationText =  itemView.findViewById(R.id.tv_location);
            pkIcon = itemView.findViewById(R.id.ivIsPK);
            // The listener is set once per holder rather than on every bind, which is why it reads
            // the anchor field instead of capturing a bean.
            itemView.setOnClickListener((View view) -> {
                // The event is logged before the fast double-click check, so taps are counted even
                // when that check then stops the navigation; the name ends with the adapter
                // position, such as Room3 for the fourth item.
                OperationHelper.build().onEvent(
                        "ClickHome_RecommendationTab_Room" + getAdapterPosition());
                if(Utils.isFastDoubleClick()){
                    return;
                }
                // rid is converted to text and sent along with the bean's play URL and head
                // picture as the room navigation parameters.
                Map<String, String> params = new HashMap<>();
                params.put("rid", String.valueOf(anchor.rid));
                params.put("videoPlayUrl", anchor.videoPlayUrl);
                params.put("headPic", anchor.headPic);
                if (viaEnabled) {
                    params.put("via", ReportConsts.buildVia("rec"));
                }
                RoomNavigator.gotoRoom(view.getContext(), params);
            });
        }
    }
}
