/*
 * Shows audio tags as a wrapping flex grid in a dialog and lets the user pick one. A tap on an
 * item moves the isSelected flag from the pending pick to the tapped tag. Confirm passes the
 * pending pick to block, and cancel restores the flags to the tag given in setItems. setItems must
 * run after onCreate, because the adapter is only created there.
 */
package com.lormedex.calridex.live.ui

import android.content.Context
import android.os.Bundle
import android.widget.TextView

import com.lormedex.calridex.R
import com.lormedex.calridex.live.itembinder.ChooseAudioLiveTagViewBinder
import com.lormedex.calridex.model.AudioTag
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent

import com.gj.basemodule.ui.dialog.BaseDialog

import me.drakeet.multitype.MultiTypeAdapter

/**
 * 选择语音直播标签
 */
class ChooseAudioLiveTagDialog(
    context: Context,
    private val block: (AudioTag?) -> Unit
) : BaseDialog(context, R.style.base_dialog) {

    /**
     * The pending pick, changed by each tap; selectTag below keeps the tag from setItems so cancel
     * can roll back to it.
     */
    private var lastSelectTag: AudioTag? = null
    private var selectTag: AudioTag? = null
    private lateinit var adapter: MultiTypeAdapter

    private lateinit var items: List<AudioTag>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_choose_audio_live_tags)

        findViewById<TextView>(R.id.btnCancel).setOnClickListener {
            // With original A and tapped B, B is unmarked and A re-marked; if no tag was passed
            // in, nothing is re-marked.
            if(lastSelectTag != null && lastSelectTag != selectTag) {
                lastSelectTag?.isSelected = false
            }
            selectTag?.isSelected = true
            dismiss()
        }
        findViewById<TextView>(R.id.btnConfirm).setOnClickListener {
            // Passes null when nothing was passed in and nothing was tapped.
            dismiss()
            block(lastSelectTag)
        }

        items = mutableListOf()
        adapter = MultiTypeAdapter()
        adapter.register(AudioTag::class.java, ChooseAudioLiveTagViewBinder {
            // The old mark is cleared before the new one is set, and notifyDataSetChanged rebinds
            // every row so both changed rows redraw.
            lastSelectTag?.isSelected = false
            lastSelectTag = it
            lastSelectTag?.isSelected = true
            adapter.notifyDataSetChanged()
        })
        val lm = createLayoutManager()
        lm.justifyContent = JustifyContent.FLEX_START
        findViewById<MaxHeightRecyclerView>(R.id.recyclerView).layoutManager = lm
        findViewById<MaxHeightRecyclerView>(R.id.recyclerView).adapter = adapter
    }

    private fun createLayoutManager(): FlexboxLayoutManager {
        return FlexboxLayoutManager(context).apply {
            flexDirection = FlexDirection.ROW
            flexWrap = FlexWrap.WRAP
            alignItems = AlignItems.FLEX_START
        }
    }

    /**
     * Resets both picks to selectTag, dropping any tap left from an earlier showing.
     */
    fun setItems(items: List<AudioTag>, selectTag: AudioTag?) {
        lastSelectTag = selectTag
        this.selectTag = selectTag
        adapter.items = items
        adapter.notifyDataSetChanged()
    }
}
