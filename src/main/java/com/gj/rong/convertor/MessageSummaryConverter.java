/*
 * Builds the one-line preview shown for a message in the conversation list. buildSummary takes the
 * extra data and text from the two custom message types and picks a branch by kind: same-city
 * notice, voice, greeting gift, gift, title tag or tip, image, or plain text. It writes styled
 * text into a SpannableStringBuilder and also sets the TextView's text color. It returns the text
 * together with a flag that only the greeting-gift icon layout sets.
 */
package com.gj.rong.convertor;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.TextView;

import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.utils.TimeFormatter;
import com.gj.rong.ResourceIds;
import com.gj.rong.message.CustomAutoGreetMessage;
import com.gj.rong.message.CustomerMessage;
import com.gj.rong.message.MessageTypeChecker;
import com.gj.rong.model.CustomExtra;
import com.gj.rong.utils.HtmlTextUtils;
import com.gj.rong.utils.TextHighlighter;
import com.gj.rong.utils.TextImageGetter;
import com.gj.rong.utils.ClickUtils;

import io.rong.imlib.model.MessageContent;

import tv.zenlemex.core.util.AppContextUtil;

/**
 * 会话列表摘要转换器
 */
public class MessageSummaryConverter {

    /**
     * Every branch except plain text only sets findtitle, which is rendered as HTML with inline
     * images at the end; plain text returns early through TextHighlighter with no image getter.
     */
    public static ConvertResult buildSummary(TextView view, MessageContent message) {
        // For any content other than the two custom types, extra stays null and the title stays
        // empty.
        String findtitle = "";
        CustomExtra extra = null;
        if (message instanceof CustomAutoGreetMessage) {
            CustomAutoGreetMessage customerMessage = (CustomAutoGreetMessage) message;
            extra = customerMessage.getExtra();
            findtitle = customerMessage.getContent();
        } else if (message instanceof CustomerMessage) {
            CustomerMessage customerMessage = (CustomerMessage) message;
            extra = customerMessage.getExtra();
            findtitle = customerMessage.getContent();
        }

        Context context = AppContextUtil.getContext();
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        boolean isFixedMatch;
        // Reset to the default gray on every call, so a color set by appendGreetingGift on the
        // same view in an earlier call does not persist.
        view.setTextColor(AppContextUtil.getColor(ResourceIds.ColorIds.a_text_color_999999));
        isFixedMatch = false;
        try {
            // 同城/省 新消息提醒
            if (MessageTypeChecker.isSameCityMessage(extra)) {
                findtitle = highlightSameCity(findtitle, stringBuilder);
            } else if (isVoiceMessage(extra)) {
                findtitle = "[语音]";
            } else if (MessageTypeChecker.isGreetGiftMessage(extra)) {
                // Only the receiving user gets gift-specific wording; anyone else sees the plain
                // title.
                if (!extra.data.receiverId.equals(UserInfoConfig.getInstance().id)) {
                    findtitle = extra.data.title;
                } else {
                    // State 1 shows the received-gift string with the gift name; 0 and every other
                    // state use the icon layout and set the flag.
                    if (extra.data.state == 0) {
                        isFixedMatch = true;
                        findtitle = appendGreetingGift(view, stringBuilder, context);

                    } else if (extra.data.state == 1) {
                        findtitle = AppContextUtil
                                .getString(ResourceIds.StringIds.im_recv_gift, ((CustomerMessage) message).getExtra().gift.name);
                    } else {
                        isFixedMatch = true;
                        findtitle = appendGreetingGift(view, stringBuilder, context);
                    }
                }
            } else if (MessageTypeChecker.isGiftMessage(extra)) {
                // Wording depends on direction: im_recv_gift when the current user is the
                // receiver, otherwise im_send_gift, both filled with the gift name.
                if (extra.data.receiverId.equals(UserInfoConfig.getInstance().id)) {
                    findtitle = AppContextUtil
                            .getString(ResourceIds.StringIds.im_recv_gift, ((CustomerMessage) message).getExtra().gift.name);
                } else {
                    findtitle = AppContextUtil
                            .getString(ResourceIds.StringIds.im_send_gift, ((CustomerMessage) message).getExtra().gift.name);
                }
            } else if (MessageTypeChecker.isTitleTagMessage(extra) || MessageTypeChecker.isTitleTipMessage(extra)) {
                findtitle = "[" + extra.data.title + "]";
            } else if (extra.data != null
                    && (!TextUtils.isEmpty(extra.data.imageUrl) || !TextUtils.isEmpty(extra.data.imagePath))) {
                // Image messages, recognized by a non-empty image URL or local path, are
                // summarized as the image label.
                findtitle = TextUtils.isEmpty("[图片]") && extra != null && extra.data != null ? extra.data.title : "[图片]";
            } else {
                // 普通文本消息
                stringBuilder.append(HtmlTextUtils.fromHtml(context, findtitle != null ? findtitle : "", null, null));
                // Plain text is parsed from HTML, with a null title treated as empty, and returned
                // at once with highlighting applied over the parsed spans; the flag is always
                // false here.
                return new ConvertResult(
                        TextHighlighter.highlight(findtitle,
                                SpannableString.valueOf(stringBuilder)),
                        isFixedMatch);
            }

        } catch (Exception e) {
            // Any exception thrown in the branches above is logged, and the summary falls back to
            // extra.data.title if the title is still empty.
            e.printStackTrace();

            if (TextUtils.isEmpty(findtitle)) {
                if (extra != null && extra.data != null) {
                    findtitle = extra.data.title;
                }
            }
        }
        // Appended after any icon or highlight already in the builder, with an 80dp size passed to
        // the image getter for inline images.
        stringBuilder.append(
                HtmlTextUtils.fromHtml(context, findtitle,
                        new TextImageGetter(view, AppContextUtil.dpToPx(80)),
                        null));

        tv.zenlemex.core.log.LogUtils.d("MessageConvertor", "conversation show text is " + stringBuilder.toString());
        Log.d("TAG", "execute: --isFocusRed--2----" + isFixedMatch);
        return new ConvertResult(
                stringBuilder,
                isFixedMatch);
    }

