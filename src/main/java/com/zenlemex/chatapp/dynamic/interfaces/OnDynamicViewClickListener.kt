package com.zenlemex.chatapp.dynamic.interfaces

import com.zenlemex.chatapp.dynamic.model.DynamicBean
import com.zenlemex.chatapp.dynamic.ui.DynamicItemView

/** What a DynamicItemView's parts do when tapped. */
interface OnDynamicViewClickListener {
    fun onAvatarClick(uid: String)
    fun onDynamicClick(data: DynamicBean)
    fun onLikeClick(data: DynamicBean)
    fun onCommentClick(data: DynamicBean)
    /**
     * dynamicId is the moment the greeting came from.
     */
    fun onGreetClick(uid: String, dynamicId: Long)
    /**
     * view is passed so the listener can change that cell's video state.
     */
    fun onVideoClick(data: DynamicBean, view: DynamicItemView)
    fun onImageClick(data: DynamicBean, image: DynamicBean.DynamicImage)
    /**
     * The listener removes the item itself once the server confirms.
     */
    fun onDeleteClick(data: DynamicBean)
    /**
     * follow is the new state wanted: true follows, false unfollows.
     */
    fun onFollowClick(uid: String, follow: Boolean)
}
