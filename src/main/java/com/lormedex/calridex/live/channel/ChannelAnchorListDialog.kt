/*
 * Shows a title-less dialog at the bottom of the screen that lists channel anchors fetched from
 * the server. onCreate builds the adapter once, and onCreateView attaches it to the inflated
 * RecyclerView. Each onStart sizes the window, posts to ANCHORS_URL and fills the adapter from the
 * JSON reply. The request is tied to ON_STOP, so a stopped dialog drops any late reply and loads
 * again when it is next started.
 */
package com.lormedex.calridex.live.channel

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import com.gj.basemodule.api.ApiManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.orhanobut.logger.Logger
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.lormedex.calridex.R
import com.lormedex.calridex.live.itembinder.ChannelAnchorItemBinder
import com.lormedex.calridex.model.AnchorBean
import com.gj.basemodule.utils.Utils
import kotlinx.android.synthetic.main.dialog_channel_anchor_list.view.recyclerView
import me.drakeet.multitype.MultiTypeAdapter
import tv.zenlemex.core.util.AppContextUtil

class ChannelAnchorListDialog : DialogFragment() {

    private lateinit var rootView: View
    /**
     * Created in onCreate rather than with the view, so the adapter and its items outlive a view
     * that is destroyed and recreated.
     */
    private lateinit var adapter: MultiTypeAdapter

    companion object {
        const val TAG = "ChannelAnchorListDialog"
        const val ANCHORS_URL = "/channel/anchorList"

        @JvmStatic
        fun newInstance(): ChannelAnchorListDialog = ChannelAnchorListDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.BottomDialogTheme)

        adapter = MultiTypeAdapter()
        // AnchorBean is the only type registered, so the list must hold nothing but AnchorBean
        // items.
        adapter.register(AnchorBean::class.java, ChannelAnchorItemBinder())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(
            R.layout.dialog_channel_anchor_list, container, false
        )

        rootView.recyclerView.apply {
            // apply returns the RecyclerView itself, so the adapter assignment after it lands on
            // the same view.
            layoutManager = LinearLayoutManager(this@ChannelAnchorListDialog.context)
        }.adapter = adapter

        return rootView
    }
    
    private fun initDialogUI() {
        dialog?.setCanceledOnTouchOutside(true)

        val window = dialog?.window
        window?.setGravity(Gravity.BOTTOM)
        window?.setDimAmount(0f)
        // The height is the second entry of Utils.getScreenWH less 200 dp; for example, 2000 minus
        // a dp(200) of 600 px gives a 1400 px window.
        val height = Utils.getScreenWH(AppContextUtil.getAppContext())[1] - AppContextUtil.dp(200)
        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            height
        )
    }

    override fun onStart() {
        super.onStart()
        initDialogUI()

        // Every onStart replaces the adapter items with the channel's anchors on air and redraws
        // the whole list.
        ApiManager.getInstance().post(ANCHORS_URL, HashMap())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_STOP)))
            .subscribe({ json ->
                adapter.items = Gson().fromJson<List<AnchorBean>>(json, object : TypeToken<List<AnchorBean>>() {}.type)
                adapter.notifyDataSetChanged()
            }, { e -> Logger.e(e, "channel anchors") })
    }
}
