/*
 * Hosts the family-application fragment under a title bar whose back and refuse buttons are wired
 * here. initWidgets reuses a fragment already in flContainer or adds a new one. The refuse button
 * forwards to that fragment's refuseApply. Leaving the screen always returns RESULT_OK to the
 * caller.
 */
package com.zenlemex.chatapp.activity

import android.app.Activity
import android.os.Bundle
import android.widget.RelativeLayout
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.utils.FragmentHelper
import com.zenlemex.chatapp.ViewIds
import com.zenlemex.chatapp.fragments.FamilyApplyFragment
import com.sudui.jiaoyou.R
import tv.zenlemex.core.util.AppContextUtil

class FamilyApplyActivity : BaseMFragmentActivity() {

    private var fragment: FamilyApplyFragment? = null

    override fun getLayoutRes(): Int {
        return R.layout.activity_family_apply
    }

    override fun initWidgets() {
        // Reusing the fragment the manager restored after recreation avoids stacking a second copy
        // in the container.
        fragment = supportFragmentManager.findFragmentById(R.id.flContainer) as? FamilyApplyFragment
        if (fragment == null) {
            fragment = FamilyApplyFragment.newInstance()
            FragmentHelper.addFragment(supportFragmentManager, fragment!!, R.id.flContainer)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun setEventsListeners() {
        findViewById<RelativeLayout>(ViewIds.BannerIds.rlBack).setOnClickListener {
            onBackPressed()
        }
        findViewById<RelativeLayout>(ViewIds.BannerIds.rlRefuse).setOnClickListener {
            // Repeated taps in quick succession are dropped so refuseApply is not fired twice.
            if (AppContextUtil.isFastDoubleClick()) {
                return@setOnClickListener
            }
            fragment?.refuseApply()
        }
    }

    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        finish()
    }

}
