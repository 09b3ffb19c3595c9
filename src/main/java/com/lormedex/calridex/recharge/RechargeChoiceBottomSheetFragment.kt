/*
 * Shows a bottom sheet that lets the user pick one of two payment rows. A tap closes the sheet and
 * posts a RechargeTypeEvent on the default EventBus. Whoever is registered there, such as the
 * presenter that RechargeFragment registers, picks the payment route.
 */
package com.lormedex.calridex.recharge

import android.view.View
import android.widget.LinearLayout
import com.lormedex.calridex.R
import com.gj.basemodule.base.BaseBottomSheetDialogFragment
import org.greenrobot.eventbus.EventBus

class RechargeChoiceBottomSheetFragment : BaseBottomSheetDialogFragment(), View.OnClickListener {
    override fun getLayoutRes(): Int {
        return R.layout.fragment_recharge_way
    }

    override fun initWidget(view: View) {
        view.findViewById<LinearLayout>(R.id.ll_wx_pay).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.ll_zfb_pay).setOnClickListener(this)
    }

    override fun initListener() {

    }

    override fun initData() {

    }

    override fun onClick(view: View) {
        // Only the two rows get this listener, so any id other than ll_wx_pay means ZHI_FU_BAO.
        val type = if (view.id == R.id.ll_wx_pay) RechargeType.WEI_XIN else RechargeType.ZHI_FU_BAO
        dismiss()
        // The event is posted after dismiss(), so subscribers act once the sheet is already
        // closing.
        EventBus.getDefault().post(RechargeTypeEvent(type))
    }

    override fun getDimAmount(): Float {
        return 0.5f
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
