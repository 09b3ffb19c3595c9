package com.lormedex.calridex.teenmode.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.calridex.videolive.R
import com.lormedex.calridex.teenmode.activity.AntiAddictionActivity
import com.lormedex.calridex.teenmode.activity.CloseTeenModeActivity
import com.lormedex.calridex.teenmode.activity.TeenModeActivity

/**
 * The live tab while teen mode is on: says so and offers closing it (with the password).
 */
class TeenModeFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_teen_mode, container, false)
        view.findViewById<TextView>(R.id.tvTeenTip).setText(R.string.teen_mode_on)
        view.findViewById<TextView>(R.id.tvTeenAction).setText(R.string.teen_mode_close)
        // The password check is done on CloseTeenModeActivity.
        view.findViewById<View>(R.id.tvTeenAction).setOnClickListener { CloseTeenModeActivity.actionStart(requireContext()) }
        return view
    }
}

/**
 * The live tab in the teen-mode curfew: the app is locked until 06:00 unless the password is
 * given on the anti-addiction screen.
 */
class AntiAddictionFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Same layout as TeenModeFragment, with other texts and another action.
        val view = inflater.inflate(R.layout.fragment_teen_mode, container, false)
        view.findViewById<TextView>(R.id.tvTeenTip).setText(R.string.teen_mode_anti_tip)
        view.findViewById<TextView>(R.id.tvTeenAction).setText(R.string.teen_password_hint)
        // Request code 0, so the result goes to the hosting activity's onActivityResult.
        view.findViewById<View>(R.id.tvTeenAction).setOnClickListener { AntiAddictionActivity.actionStartForResult(requireActivity(), 0) }
        return view
    }
}

/** The /teen routes; arouter-compiler is not run, so the app adds this group after ARouter.init. */
object TeenRoutes {
    /**
     * Lets Java code read ROUTE_GROUP as a field, without a getter.
     */
    @JvmField
    val ROUTE_GROUP = IRouteGroup { atlas ->
        atlas["/teen/teen_mode"] = RouteMeta.build(RouteType.FRAGMENT, TeenModeFragment::class.java, "/teen/teen_mode", "teen", null, -1, Int.MIN_VALUE)
        atlas["/teen/teen_mode_anti"] = RouteMeta.build(RouteType.FRAGMENT, AntiAddictionFragment::class.java, "/teen/teen_mode_anti", "teen", null, -1, Int.MIN_VALUE)
        // The only activity route; the other two are fragments fetched by path.
        atlas["/teen/teen_mode_activity"] = RouteMeta.build(RouteType.ACTIVITY, TeenModeActivity::class.java, "/teen/teen_mode_activity", "teen", null, -1, Int.MIN_VALUE)
    }
}
