/*
 * Renders one chat message into a RecyclerView row and turns taps on it into app events. bind2 is
 * the entry point. It stores the message in the shared `message` field, derives two VIP levels,
 * hides every optional view, and then hands off to a show* method chosen by content type; that
 * method re-shows only the views it needs. The click handlers from the constructor and from bind2
 * read the shared field at tap time, so they always act on the last bound message. Most taps end
 * as a ClickMessage posted on EventBus2. Voice taps may also start or stop playback and report
 * read state.
 */
package com.gj.rong.itembinder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.orhanobut.logger.Logger;
import com.lormedex.calridex.common.log.AppLog;
import com.calridex.audiochat.onevone.common.ChatCallManager;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.db.model.IMUserInfo;
import com.gj.basemodule.db.model.IMVoiceMsgCompanion;
import com.gj.basemodule.image.ImageLoader;
import com.gj.basemodule.image.SimpleImageTarget;
import com.gj.basemodule.model.LocalBean;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.ui.ActivityStackHelper;
import com.gj.basemodule.ui.widget.SpeakerView;
import com.gj.basemodule.utils.ImageLoadUtils;
import com.gj.rong.R;
import com.gj.rong.bean.ClickMessage;
import com.gj.rong.constant.MsgBubbleCache;
import com.gj.rong.emoji.EmojiParser;
import com.gj.rong.event.ChatStateEvent;
import com.gj.rong.message.CardMessageExtra;
import com.gj.rong.message.CompanionCache;
import com.gj.rong.message.CustomAutoGreetMessage;
import com.gj.rong.message.CustomerMessage;
import com.gj.rong.message.MessageExtraInfo;
import com.gj.rong.message.MessageJumpInfo;
import com.gj.rong.message.MessageTypeChecker;
import com.gj.rong.message.VoicePlayManager;
import com.gj.rong.message.MessageReporter.MessageReadReporter;
import com.gj.rong.model.CustomExtra;
import com.gj.rong.model.GiftInfo;
import com.gj.rong.model.GiftMsgInfo;
import com.gj.rong.room.span.PartClickListener;
import com.gj.rong.room.span.RoomMessageSpans;
import com.gj.rong.utils.EventBus2;
import com.gj.rong.utils.HtmlTextUtils;
import com.gj.rong.utils.TextImageGetter;
import com.gj.rong.utils.TimeUtils;
import com.google.gson.Gson;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import tv.zenlemex.core.image.CoreImageLoader;
import tv.zenlemex.core.log.LogUtils;
import tv.zenlemex.core.util.AppContextUtil;

/**
 * Row holder whose view references are looked up once, in the constructor. Subclasses can use the
 * protected message, voiceSpeaker and progressBar, and can override getBubbleBackground. The
 * instanceof MeMessageHolder checks below make the same code serve rows for the current user.
 */
public class OthersMessageHolder extends RecyclerView.ViewHolder {

    /**
     * 3 * 60 * 1000 = 180000 ms. updateTimeView shows a row's timestamp only when
     * TimeUtils.isOverInterval reports that the gap to the previous message's sent time passes
     * this value.
     */
    private static final int MESSAGE_TIME_GAP = 3 * 60 * 1000;

    /**
     * The adapter's message list, indexed by adapter position in updateTimeView. It must stay in
     * the same order as the adapter's rows, or the wrong previous message is compared.
     */
    private List<Message> messages;
    /**
     * The message bound most recently. Listeners set in the constructor read it when tapped, not
     * when created, so a recycled holder acts on its new message. It is null until the first
     * bind2, which showMessageMenu checks.
     */
    protected Message message;
    private TextView messageView;
    private TextView subMessageView;
    private ImageView avatarView;
    private ImageView imageView;
    private ImageView giftView;
    private TextView timeView;
    private TextView coinView;
    private ViewGroup contentGroup;
    private ImageView vipLogoView;
    /**
     * Context of the item view, used as the target context for image loads.
     */
    private Context context;
    protected SpeakerView voiceSpeaker;
    protected ProgressBar progressBar;
    private View voiceStatusView;

    /**
     * The ids must exist in the inflated layout except vVoiceStatus and tvCoin, which later code
     * null-checks. The image and long-click listeners are set once here because they only read
     * `message` at tap time. The click listeners on messageView and contentGroup are set again on
     * every bind2.
     */
    public OthersMessageHolder(View itemView, final LongClickListener longClickListener) {
        super(itemView);
        context = itemView.getContext();
        avatarView = (ImageView) itemView.findViewById(R.id.iv_avatar);
        messageView = (TextView) itemView.findViewById(R.id.tv_message);
        subMessageView = itemView.findViewById(R.id.tvSubMessage);
        imageView = (ImageView) itemView.findViewById(R.id.iv_image);
        giftView = (ImageView) itemView.findViewById(R.id.iv_gift);
        timeView = (TextView) itemView.findViewById(R.id.tv_time);
        coinView = (TextView) itemView.findViewById(R.id.tvCoin);
        contentGroup = itemView.findViewById(R.id.group_content);
        vipLogoView = (ImageView) itemView.findViewById(R.id.ivVipLogo);
        voiceSpeaker = (SpeakerView) itemView.findViewById(R.id.vVoiceSpeaker);
        voiceStatusView = itemView.findViewById(R.id.vVoiceStatus);
        progressBar = (ProgressBar) itemView.findViewById(R.id.progressbar);


        // Tapping an image row opens the preview flow instead of the text or voice handlers.
        imageView.setOnClickListener(this::openImagePreview);
        // One long-click handler is shared by the text, the image and the whole bubble, so holding
        // any of them opens the same menu for the current message.
        View.OnLongClickListener longClickListener2 = v -> onContentLongClick(longClickListener, v);
        messageView.setOnLongClickListener(longClickListener2);
        imageView.setOnLongClickListener(longClickListener2);
        contentGroup.setOnLongClickListener(longClickListener2);

    }

