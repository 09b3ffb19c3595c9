/*
 * Binds each row of the newest-users list: it supplies the item_user_new_list layout and fills the
 * holder's nickname, age and avatar from a FriendsUserBean.
 */
package com.zenlemex.chatapp.friends.viewbinder

import com.gj.basemodule.image.ImageLoader
import com.gj.basemodule.utils.UserInfoUtil
import com.zenlemex.chatapp.friends.model.FriendsUserBean
import com.sudui.jiaoyou.R
import kotlinx.android.synthetic.main.item_user_new_list.*
import tv.zenlemex.core.util.AppContextUtil

/**
 * 最新列表
 */
class FriendNewAdapter() : FriendsListBaseAdapter() {

    override fun getLayoutRes(): Int {
        return R.layout.item_user_new_list
    }


    override fun onBindViewHolder(holder: DataHolder, position: Int, userBean: FriendsUserBean) {
        // UserInfoUtil picks the shown name from the nickname and the remark.
        holder.tvNickname.text = UserInfoUtil.getName(userBean.nickname, userBean.remark)
        // The age is placed into a string resource pattern rather than shown as a bare number.
        holder.tvGender.text = AppContextUtil.getString(R.string.friend_filter_age_desc_single, userBean.age)
        // Both fallback drawables are the same default head image, so any missing or failed avatar
        // looks the same.
        ImageLoader.getInstance().load(holder.containerView.context, holder.ivAvatar, userBean.headPic,
                R.drawable.bg_head_default, R.drawable.bg_head_default)
    }
}
