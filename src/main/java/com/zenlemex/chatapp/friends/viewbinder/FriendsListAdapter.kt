package com.zenlemex.chatapp.friends.viewbinder

import android.content.Context
import com.gj.basemodule.image.ImageLoader
import com.gj.basemodule.utils.UserInfoUtil
import com.sudui.jiaoyou.R
import com.zenlemex.chatapp.friends.model.FriendsUserBean
import kotlinx.android.synthetic.main.item_user_recommend_list.*
import tv.zenlemex.core.util.AppContextUtil

/**
 * The one-column list of the other business tabs (nearby, same city...).
 */
class FriendsListAdapter(private val context: Context, private val tab: Int) : FriendsListBaseAdapter() {

    override fun getLayoutRes(): Int = R.layout.item_user_recommend_list

    /**
     * Runs after the base class bound the clicks, say-hi and audio, so only text and picture are
     * set here.
     */
    override fun onBindViewHolder(holder: DataHolder, position: Int, userBean: FriendsUserBean) {
        holder.tvNickname.text = UserInfoUtil.getName(userBean.nickname, userBean.remark)
        holder.tvGender.text = AppContextUtil.getString(R.string.friend_filter_age_desc_single, userBean.age)
        // A missing signature becomes empty text, clearing what a recycled row showed.
        holder.tvSignature.text = userBean.signature ?: ""
        // The default head is used both as placeholder and when loading fails.
        ImageLoader.getInstance().load(context, holder.ivAvatar, userBean.headPic, R.drawable.bg_head_default, R.drawable.bg_head_default)
    }
}