    /**
     * Picks the URL to preview and posts it as an "image" ClickMessage; opening the preview is
     * left to the event's subscriber. For a content type other than the three checked, imageUrl
     * keeps its initial value and the event is still posted.
     */
    private void openImagePreview(View view) {
        MessageContent content = message.getContent();
        String imageUrl = "";
        if (content instanceof ImageMessage) {
            ImageMessage imageMessage = (ImageMessage) content;
            // && binds tighter than ||, so each clause checks its own value for null before
            // looking for ".gif". Any GIF source returns with no preview.
            if (imageMessage.getExtra() != null && imageMessage.getExtra().contains(".gif")
                    || imageMessage.getRemoteUri() != null && imageMessage.getRemoteUri().toString().contains(".gif")
                    || imageMessage.getMediaUrl() != null && imageMessage.getMediaUrl().toString().contains(".gif")) {
                return;
            }
            // A local file is preferred, with the remote URI as fallback.
            Uri localUri = imageMessage.getLocalUri();
            if (localUri == null) {
                localUri = imageMessage.getRemoteUri();
            }
            // When the extra JSON parses into MessageExtraInfo with data.image present, its URL
            // replaces both URIs chosen above.
            String extra = imageMessage.getExtra();
            if (!TextUtils.isEmpty(extra)) {
                try {
                    MessageExtraInfo userInfo = new Gson().fromJson(extra, MessageExtraInfo.class);
                    if (userInfo != null
                            && userInfo.getData() != null
                            && userInfo.getData().getImage() != null) {
                        localUri = Uri.parse(userInfo.getData().getImage().getUrl());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Becomes null when the message had neither a local nor a remote URI and the extra
            // gave none.
            imageUrl = localUri == null ? null : localUri.toString();
        } else if (content instanceof CustomerMessage) {
            CustomerMessage customerMessage = (CustomerMessage) content;
            // A null result means the custom payload is a GIF, so no preview is posted.
            imageUrl = resolveImageUrl(customerMessage.getExtra());
            if (imageUrl == null) {
                return;
            }

        } else if (content instanceof CustomAutoGreetMessage) {
            CustomAutoGreetMessage customerMessage = (CustomAutoGreetMessage) content;
            imageUrl = resolveImageUrl(customerMessage.getExtra());
            if (imageUrl == null) {
                return;
            }
        }
        // The subscriber of this event on EventBus2 does the actual opening; the holder only
        // supplies the URL.
        ClickMessage click = new ClickMessage("image");
        click.imgMessageUrl = imageUrl;
        EventBus2.getInstance().post(click);

    }

    /**
     * Returns whatever showMessageMenu returns, so the long click is consumed whenever a message
     * is bound.
     */
    private boolean onContentLongClick(LongClickListener longClickListener, View v) {
        return showMessageMenu(longClickListener);
    }

    /**
     * Prefers inline base64 imageData, decoded by ImageLoadUtils, over imageUri, and returns null
     * for a GIF URI. Callers must pass an extra with a non-null giftMsg, and imageUri must be
     * non-null when imageData is empty.
     */
    private String resolveImageUrl(CustomExtra extra) {
        if (!TextUtils.isEmpty(extra.giftMsg.imageData)) {
            return ImageLoadUtils.decodeBase64Image(extra.giftMsg.imageData);
        }

        if (extra.giftMsg.imageUri.contains(".gif")) return null;
        return extra.giftMsg.imageUri;
    }

    /**
     * Returns false before any bind so the system can handle the long click. Otherwise it builds
     * the menu items and returns true, even with no listener or an empty item list.
     */
    private boolean showMessageMenu(LongClickListener longClickListener) {
        if (message == null) {
            return false;
        }

        // Image visibility is reset on every bind, so it tells whether the current row shows an
        // image. Voice rows are excluded too, because their text is only a duration followed by
        // spaces.
        boolean showCopy = imageView.getVisibility() != View.VISIBLE && !MessageTypeChecker.isCustomerVoiceMessage(message);
        List<String> items = new ArrayList<>();

        if (showCopy) {
            items.add(AppContextUtil.getString(R.string.im_copy));
        }
        if (canDeleteMessage(message)) {
            items.add(AppContextUtil.getString(R.string.im_delete));
        }

        if (longClickListener != null) {
            // The content group is passed as the anchor view, and the text is trimmed so copied
            // text drops the padding spaces.
            longClickListener.onLongClick(contentGroup, items, showCopy, message, messageView.getText().toString().trim());
        }
        return true;
    }

    /**
     * Only messages in a private conversation can be deleted. A CustomerMessage is blocked when
     * its giftMsg is a call card (msgType -1 or -2) or its msgTag is "CardMsg". A TextMessage is
     * blocked when its extra parses with type "CardMsg". Every other case returns true.
     */
    private boolean canDeleteMessage(Message msg) {
        if (msg.getConversationType() != Conversation.ConversationType.PRIVATE) {
            return false;
        }

        if (msg.getContent() instanceof CustomerMessage) {
            LogUtils.debug("OthersMessageHolder", "------CustomerMessage------");
            CustomerMessage customerMessage = (CustomerMessage) msg.getContent();
            CustomExtra extra = customerMessage.getExtra();
            // isRecommend is tested first, so a recommended card with msgType -2 can still be
            // deleted.
            if (extra != null && extra.isRecommend) {
                return true;
            }
            if (extra != null && extra.giftMsg != null) {
                // -2 and -1 are the msgType values that handleTextClick maps to video and audio
                // calls.
                if (extra.giftMsg.msgType == -2) {
                    return false;
                }
                if (extra.giftMsg.msgType == -1) {
                    return false;
                }
                if (TextUtils.equals("CardMsg", extra.msgTag)) {
                    return false;
                }
                return true;
            } else {
                return true;
            }
        } else {
            if (msg.getContent() instanceof TextMessage) {
                LogUtils.debug("OthersMessageHolder", "------TextMessage------");
                try {
                    String extra = ((TextMessage) msg.getContent()).getExtra();
                    // Gson returns null for a null extra, so getType throws and the catch below
                    // leaves the message deletable, the same as unparsable JSON.
                    CardMessageExtra cardMessageExtra = new Gson().fromJson(extra, CardMessageExtra.class);
                    boolean equals = TextUtils.equals(cardMessageExtra.getType(), "CardMsg");
                    if (equals) {
                        return false;
                    } else {
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Image messages, auto-greet messages and text messages that failed to parse end here
            // and can be deleted.
            return true;
        }

    }

    /**
     * Keeps the adapter's list by reference, so later changes to that list are seen by
     * updateTimeView. Call it before binding rows after the first, or their timestamp lookup fails
     * and is hidden.
     */
    public void setMessages(List<Message> messages) {
        this.messages = messages;
    }

    /**
     * Binds one message. It derives the VIP levels, loads the avatar, sets the timestamp, resets
     * the optional views, sets the click listeners, and then dispatches on the content type.
     * isShowMessageClickEffect only controls whether links in the text respond.
     */
    public void bind2(final Message newMessage, final IMUserInfo userInfo, boolean isShowMessageClickEffect) {
        message = newMessage;
        int vipType=0;
        int headVipType = 0;
        messageView.setLinksClickable(isShowMessageClickEffect);
        MessageContent content = newMessage.getContent();
        // Custom messages carry their VIP levels in giftMsg. All other content, auto-greet
        // included, reads them from the sender's user-info extra.
        if (newMessage.getContent() instanceof CustomerMessage) {
            CustomerMessage customerMessage = (CustomerMessage) newMessage.getContent();
            if (customerMessage.getExtra() != null && customerMessage.getExtra().giftMsg != null) {
                vipType = customerMessage.getExtra().giftMsg.vipType;
                headVipType = customerMessage.getExtra().giftMsg.headVipType;
            }
        } else {
            if (newMessage.getContent().getUserInfo() != null
                    && newMessage.getContent().getUserInfo().getExtra() != null
                    && !newMessage.getContent().getUserInfo().getExtra().isEmpty()) {
                try {
                    // The extra is read as "vip,headVip". "2,3" gives 2 and 3. "2" sets vipType to
                    // 2, then index 1 throws and headVipType stays 0. A non-number leaves both at
                    // 0.
                    vipType = Integer.parseInt(newMessage.getContent().getUserInfo().getExtra().split(",")[0]);
                    headVipType = Integer.parseInt(newMessage.getContent().getUserInfo().getExtra().split(",")[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Rows are recycled, so every optional view is hidden here and the show* methods re-show
        // only what the current content needs.
        loadAvatar(userInfo);
        updateTimeView(newMessage);
        subMessageView.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
        giftView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        voiceSpeaker.setVisibility(View.GONE);
        if (voiceStatusView != null) {
            voiceStatusView.setVisibility(View.GONE);
        }
        setCoinVisible(false);
        // These listeners capture newMessage and are replaced on every bind. showJumpableText runs
        // later and may replace messageView's listener again, so this order matters.
        messageView.setOnClickListener(v -> {
            handleTextClick(newMessage, v);
        });
        contentGroup.setOnClickListener(v -> {
            handleVoiceClick(newMessage, v);
        });
        // Content types other than these four get no content rendering here, only the avatar, time
        // and reset above.
        if (content instanceof TextMessage) {
            showTextMessage((TextMessage) content, newMessage.getMessageId());
        } else if (content instanceof ImageMessage) {
            showImageMessage((ImageMessage) content);
        } else if (content instanceof CustomerMessage) {
            CustomerMessage customerMessage = (CustomerMessage) content;
            showCustomMessage(customerMessage.getContent(), customerMessage.getExtra(), newMessage.getMessageDirection(), vipType, headVipType);
        } else if (content instanceof CustomAutoGreetMessage) {
            CustomAutoGreetMessage customerMessage = (CustomAutoGreetMessage) content;
            // 发送时间以秒为单位
            long timeMsec = customerMessage.getExtra().giftMsg.sendTime;
            if (timeMsec > 0) {
                newMessage.setSentTime(timeMsec * 1000);
                // Recomputed because the first updateTimeView call above used the sent time from
                // before this change.
                updateTimeView(newMessage);
            }
            // Auto-greet messages are always passed as SEND, so the coin label, which needs
            // RECEIVE, never appears for them.
            showCustomMessage(customerMessage.getContent(), customerMessage.getExtra(), Message.MessageDirection.SEND, vipType, headVipType);
        }

        // Set last with the bound userInfo, which openUserInfo uses for the profile id.
        avatarView.setOnClickListener(v -> {
            openUserInfo(userInfo, v);
        });
    }

    /**
     * Routes a text tap by the CustomerMessage jumpKey. Named keys are tested in order, then
     * msgType -1 and -2, then more keys, so a message with jumpKey "user" and msgType -1 posts
     * "audio". Content that is not a CustomerMessage, or has no extra, throws on the cast or read
     * and lands in the catch.
     */
    private void handleTextClick(Message message, View v) {
        Log.d("TAG", "bind: ----serrr---只点到了文本--------");
        try {
            // Reads the holder's current message, not the parameter; both are the same object
            // after bind2.
            MessageContent finalContent2 = this.message.getContent();
            String jumpKey = ((CustomerMessage) finalContent2).getExtra().jumpKey;
            ClickMessage click = null;
            if ("familyAnn".equals(jumpKey)) {
                click = new ClickMessage("familyAnn",null,((CustomerMessage) finalContent2).getExtra().familyId,false);
            } else if ("family".equals(jumpKey)) {
                click = new ClickMessage("family",null,((CustomerMessage) finalContent2).getExtra().familyId,false);
            } else if ("createFamily".equals(jumpKey)) {
                click = new ClickMessage("createFamily",null,null,false);
            } else if ("familyPlaza".equals(jumpKey)) {
                click = new ClickMessage("familyPlaza",null,null,false);
            } else if ("familyRoom".equals(jumpKey)) {
                click = new ClickMessage("familyRoom",null,((CustomerMessage) finalContent2).getExtra().familyId,false);
            } else if ("familyApply".equals(jumpKey)) {
                click = new ClickMessage("familyApply",null,null,false);
            } else if ("url".equals(jumpKey)) {
                click = new ClickMessage("url", ((CustomerMessage) finalContent2).getExtra().url, null, false);
                // ChatStateEvent goes to the default EventBus straight away, even when the
                // fast-click check below drops the ClickMessage.
                if (((CustomerMessage) finalContent2).getExtra().notifyChatState) {
                    EventBus.getDefault().post(new ChatStateEvent());
                }
            } else if ("uploadUserHeaderPic".equals(jumpKey)) {
                click = new ClickMessage("uploadUserHeaderPic",null,null,false);
            } else if ("truePersonAuth".equals(jumpKey)) {
                click = new ClickMessage("truePersonAuth",null,null,false);
            } else if ("videoDating".equals(jumpKey)) {
                click = new ClickMessage("videoDating",null,null,false);
            } else if ("uploadRecord".equals(jumpKey)) {
                click = new ClickMessage("uploadRecord",null,null,false);
            }else if (((CustomerMessage) finalContent2).getExtra().giftMsg.msgType == -1) {//去语音
                click = new ClickMessage("audio");
            }else if (((CustomerMessage) finalContent2).getExtra().giftMsg.msgType == -2) { //去视频
                // A recommended video card produces no event, so tapping it does nothing.
                if (!((CustomerMessage) finalContent2).getExtra().isRecommend) {
                    click = new ClickMessage("video");
                }
            } else if ("user".equals(jumpKey)) {
                click = new ClickMessage("user", null, ((CustomerMessage) finalContent2).getExtra().targetId, false);
            } else if ("mfChat".equals(jumpKey)) {
                CustomExtra extra = ((CustomerMessage) finalContent2).getExtra();
                click = new ClickMessage("mfChat", extra.targetId,extra.chatParam, extra.chatFlag);
            } else if ("mfChatGift".equals(jumpKey)) {
                CustomExtra extra = ((CustomerMessage) finalContent2).getExtra();
                click = new ClickMessage("mfChatGift", extra.targetId,extra.chatParam, extra.chatFlag);
            } else if ("mfOfflineRemind".equals(jumpKey)) {
                click = new ClickMessage("mfOfflineRemind");
            } else if ("videoDatingList".equals(jumpKey)) {
                click = new ClickMessage("videoDatingList");
            } else if ("vip_center".equals(jumpKey)) {
                click = new ClickMessage("vip_center");
            } else if ("personal_dress".equals(jumpKey)) {
                click = new ClickMessage("personal_dress");
            }else if(MessageTypeChecker.isCustomerVoiceMessage(message) || MessageTypeChecker.isAutoGreetVoiceMessage(message)){
                contentGroup.performClick();
                return;
            }
            if (click != null) {
                // Debounces repeated taps. Events are posted only when AppContextUtil does not
                // report a fast click.
                if(!AppContextUtil.isFastClick(new long[0])){
                    EventBus2.getInstance().post(click);
                }
            }
            AppLog.log("mmmm", "jumpKey is" + jumpKey);
        } catch (Exception e) {
            // Content that is not a CustomerMessage reaches this block, and voice messages are
            // still forwarded to the bubble so playback works.
            AppLog.log("mmmm", "点击失败:" + e);
            if(MessageTypeChecker.isCustomerVoiceMessage(message) || MessageTypeChecker.isAutoGreetVoiceMessage(message)){
                contentGroup.performClick();
            }
        }
    }

    /**
     * Handles a tap on the bubble; only voice messages do anything. It is blocked in a live room
     * and during a call. Own and auto-greet voices toggle playback directly. Others' voices toggle
     * playback if already read. Unread ones are marked listened and cached as read, and a
     * "voice_click" event carries the uid, adapter position and payload to the subscriber.
     */
    private void handleVoiceClick(Message message, View v) {
        try {
            if(ActivityStackHelper.isInLiveRoom()){ // 直播间聊天区不可以点击
                AppContextUtil.showToast("直播间内无法使用此功能");
                return;
            }
            if (ChatCallManager.getInstance().isCalling()) { //通话中，无法使用
                AppContextUtil.showToast("通话中，无法使用此功能");
                return;
            }
            ClickMessage click = null;
            if(MessageTypeChecker.isCustomerVoiceMessage(message) || MessageTypeChecker.isAutoGreetVoiceMessage(message)){
                GiftMsgInfo giftMsgInfo = null;
                if(MessageTypeChecker.isCustomerVoiceMessage(message)){
                    CustomExtra customExtra = ((CustomerMessage)message.getContent()).getExtra();
                    giftMsgInfo = customExtra.giftMsg;
                }else{ // CustomAutoGreetMessage
                    CustomExtra customExtra = ((CustomAutoGreetMessage)message.getContent()).getExtra();
                    giftMsgInfo = customExtra.giftMsg;
                }

                // Auto-greet voices follow the own-voice path whoever the sender is.
                if(TextUtils.equals(message.getSenderUserId(), UserInfoConfig.getInstance().id) || MessageTypeChecker.isAutoGreetVoiceMessage(message)){//自己的语音
                    if(null == giftMsgInfo.voiceCompanion){
                        // The companion is created on first tap and kept on giftMsgInfo, so later
                        // binds and taps reuse its playing and loading state.
                        giftMsgInfo.voiceCompanion = new IMVoiceMsgCompanion(-1, message.getMessageId(), message.getSenderUserId(), giftMsgInfo.voiceUrl, giftMsgInfo.voiceUrl,
                                1, message.getReceivedTime());
                    }else{
                        // A voiceUrl without "http" is treated as a local file path and copied
                        // into the companion when it has none.
                        if(MessageTypeChecker.isCustomerVoiceMessage(message) && TextUtils.isEmpty(giftMsgInfo.voiceCompanion.getLocalPath())
                                && !TextUtils.isEmpty(giftMsgInfo.voiceUrl) && !giftMsgInfo.voiceUrl.contains("http")){
                                giftMsgInfo.voiceCompanion.setLocalPath(giftMsgInfo.voiceUrl);
                        }
                    }

                    if(giftMsgInfo.voiceCompanion.isPlaying()){
                        VoicePlayManager.VoicePlayer.getInstance().stop();
                    }else{
                        VoicePlayManager.VoicePlayer.getInstance().play(new IMVoiceMsgCompanion[]{giftMsgInfo.voiceCompanion});
                        String voicePath = giftMsgInfo.voiceCompanion.getLocalPath();
                        // For a customer voice with no local path, or any path without "wav", the
                        // path is cleared and the voice reported as read. For example a path
                        // "a.mp3" is reported, and "a.wav" on a customer voice is not.
                        if((MessageTypeChecker.isCustomerVoiceMessage(message) && TextUtils.isEmpty(voicePath)) || !voicePath.contains("wav")){
                            giftMsgInfo.voiceCompanion.setLocalPath("");
                            List<IMVoiceMsgCompanion> companions = new ArrayList<>();
                            companions.add(giftMsgInfo.voiceCompanion);
                            MessageReadReporter.report(companions, false);
                        }
                    }
                }else{
                    // A readStatus other than 0 counts as already read; 0 takes the unread branch
                    // below.
                    final int readStatus = giftMsgInfo.voiceCompanion.getReadStatus();
                    if(0 != readStatus){//已读语音
                        Log.d("TAG", "bind() called with: 点击了一条已读读语音消息");
                        if(giftMsgInfo.voiceCompanion.isPlaying()){
                            VoicePlayManager.VoicePlayer.getInstance().stop();
                        }else{
                            VoicePlayManager.VoicePlayer.getInstance().play(new IMVoiceMsgCompanion[]{giftMsgInfo.voiceCompanion});
                            List<IMVoiceMsgCompanion> companions = new ArrayList<>();
                            companions.add(giftMsgInfo.voiceCompanion);
                            MessageReadReporter.report(companions, false);
                        }
                    }else{
                        Log.d("TAG", "bind() called with: 点击了一条未读语音消息");
                        // Marked listened before showVoiceMessage, so the unread dot is hidden in
                        // the same pass.
                        giftMsgInfo.voiceCompanion.setListened(true);
                        showVoiceMessage(giftMsgInfo);
                        // The cache receives a copy whose readStatus is set to 1.
                        IMVoiceMsgCompanion msgVo = giftMsgInfo.voiceCompanion.copy();
                        msgVo.setReadStatus(1);

                        CompanionCache cache = new CompanionCache();
                        cache.update(msgVo);

                        // Playback of an unread voice is left to the subscriber of this event,
                        // which gets the adapter position so it can refresh the row.
                        click = new ClickMessage("voice_click", message.getUId(), getAdapterPosition(), giftMsgInfo);
                    }
                }
            }
            // Non-voice messages leave click null, so nothing is posted.
            if (click != null) {
                if(!AppContextUtil.isFastClick(new long[0])){
                    EventBus2.getInstance().post(click);
                }
            }
        } catch (Exception e) {
            AppLog.log("mmmm", "点击失败:" + e);
        }
    }

    /**
     * Opens the profile through ARouter only in private conversations. The Me holder opens the
     * current user's id, and this holder opens the bound userInfo's uid.
     */
    private void openUserInfo(IMUserInfo userInfo, View v) {
        // 只有单聊，才能跳转到用户详情页，群聊和聊天室中不需要
        if (message.getConversationType() != Conversation.ConversationType.PRIVATE) {
            return;
        }
        if (this instanceof MeMessageHolder) {
            ARouter.getInstance().build("/chat/OtherInfoActivity").
                    withString("USER_ID", UserInfoConfig.getInstance().id).navigation();
        } else {
            ARouter.getInstance().build("/chat/OtherInfoActivity").
                    withString("USER_ID", userInfo.uid).navigation();
        }
    }

    /**
     * Transparent when the bubble holds an image URI, so no bubble frame is drawn around the
     * picture. Subclasses override this for their own bubble drawable.
     */
    protected Drawable getBubbleBackground(boolean isTransparent) {
        return isTransparent ? new ColorDrawable(Color.TRANSPARENT) : AppContextUtil.getResources().getDrawable(R.drawable.bg_talk_others);
    }

    /**
     * -2 is WRAP_CONTENT. New params replace the layout's own, so RIGHT_OF rlAvatar must be added
     * again or the bubble would sit on the avatar. Gives 3dp margins and vertical padding only,
     * and is used with the default bubble.
     */
    private void applyCompactLayout() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
        params.setMargins(AppContextUtil.dp2px(3), AppContextUtil.dp2px(3), 0, 0);
        params.addRule(RelativeLayout.RIGHT_OF, R.id.rlAvatar);
        contentGroup.setLayoutParams(params);
        contentGroup.setPadding(0, AppContextUtil.dp2px(3), 0, AppContextUtil.dp2px(3));
    }

    /**
     * Like applyCompactLayout but with 1dp margins and 5dp side padding. It is applied only once a
     * VIP bubble bitmap has loaded.
     */
    private void applyPaddedLayout() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
        params.setMargins(AppContextUtil.dp2px(1), AppContextUtil.dp2px(1), 0, 0);
        params.addRule(RelativeLayout.RIGHT_OF, R.id.rlAvatar);
        contentGroup.setLayoutParams(params);
        contentGroup.setPadding(
                AppContextUtil.dp2px(5),
                AppContextUtil.dp2px(3),
                AppContextUtil.dp2px(5),
                AppContextUtil.dp2px(3));
    }

    /**
     * The first row always shows its time. Later rows show it only when the gap to the previous
     * message passes MESSAGE_TIME_GAP. Any exception, such as the list not being set or being out
     * of range, hides the time.
     */
    private void updateTimeView(Message msg) {
        try {
            // Position 0 has no previous message, so the list is not touched.
            Message lastMessage = getAdapterPosition() == 0 ? null : messages.get(getAdapterPosition() - 1);
            if (lastMessage != null) {
                if (TimeUtils.isOverInterval(msg.getSentTime(), lastMessage.getSentTime(), MESSAGE_TIME_GAP)) {
                    timeView.setVisibility(View.VISIBLE);
                    timeView.setText(TimeUtils.formatTime(msg.getSentTime(), AppContextUtil.getContext()));
                } else {
                    timeView.setVisibility(View.GONE);
                }
            } else {
                timeView.setVisibility(View.VISIBLE);
                timeView.setText(TimeUtils.formatTime(msg.getSentTime(), AppContextUtil.getContext()));
            }
        } catch (Exception e) {
            timeView.setVisibility(View.GONE);
        }
    }

    /**
     * The Me holder uses the current user's picture and this holder uses userInfo.headPic. A null
     * userInfo throws inside the try and is ignored, leaving the URL null so the default avatar is
     * set.
     */
    private void loadAvatar(IMUserInfo userInfo) {
        String strUrl = null;
        try {
            if (this instanceof MeMessageHolder) {
                strUrl = UserInfoConfig.getInstance().headPic;
            } else
                strUrl = userInfo.headPic;
        } catch (Exception e) {

        }
        // With a URL the loader shows the default avatar while loading and on error.
        if (strUrl != null) {
            avatarView.setVisibility(View.VISIBLE);
            CoreImageLoader.getInstance().newRequest().placeholder(R.drawable.user_default_round).error(R.drawable.user_default_round).load(strUrl).into(context, avatarView);
        } else {
            avatarView.setImageResource(R.drawable.user_default_round);
        }
    }

    /**
     * 显示图片内容
     */
    private void showImageContent(GiftMsgInfo giftMsgInfo, ImageView imageView){
        // Shows the image and hides the text bubble's parent. Inline base64 data wins over
        // imageUri. A null payload hides both.
        if (giftMsgInfo != null) {
            LogUtils.debug("Base64ImageHandler", "当前 UI 显示的图片，imageData : " + giftMsgInfo.imageData);
            LogUtils.debug("Base64ImageHandler", "当前 UI 显示的图片，imageUri : " + giftMsgInfo.imageUri);
            imageView.setVisibility(View.VISIBLE);
            ((View) messageView.getParent()).setVisibility(View.GONE);
            if (!TextUtils.isEmpty(giftMsgInfo.imageData)) {
                ImageLoadUtils.loadBase64Image(context, giftMsgInfo.imageData, imageView);
            } else {
                ImageLoader.getInstance().loadWithPlaceholder(context, imageView, giftMsgInfo.imageUri, Integer.valueOf(R.drawable.icon_loading), Integer.valueOf(R.drawable.icon_loading));
            }
        } else {
            imageView.setVisibility(View.GONE);
            ((View) messageView.getParent()).setVisibility(View.GONE);
        }
    }

    /**
     * Shows the local URI, else the remote URI, else the image URL found in the extra JSON. Each
     * shown case also hides the text bubble.
     */
    private void showImageMessage(ImageMessage imageMessage) {
        Uri imgLocalUri = imageMessage.getLocalUri();
        Uri imgRemoteUri = imageMessage.getRemoteUri();
        if (imgLocalUri != null) {
            imageView.setVisibility(View.VISIBLE);
            ((View) messageView.getParent()).setVisibility(View.GONE);
            CoreImageLoader.getInstance().newRequest().load(imgLocalUri.toString()).placeholder(R.drawable.icon_loading).into(context, imageView);
        } else if (imgRemoteUri != null) {
            imageView.setVisibility(View.VISIBLE);
            ((View) messageView.getParent()).setVisibility(View.GONE);
            CoreImageLoader.getInstance().newRequest().load(imgRemoteUri.toString()).placeholder(R.drawable.icon_loading).into(context, imageView);
        } else {
            String imgSrc = "";
            String extra = imageMessage.getExtra();
            if (!TextUtils.isEmpty(extra)) {
                // If the extra parses but has no image, or fails to parse, nothing is shown and
                // imageView stays hidden from the bind reset.
                try {
                    MessageExtraInfo userInfo = new Gson().fromJson(extra, MessageExtraInfo.class);
                    if (userInfo != null) {
                        if (userInfo.getData() != null && userInfo.getData().getImage() != null) {
                            imgSrc = userInfo.getData().getImage().getUrl();
                            imageView.setVisibility(View.VISIBLE);
                            ((View) messageView.getParent()).setVisibility(View.GONE);
                            CoreImageLoader.getInstance().newRequest().load(imgSrc).placeholder(R.drawable.icon_loading).into(context, imageView);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // With no URI and no extra there is nothing to load, so the row shows neither
                // image nor text.
                LogUtils.log("showImageMessage", "缺少图片地址，不会显示", true);
                imageView.setVisibility(View.GONE);
                ((View) messageView.getParent()).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Text messages always show the text bubble and hide the image, and their content goes through
     * showPlainText.
     */
    private void showTextMessage(TextMessage content, int messageId) {
        ((View) messageView.getParent()).setVisibility(View.VISIBLE);
        imageView.setVisibility(View.GONE);
        showPlainText(content.getContent());
    }

    /**
     * Renders a custom or auto-greet payload. With giftMsg it sets the VIP logo and bubble style,
     * then chooses voice, image, jump text, gift or text by msgType. Without giftMsg it shows jump
     * text or plain text. Any exception falls back to plain content.
     */
    private void showCustomMessage(String content, CustomExtra customExtra, Message.MessageDirection direction, int vipType, int headVipType) {
        ((View) messageView.getParent()).setVisibility(View.VISIBLE);
        AppLog.log("mmmm", "系统消息：" + content + " , extra: " + customExtra);
        if (customExtra != null) {
            try {
                if (customExtra.giftMsg != null) {
                    // vip logo icon
                    if (!AppConfig.getInstance().isCheckMode()){
                        // vipType 1 or 4 shows the month icon, 2 the season icon and 3 the year
                        // icon; any other value hides the logo.
                        if (vipType == 1||vipType==4) {
                            vipLogoView.setVisibility(View.VISIBLE);
                            vipLogoView.setImageResource(R.drawable.icon_vip_month);
                        } else if (vipType == 2) {
                            vipLogoView.setVisibility(View.VISIBLE);
                            vipLogoView.setImageResource(R.drawable.icon_vip_season);
                        } else if (vipType == 3) {
                            vipLogoView.setVisibility(View.VISIBLE);
                            vipLogoView.setImageResource(R.drawable.icon_vip_year);
                        } else {
                            vipLogoView.setVisibility(View.GONE);
                        }
                    }


                    // Bubbles are indexed from headVipType - 1, so headVipType 1 picks bubble 0.
                    // The branch below requires headVipType > 0.
                    LocalBean.MbListDTO msgBubble = MsgBubbleCache.getBubble(headVipType - 1);
                    //有气泡的情况
                    if (vipType != 0 && headVipType > 0
                            && (customExtra.giftMsg.imageUri == null || customExtra.giftMsg.imageUri.isEmpty())
                            && msgBubble != null) {
                        // The bubble image loads asynchronously. Layout and background are applied
                        // in the callback, while the text and speaker colors below apply at once.
                        ImageLoader.getInstance().loadDrawable(context, msgBubble.leftImg9, Integer.MIN_VALUE, Integer.MIN_VALUE, new SimpleImageTarget() {
                            @Override
                            public void onResourceReady(Drawable drawable) {
                                super.onResourceReady(drawable);
                                if (drawable != null && drawable instanceof BitmapDrawable) {
                                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                                    applyPaddedLayout();
                                    // The bitmap is wrapped again with the app's resources before
                                    // it becomes the bubble background.
                                    contentGroup.setBackgroundDrawable(new android.graphics.drawable.BitmapDrawable(AppContextUtil.getResources(), bitmap));
                                }
                            }
                        });
                        messageView.setTextColor(Color.parseColor(msgBubble.color));
                        //设置语音气泡颜色
                        voiceSpeaker.setColor(Color.parseColor(msgBubble.color));
                    } else {
                        messageView.setTextColor(AppContextUtil.getColor(R.color.rong_text_color_333333));
                        //设置语音气泡颜色
                        voiceSpeaker.setColor(AppContextUtil.getColor(R.color.rong_text_color_333333));
                        // The default style uses the compact layout and a transparent bubble when
                        // an image URI is present.
                        applyCompactLayout();
                        contentGroup.setBackgroundDrawable(getBubbleBackground(customExtra.giftMsg.imageUri != null && !customExtra.giftMsg.imageUri.isEmpty() ? true : false));
                    }

                    // msgType 3 is voice or image, 22 is jump text, 6 and 5 are voice, text or
                    // image, and 5 may also show a coin. Every other type goes through the gift or
                    // plain-text branch.
                    if ((customExtra.giftMsg.msgType == 3) && customExtra.giftMsg.isVoice()) {// 语音
                        showVoiceMessage(customExtra.giftMsg);
                    } else if ((customExtra.giftMsg.msgType == 3) && !customExtra.giftMsg.isText()) {// 图片
                        showImageContent(customExtra.giftMsg, imageView);
                    } else if(customExtra.giftMsg.msgType == 22) {
                        showJumpableText(content, customExtra.giftMsg.jumpInfos);
                    } else if (customExtra.giftMsg.msgType == 6) {
                        if(customExtra.giftMsg.isVoice()) { // 语音
                            showVoiceMessage(customExtra.giftMsg);
                        }else if ( customExtra.giftMsg.isText() ){ // 文本
                            showPlainText(customExtra.giftMsg.content);
                        }else{ // 图片
                            showImageContent(customExtra.giftMsg, imageView);
                        }
                    } else if (customExtra.giftMsg.msgType == 5) {
                        if (customExtra.giftMsg.isVoice()) { // 语音
                            showVoiceMessage(customExtra.giftMsg);
                        } else if (customExtra.giftMsg.isText()) { // 文本
                            showPlainText(customExtra.giftMsg.content);
                        } else {// 图片
                            showImageContent(customExtra.giftMsg, imageView);
                        }

                        // The coin label is shown only for received messages and only when
                        // AppConfig's isKsChannel flag is off.
                        if (direction == Message.MessageDirection.RECEIVE && !AppConfig.getInstance().isKsChannel) {
                                setCoinVisible(true);
                                if (coinView != null) {
                                    // coin is parsed as a float. "0" hides the label, and "12"
                                    // shows "+12" followed by the gold_bean string. A non-numeric
                                    // coin throws, and the outer catch shows plain content
                                    // instead.
                                    if (Float.valueOf(customExtra.giftMsg.coin) <= 0) {
                                        setCoinVisible(false);
                                    } else {
                                        coinView.setText("+" + customExtra.giftMsg.coin + context.getResources().getString(R.string.gold_bean));
                                        // Status -1 selects the alternative bean icon; the same
                                        // status rule picks the gift icon below.
                                        if (customExtra.giftMsg.status == -1) {
                                            coinView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_talk_beans_guoqi, 0, 0, 0);
                                        } else {
                                            coinView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_talk_beans_nor, 0, 0, 0);
                                        }
                                    }
                                }
                        }
                    } else {
                        setCoinVisible(false);

                        // Gift messages show a 25dp icon and store the chosen drawable id as a
                        // string tag. Other rows reset the tag to null.
                        if (MessageTypeChecker.isGiftMessage(customExtra)) {
                            giftView.setVisibility(View.VISIBLE);

                            RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) giftView.getLayoutParams();
                            layout.width = AppContextUtil.dp2px(25);
                            layout.height = AppContextUtil.dp2px(25);
                            giftView.setLayoutParams(layout);

                            if (customExtra.giftMsg.status == -1) {
                                giftView.setTag(R.drawable.icon_talk_gift_guoqi + "");
                                giftView.setImageResource(R.drawable.icon_talk_gift_guoqi);
                            } else {
                                giftView.setTag(R.drawable.btn_talk_gift_nor + "");
                                giftView.setImageResource(R.drawable.btn_talk_gift_nor);
                            }
                            showPlainText(customExtra.giftMsg.content);

                        } else {
                            giftView.setTag(null);
                            // msgType 11 with giftInfo shows a 39dp gift image loaded from
                            // giftInfo.imageUrl. A gift background replaces the bubble only for
                            // non-VIP senders when giftInfo.background is set. showGiftMessage
                            // supplies the text.
                            if (customExtra.giftMsg.msgType == 11 && customExtra.giftInfo != null) {
                                if (!TextUtils.isEmpty(customExtra.giftInfo.background) && vipType==0) {
                                    contentGroup.setBackgroundDrawable(AppContextUtil.getResources().getDrawable(direction == Message.MessageDirection.RECEIVE ? R.drawable.bg_talk_others_gift : R.drawable.bg_talk_me_gift));
                                }
                                giftView.setImageDrawable(null);

                                RelativeLayout.LayoutParams giftViewLp = (RelativeLayout.LayoutParams) giftView.getLayoutParams();
                                giftViewLp.width = AppContextUtil.dp2px(39);
                                giftViewLp.height = AppContextUtil.dp2px(39);
                                giftView.setLayoutParams(giftViewLp);
                                giftView.setVisibility(View.VISIBLE);
                                ImageLoader.getInstance().load(giftView.getContext(), giftView, customExtra.giftInfo.imageUrl);//显示礼物图片
                                showGiftMessage(customExtra.giftInfo, vipType, headVipType);
                            } else {
                                giftView.getVisibility();
                                // The message content is preferred, and giftMsg.content is used
                                // only when content is empty.
                                showPlainText(TextUtils.isEmpty(content) ? customExtra.giftMsg.content : content);
                            }
                        }
                    }
                } else {
                    // With no giftMsg and empty content the text view keeps whatever it showed
                    // before.
                    if (!TextUtils.isEmpty(content)) {
                        if (customExtra.jumpInfos != null) {
                            showJumpableText(content, customExtra.jumpInfos);
                        } else {
                            showPlainText(content);
                        }
                    }
                }
            } catch (Exception ex) {
                Logger.e(ex, ex.getMessage() == null ? "null" : ex.getMessage());
                showPlainText(content);
            }
        } else {
            showPlainText(content);
        }
    }

    /**
     * Creates the companion when missing; its sixth constructor argument is 1 when the current
     * user sent the message and 0 otherwise. It then syncs the speaker animation with isPlaying
     * and the progress bar with isLoading. The unread dot shows only when the voice is not
     * listened and readStatus is not 1.
     */
    private void showVoiceMessage(final GiftMsgInfo giftMsgInfo){
        voiceSpeaker.setVisibility(View.VISIBLE);
        if(null == giftMsgInfo.voiceCompanion){
            giftMsgInfo.voiceCompanion = new IMVoiceMsgCompanion(-1, message.getMessageId(), message.getSenderUserId(), giftMsgInfo.voiceUrl, giftMsgInfo.voiceUrl,
                    TextUtils.equals(message.getSenderUserId(), UserInfoConfig.getInstance().id) ? 1 : 0, message.getReceivedTime());
        }else{
            // The same local-path rule as in handleVoiceClick, so a bind after recording plays
            // from the file.
            if(MessageTypeChecker.isCustomerVoiceMessage(message) && TextUtils.isEmpty(giftMsgInfo.voiceCompanion.getLocalPath())
                    && !TextUtils.isEmpty(giftMsgInfo.voiceUrl) && !giftMsgInfo.voiceUrl.contains("http") ){
                giftMsgInfo.voiceCompanion.setLocalPath(giftMsgInfo.voiceUrl);
            }
        }
        if(giftMsgInfo.voiceCompanion.isPlaying()){
            voiceSpeaker.startAnimation();
        }else{
            voiceSpeaker.stopAnimation();
        }

        if(giftMsgInfo.voiceCompanion.isLoading()){
            progressBar.setVisibility(View.VISIBLE);
        }else{
            progressBar.setVisibility(View.GONE);
        }

        if (null != voiceStatusView) {
            if (giftMsgInfo.voiceCompanion.isListened()) {
                voiceStatusView.setVisibility(View.GONE);
            }else{
                if(giftMsgInfo.voiceCompanion.getReadStatus() == 1){//已读语音
                    voiceStatusView.setVisibility(View.GONE);
                }else{
                    voiceStatusView.setVisibility(View.VISIBLE);
                }
            }
        }

        ((View) messageView.getParent()).setVisibility(View.VISIBLE);
        // The text is the duration, a quote mark, and one space per second. "3" becomes 3" plus
        // three spaces. The spaces go before the number for own and auto-greet voices and after it
        // for others. voiceDuration must be an integer string, or parseInt throws.
        StringBuilder builder = new StringBuilder(giftMsgInfo.voiceDuration + "\"");
        int length = Integer.parseInt(giftMsgInfo.voiceDuration);
        for(int i=0; i < length; i++){
            if(TextUtils.equals(message.getSenderUserId(), UserInfoConfig.getInstance().id)
                    || MessageTypeChecker.isAutoGreetVoiceMessage(message)){
                builder.insert(0, " ");
            }else{
                builder.append(" ");
            }
        }

        messageView.setText(builder.toString());
    }

    /**
     * 控制金币的显示隐藏
     */
    private void setCoinVisible(boolean isVisible) {
        // The tvCoin view may be absent from this layout, so a null coinView is skipped.
        if(coinView != null) {
            if(isVisible) {
                coinView.setVisibility(View.VISIBLE);
            } else {
                coinView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * sendType 2 keeps a fixed main text and writes the gift line to the sub-message view. Any
     * other sendType writes the gift line to the main text. For name "Rose" and count 3 the line
     * is the prefix plus "Rose x3". The first span covers the prefix and the second covers the
     * rest.
     */
    private void showGiftMessage(GiftInfo giftInfo, int vipLevel, int headVipLevel) {
        LogUtils.debug("TAG", "showGiftMessage: ----sdfsddddf----------"+vipLevel+","+headVipLevel);
        // The same bubble index rule as showCustomMessage: headVipLevel 1 maps to bubble 0.
        LocalBean.MbListDTO msgBubble = MsgBubbleCache.getBubble(headVipLevel - 1);
        if (giftInfo.sendType == 2) {
            messageView.setText(AppContextUtil.getString(R.string.send_msg_lucky_box));
            // VIP senders with a cached bubble get its color on both spans. Otherwise the prefix
            // and the gift name get two fixed colors.
            boolean isColor = vipLevel != 0 && headVipLevel > 0 && msgBubble != null;
            String prefix = AppContextUtil.getString(R.string.send_lucky_box_gift2);
            String content = prefix + giftInfo.name + " x" + giftInfo.count;

            SpannableString temp = new SpannableString(content);
            if (isColor) { //vip 等级颜色替换
                temp.setSpan(new ForegroundColorSpan(Color.parseColor(msgBubble.color)), 0, prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                temp.setSpan(new ForegroundColorSpan(Color.parseColor(msgBubble.color)), prefix.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The sub view's text color is set only in the VIP case.
                subMessageView.setTextColor( Color.parseColor(msgBubble.color));
            } else {
                temp.setSpan(new ForegroundColorSpan(AppContextUtil.getColor(R.color.rong_text_color_333333)), 0, prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                temp.setSpan(new ForegroundColorSpan(AppContextUtil.getColor(R.color.rong_list_gift)), prefix.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            subMessageView.setText(temp);
            subMessageView.setVisibility(View.VISIBLE);
        } else {
            boolean isColor = vipLevel != 0 && headVipLevel > 0 && msgBubble != null;
            String prefix = AppContextUtil.getString(R.string.send_out);
            String value = prefix + giftInfo.name + " x" + giftInfo.count;
            SpannableString temp = new SpannableString(value);
           if (isColor) { //vip 等级颜色替换
                temp.setSpan(new ForegroundColorSpan(Color.parseColor(msgBubble.color)), 0, prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                temp.setSpan(new ForegroundColorSpan(Color.parseColor(msgBubble.color)), prefix.length(), value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                subMessageView.setTextColor( Color.parseColor(msgBubble.color));
            } else {
                temp.setSpan(new ForegroundColorSpan(AppContextUtil.getColor(R.color.rong_text_color_333333)), 0, prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                temp.setSpan(new ForegroundColorSpan(AppContextUtil.getColor(R.color.rong_list_gift)), prefix.length(), value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            messageView.setText(temp);
        }


    }

    /**
     * With exactly one jump target the whole text is a single link whose tap posts that target.
     * With several, or none, spans are built per target and the view-level listener is removed, so
     * a span tap is not also handled by the bind2 text handler.
     */
    private void showJumpableText(String msg, List<MessageJumpInfo> infos) {
        boolean showAsSingle = infos.size() == 1;
        if (showAsSingle) {
            showPlainText(msg);
            messageView.setOnClickListener(v -> onJumpItemClick(infos, v));
        } else {
            messageView.setOnClickListener(null);

            CharSequence charSequence = RoomMessageSpans.MessageSpanBuilder.build(msg, infos, messageView, 0, new PartClickListener() {
                @Override
                public void onClick(@org.jetbrains.annotations.NotNull MessageJumpInfo info) {
                    ClickMessage click = null;
                    // Only the listed types post an event; any other span type does nothing when
                    // tapped.
                    if (info.type.equals("family")) {
                        click = new ClickMessage("family",null,info.value,false);
                    }else if (info.type.equals("familyRoom")) {
                        click = new ClickMessage("familyRoom",null,info.value,false);
                    }else if ("truePersonAuth".equals(info.type)) {
                        click = new ClickMessage("truePersonAuth",null,null,false);
                    }else if ("videoDating".equals(info.type)) {
                        click = new ClickMessage("videoDating",null,null,false);
                    }else if (info.type.equals("familyAnn")) {
                        click = new ClickMessage("familyAnn",null,info.value,false);
                    }else if (info.type.equals("familyInvite")) {
                        // Family invites carry the link and id, and the info's value travels as
                        // messageText.
                        click = new ClickMessage("familyInvite", info.link ,info.id, false);
                        click.messageText = info.value;
                    }else if ("videoDatingList".equals(info.type)) {
                        click = new ClickMessage("videoDatingList",null,null,false);
                    }

                    if (click != null) {
                        EventBus2.getInstance().post(click);
                    }
                }
            });
            messageView.setText(charSequence);
        }
    }

    /**
     * Uses only the first item. A "user" type carries its id, and any other type is posted with
     * the type alone.
     */
    private static void onJumpItemClick(List items, View v) {
        ClickMessage click;

        if ("user".equals(((MessageJumpInfo) items.get(0)).type))
            click = new ClickMessage("user", null, ((MessageJumpInfo) items.get(0)).id, false);
        else
            click = new ClickMessage(((MessageJumpInfo) items.get(0)).type);
        EventBus2.getInstance().post(click);
    }


    /**
     * 普通文本消息
     *
     * @param content 文本内容
     */
    private void showPlainText(String content) {
        // Private chats get emoji parsing only. Other conversations render the text as HTML, with
        // inline images sized through TextImageGetter with a 120dp value.
        if (message.getConversationType() == Conversation.ConversationType.PRIVATE) {
            messageView.setText(EmojiParser.parse(content));
        } else {
            SpannableString spanString = HtmlTextUtils.fromHtml(context, content, new TextImageGetter(messageView, AppContextUtil.dp2px(120)), null);
            messageView.setText(spanString);
        }
    }

    /**
     * The listener receives the bubble as anchor, the menu items, whether copy is offered, the
     * message, and its trimmed text.
     */
    public interface LongClickListener {
        void onLongClick(View targetView, List<String> items, boolean enableCopy, Message _message, String messageText);
    }


}
