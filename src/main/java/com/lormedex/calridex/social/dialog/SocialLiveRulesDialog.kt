/*
 * Shows the live rules in a dialog with an audio tab and a video tab that share one message view.
 * onCreate builds both rule texts once, sizes the window, wires the two tab titles and the confirm
 * button, and opens on the audio tab. chooseAudio marks exactly one title as selected and swaps
 * the matching prebuilt text into tvMessage, so switching tabs rebuilds nothing.
 */
package com.lormedex.calridex.social.dialog

import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.widget.TextView
import com.lormedex.calridex.R
import com.lormedex.calridex.android.util.SpanUtils
import com.gj.basemodule.ui.dialog.BaseDialog
import com.gj.basemodule.utils.Utils
import tv.zenlemex.core.util.AppContextUtil

class SocialLiveRulesDialog(context: Context): BaseDialog(context, R.style.base_dialog) {

    /**
     * Both texts are lateinit and are filled in onCreate before chooseAudio(true) first reads
     * them. Calling chooseAudio any earlier would throw.
     */
    private lateinit var audioRules: SpannableStringBuilder
    private lateinit var videoRules: SpannableStringBuilder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_social_live_rules)
        audioRules = getAudioRules()
        videoRules = getVideoRules()
        // The width is the first value from getScreenWH minus twice AppContextUtil.dp(40), leaving
        // that amount on each side. The safe calls skip this step if the window or its attributes
        // are null.
        window?.attributes?.width = Utils.getScreenWH(AppContextUtil.getContext())[0] - AppContextUtil.dp(40) * 2

        findViewById<TextView>(R.id.tvAudioTitle).setOnClickListener { chooseAudio(true) }
        findViewById<TextView>(R.id.tvVideoTitle).setOnClickListener { chooseAudio(false) }
        findViewById<TextView>(R.id.btnConfirm).setOnClickListener { dismiss() }
        chooseAudio(true)
    }

    private fun chooseAudio(isChooseAudio: Boolean) {
        // The two flags are always opposite, so only one title is selected at a time.
        findViewById<TextView>(R.id.tvAudioTitle).setSelected(isChooseAudio == true)
        findViewById<TextView>(R.id.tvVideoTitle).setSelected(isChooseAudio == false)

        findViewById<TextView>(R.id.tvMessage).text = if (isChooseAudio) audioRules else videoRules
    }

    private fun getAudioRules(): SpannableStringBuilder {

        // Each piece pairs a string resource with a colour resource: section titles use
        // a_text_color_ff0071 and bodies use black.
        val title = SpanUtils.getColorSpan(AppContextUtil.getContext(), R.string.social_live_title_rules, R.color.a_text_color_ff0071)

        val rules1 = SpanUtils.getColorSpan(AppContextUtil.getContext(), R.string.social_audio_rules_1, R.color.black)
        val title2 = SpanUtils.getColorSpan(AppContextUtil.getContext(), R.string.social_audio_title_connection, R.color.a_text_color_ff0071)
        val rules2 = SpanUtils.getColorSpan(AppContextUtil.getContext(), R.string.social_audio_rules_2, R.color.black)
        val title3 = SpanUtils.getColorSpan(AppContextUtil.getContext(), R.string.social_audio_title_permission, R.color.a_text_color_ff0071)
        val rules3 = SpanUtils.getColorSpan(AppContextUtil.getContext(), R.string.social_audio_rules_3, R.color.black)

        // Pieces are appended with nothing between them, so this order is the display order: the
        // rules title and first body, then the connection section, then the permission section.
        val spanBuilder = SpannableStringBuilder()
        spanBuilder.append(title)
        spanBuilder.append(rules1)
        spanBuilder.append(title2)
        spanBuilder.append(rules2)
        spanBuilder.append(title3)
        spanBuilder.append(rules3)

        return spanBuilder
    }

    private fun getVideoRules(): SpannableStringBuilder {

        val title = SpanUtils.getColorSpan(AppContextUtil.getContext(), R.string.social_live_title_rules, R.color.a_text_color_ff0071)
        val rules1 = SpanUtils.getColorSpan(AppContextUtil.getContext(), R.string.social_video_rules_1, R.color.black)
        val title2 = SpanUtils.getColorSpan(AppContextUtil.getContext(), R.string.social_video_title_income, R.color.a_text_color_ff0071)
        val rules2 = SpanUtils.getColorSpan(AppContextUtil.getContext(), R.string.social_video_rules_2, R.color.black)

        // Same pattern as the audio text, but with only the rules and income sections, four pieces
        // in all.
        val spanBuilder = SpannableStringBuilder()
        spanBuilder.append(title)
        spanBuilder.append(rules1)
        spanBuilder.append(title2)
        spanBuilder.append(rules2)

        return spanBuilder
    }

}
