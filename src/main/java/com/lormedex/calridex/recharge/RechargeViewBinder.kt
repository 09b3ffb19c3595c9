package com.lormedex.calridex.recharge

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lormedex.calridex.R
import me.drakeet.multitype.ItemViewBinder
import org.greenrobot.eventbus.EventBus

/** One amount of the recharge list: (amount in yuan, label, coins); a tap chooses it. */
class RechargeViewBinder(private val activity: Activity) :
    ItemViewBinder<Triple<*, *, *>, RechargeViewBinder.Holder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder =
        Holder(inflater.inflate(R.layout.item_recharge_amount, parent, false))

    override fun onBindViewHolder(holder: Holder, item: Triple<*, *, *>) {
        // third holds the coins and second the label.
        holder.coins.text = item.third.toString()
        holder.money.text = item.second.toString()
        // The listener is set again on every bind, so a recycled row posts its current item.
        holder.itemView.setOnClickListener {
            // first must parse as a float, or the tap throws NumberFormatException.
            EventBus.getDefault().post(RechargeValueEvent(item.first.toString().toFloat()))
        }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val coins: TextView = view.findViewById(R.id.tv_recharge_coins)
        val money: TextView = view.findViewById(R.id.tv_recharge_money)
    }
}