    private static boolean isVoiceMessage(CustomExtra extra) {
        return extra != null && extra.data != null && extra.data.isVoice();
    }

    /**
     * 高亮"同城/省"消息
     */
    private static String highlightSameCity(String findtitle, SpannableStringBuilder stringBuilder) {
        // Looks up the localized marker text; if it is found, the two characters starting at its
        // index are colored, so index 5 colors characters 5 and 6, and if it is absent the title
        // comes back unchanged and unhighlighted.
        int index = findtitle.indexOf(AppContextUtil.getString(ResourceIds.StringIds.same_city_msg_match));
        if (index != -1) {
            com.orhanobut.logger.Logger.d((Object) ("同城/省 index: " + index));
            SpannableString spannableString = new SpannableString(findtitle);
            spannableString
                    .setSpan(new ForegroundColorSpan(AppContextUtil.getColor(ResourceIds.ColorIds.color_FF7166F9)), index, index + 2,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.append(spannableString);
            // Clears the title because the colored copy is already in the builder and should be
            // the one shown.
            findtitle = "";
        }

        return findtitle;
    }

    /**
     * 没有时间的音频消息文案
     */
    private static String getAudioWithoutTimeText() {
        return AppContextUtil.getString(ResourceIds.StringIds.im_audio_without_time);
    }

    /**
     * 添加音频时长文本
     */
    private static String appendAudioTime(SpannableStringBuilder stringBuilder, int second) {
        String timeText = TimeFormatter.formatSeconds(second);
        stringBuilder.append(AppContextUtil.getString(ResourceIds.StringIds.im_audio_time, timeText));
        return "";
    }

    /**
     * 添加问候礼物文本
     */
    private static String appendGreetingGift(TextView textView, SpannableStringBuilder stringBuilder, Context context) {
        // Prepends a 15dp icon and a space, switches the view to the gift text color, and returns
        // the greeting string, which buildSummary then appends after the icon.
        int with = AppContextUtil.dpToPx(15);
        stringBuilder.append(ClickUtils.createIconSpan(ResourceIds.DrawableIds.icon_news_hb, with)).append(" ");
        textView.setTextColor(AppContextUtil.getColor(ResourceIds.ColorIds.a_text_color_ff506d));
        return context.getString(ResourceIds.StringIds.im_hello_gift);
    }

}
