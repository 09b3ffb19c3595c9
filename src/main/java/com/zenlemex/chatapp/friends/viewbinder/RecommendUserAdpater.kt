/*
 * Shows recommended users in a plain BaseAdapter and lets the user tick them. Selection lives in
 * each RecommendUserBean's isSelect flag, inside the list passed in by the caller. Clicks change
 * that flag and the row's views. The caller then reads the chosen users back through
 * getSelectUserList.
 */
package com.zenlemex.chatapp.friends.viewbinder

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.gj.basemodule.image.ImageLoader
import com.gj.basemodule.ui.widget.CornerImageView
import com.zenlemex.chatapp.friends.model.RecommendUserBean
import com.sudui.jiaoyou.R

class RecommendUserAdpater (private val mContext: Context, private val mData: List<RecommendUserBean>) : BaseAdapter() {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A new row view is inflated on every call, and convertView is not reused.
        val itemView = LayoutInflater.from(mContext).inflate(R.layout.item_recommend_user, null)
        val tvName = itemView.findViewById<TextView>(R.id.tvNickName)
        val ivAvatar = itemView.findViewById<CornerImageView>(R.id.ivAvatar)
        val ivSelect = itemView.findViewById<ImageView>(R.id.ivSelect)
        tvName.text = mData[position].nickname
        // When headPic is null or empty, no image is loaded, and the avatar keeps what the layout
        // shows.
        if (!mData[position].headPic.isNullOrEmpty()) {
            ImageLoader.getInstance().load(mContext, ivAvatar, mData[position].headPic)
        }
        // The tick state is restored from the bean, so redrawn rows match earlier clicks.
        if(mData[position].isSelect){
            ivSelect.isSelected = true
        }else{
            ivSelect.isSelected = false
        }
        itemView.setOnClickListener {
            // The flag is flipped on the shared bean itself, which is what getSelectUserList later
            // reads.
            mData[position].isSelect = !mData[position].isSelect
            if(mData[position].isSelect){
                ivSelect.isSelected = true
            }else{
                ivSelect.isSelected = false
            }
            // The avatar border follows the tick state: the first colour when selected, the second
            // when not.
            if(ivSelect.isSelected){
                ivAvatar.setBorderColor(Color.parseColor("#7166F9"))
            }else{
                ivAvatar.setBorderColor(Color.parseColor("#CCCCCC"))
            }
        }
        return itemView
    }

    override fun getItem(position: Int): Any {
        return mData[position]
    }

    /**
     * The row position doubles as the id, so ids are not stable if the list changes.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return mData.size
    }

    /**
     * Returns a new list of the selected beans in their original order, or an empty list when none
     * are ticked.
     */
    fun getSelectUserList(): MutableList<RecommendUserBean> {
        var selectList = arrayListOf<RecommendUserBean>()
        mData.forEach {
            if(it.isSelect){
                selectList.add(it)
            }
        }
        return selectList
    }

}
