/*
 * Acts as the view side of RechargeContract. It shows the balance and a list of payment options
 * that the presenter pushes back through refreshBalance and refreshList. The presenter must be set
 * through setPresenter before onCreate, because onCreate starts loadData and registers the
 * presenter on EventBus. Between onCreate and onDestroy it therefore receives the
 * RechargeTypeEvent from the choice sheet that showBottomSheet opens. Taps open the presenter's
 * tmall link in an external viewer, or open the recharge-record web page.
 */
package com.lormedex.calridex.recharge

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.lormedex.calridex.R
import com.gj.basemodule.base.BaseKotlinFragment
import com.gj.basemodule.common.OperationHelper
import com.gj.basemodule.common.WebConstants
import com.zenlemex.chatapp.activity.UrlActivity
import com.gj.basemodule.utils.AppFlavorUtils
import kotlinx.android.synthetic.main.fragment_recharge.*
import me.drakeet.multitype.MultiTypeAdapter
import org.greenrobot.eventbus.EventBus

class RechargeFragment : BaseKotlinFragment(), RechargeContract.View {
    override fun getLayoutRes(): Int {
        // Both layouts must hold every synthetic id used below, or the view lookups fail in the
        // other flavor.
        return if (AppFlavorUtils.isAudioApp()) R.layout.fragment_recharge_audio else R.layout.fragment_recharge
    }

    override fun initWidgets() {
        recyclerView_pay.layoutManager = LinearLayoutManager(activity)
        adapter = MultiTypeAdapter()
        // The binder is registered by the Triple class, so every list item, each a three-string
        // triple, is drawn by RechargeViewBinder.
        adapter.register(Triple::class.java, RechargeViewBinder(mActivity))
        recyclerView_pay.adapter = adapter
        tl_tmall.isClickable = true
        tl_tmall.setOnClickListener {
            toTmall()
        }
        bt_recharge_record.setOnClickListener {
            toRechargeRecord()
        }
    }

    override fun initData(bundle: Bundle?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        OperationHelper.build().onEvent("onNativeRechargePage")
        // The adapter and views are only ready after initWidgets, so the presenter has to call
        // back after that point.
        presenter.loadData()
        // This pairs with the unregister in onDestroy. Registering the same subscriber twice makes
        // EventBus throw.
        EventBus.getDefault().register(presenter)
    }

    override fun initMembers() {

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(presenter)
    }

    override fun setEventsListeners() {
    }

    override fun getActivityContext(): Activity {
        return mActivity
    }

    override fun refreshBalance(balance: String) {
        tv_recharge_balance.text = balance
    }

    override fun refreshList(data: List<Triple<String, String, String>>) {
        // The whole list is swapped and redrawn each time; there is no diffing.
        adapter.items = data
        adapter.notifyDataSetChanged()
    }

    override fun setPresenter(presenter: RechargeContract.Presenter) {
        this.presenter = presenter
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * It is lateinit, so any use before setPresenter throws.
     */
    private lateinit var presenter: RechargeContract.Presenter

    private lateinit var adapter: MultiTypeAdapter

    companion object {
        @JvmStatic
        fun newInstance(): RechargeFragment {
            return RechargeFragment()
        }
    }

    override fun showBottomSheet() {
        val fragment = RechargeChoiceBottomSheetFragment()
        activity?.supportFragmentManager?.let {
            // Nothing is shown while the fragment is detached from its activity.
            fragment.show(it, "bottom")
        }
    }

    private fun toTmall() {
        // With no URL, the tap does nothing. Otherwise ACTION_VIEW lets the system choose the app
        // that opens the link.
        if (presenter.tmallUrl != null) {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse(presenter.tmallUrl)
            activity?.startActivity(intent)
        }
    }

    private fun toRechargeRecord() {
        // Joins the record path with the web domain to form the full address loaded in
        // UrlActivity.
        val recordUrl = WebConstants.getFullWebMDomain(WebConstants.RECHARGE_RECORD)
        UrlActivity.start(mActivity, recordUrl, false, 513, false)
    }
}
