/*
 * Binds each row of the recommended-users list. It supplies the item_user_recommend_list layout
 * and fills the holder with signature, nickname, age and avatar. The binding matches the
 * newest-users list except for the signature line.
 */
package com.zenlemex.chatapp.friends.viewbinder

import com.gj.basemodule.image.ImageLoader
import com.gj.basemodule.utils.UserInfoUtil
import com.zenlemex.chatapp.friends.model.FriendsUserBean
import com.sudui.jiaoyou.R
import kotlinx.android.synthetic.main.item_user_recommend_list.*
import tv.zenlemex.core.util.AppContextUtil

/**
 * 推荐列表
 */
class FriendRecommendAdapter() : FriendsListBaseAdapter() {

    override fun getLayoutRes(): Int {
        return R.layout.item_user_recommend_list
    }


    override fun onBindViewHolder(holder: DataHolder, position: Int, userBean: FriendsUserBean) {
        // A null or empty signature is replaced by the make_friend_with_me text, so the line is
        // never blank.
        holder.tvSignature.text =  if (userBean.signature.isNullOrEmpty()) {
            AppContextUtil.getContext().getString(R.string.make_friend_with_me)
        } else userBean.signature

        // The name comes from UserInfoUtil using the nickname and remark, as in the newest-users
        // list.
        holder.tvNickname.text = UserInfoUtil.getName(userBean.nickname, userBean.remark)
        holder.tvGender.text = AppContextUtil.getString(R.string.friend_filter_age_desc_single, userBean.age)
        // The same default head drawable fills both fallback slots.
        ImageLoader.getInstance().load(holder.containerView.context, holder.ivAvatar, userBean.headPic,
                R.drawable.bg_head_default, R.drawable.bg_head_default)
    }

}
