package com.lormedex.social.gift;

import android.annotation.SuppressLint;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.gj.basemodule.api.ApiManager;
import com.gj.basemodule.api.ApiUrls;
import com.gj.basemodule.base.BaseMFragmentActivity;
import com.gj.rong.event.OnPkgGiftChangedEvent;
import com.gj.rong.gift.GiftBottomSheetFragment;
import com.gj.rong.room.model.RoomMember;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lormedex.calridex.live.model.LiveGift;
import com.lormedex.calridex.live.model.LiveRoomGifts;
import com.lormedex.calridex.live.model.event.GiftPanelConsumeBalanceEvent;
import com.lormedex.calridex.live.model.event.GiftPanelRefreshPackageEvent;
import com.lormedex.calridex.recharge.RechargeActivity;
import com.zenlemex.chatpay.common.ui.PayDialogHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.zenlemex.core.network.exception.ApiException;
import tv.zenlemex.core.util.AppContextUtil;

/**
 * The live room's gift panel (ShowGiftPanelEvent): a GiftBottomSheetFragment over the room with
 * the room's gifts (getRoomGiftsUrl, with the balance and the mic users as receivers) and the
 * backpack (getPackageInfo); sending lowers the balance or the backpack count on the server, and
 * a short balance opens the recharge prompt.
 */
public final class LiveGiftPanel implements GiftBottomSheetFragment.OnGiftActionListener {

    public static final String TAG = "live_gift_panel";
    /** Sends a gift (or a backpack gift, with pkgItemsetId) in a live room. */
    public static final String SEND_GIFT = "/roomV5/sendGift";
    /** Not enough coins. */
    public static final int NO_COINS = 10013;

    private static final Gson GSON = new Gson();

    private final FragmentActivity activity;
    private final String rid;
    private final GiftBottomSheetFragment panel;

    private LiveGiftPanel(FragmentActivity activity, String rid, GiftBottomSheetFragment panel) {
        this.activity = activity;
        this.rid = rid;
        this.panel = panel;
    }

    /** Shows the room's gift panel on the tab position (0 gifts, 1 backpack), adding it the first time. */
    public static GiftBottomSheetFragment show(FragmentActivity activity, String rid, int position) {
        FragmentManager fm = activity.getSupportFragmentManager();
        // Looked up by TAG, so repeated calls reuse one panel instead of adding another.
        GiftBottomSheetFragment panel = (GiftBottomSheetFragment) fm.findFragmentByTag(TAG);
        if (panel == null) {
            panel = new GiftBottomSheetFragment();
            panel.setAutoShow(true);
            // Committed now so the fragment is attached before the calls below. State loss is
            // allowed so an add after onSaveInstanceState doesn't throw, but that add is then not
            // restored.
            fm.beginTransaction().add(android.R.id.content, panel, TAG).commitNowAllowingStateLoss();
        }
        // A new controller replaces the listener on each call, so sends use the rid of the latest
        // show.
        LiveGiftPanel controller = new LiveGiftPanel(activity, rid, panel);
        panel.setListener(controller);
        panel.setCurrentTab(position);
        panel.showPanel();
        // The panel opens first and fills in when the requests return.
        controller.load();
        return panel;
    }

    @SuppressLint("CheckResult")
    void load() {
        Map<String, String> params = new HashMap<>();
        params.put("rid", rid);
        ApiManager.getInstance().post(ApiUrls.getRoomGiftsUrl, params).subscribe(data -> {
            JsonObject object = data.getAsJsonObject();
            LiveRoomGifts gifts = GSON.fromJson(object, LiveRoomGifts.class);
            // Null when the response has no micUsers.
            List<RoomMember> micUsers = GSON.fromJson(object.get("micUsers"), new TypeToken<List<RoomMember>>() {
            }.getType());
            // The backpack is fetched after the room gifts, so both reach the panel in one
            // refresh.
            ApiManager.getInstance().post(ApiUrls.getPackageInfo, new HashMap<>()).subscribe(pkg -> {
                gifts.pkgGifts = GSON.fromJson(pkg.getAsJsonObject().get("gifts"), new TypeToken<List<LiveGift>>() {
                }.getType());
                panel.setGiftList(gifts);
                panel.setReceivers(micUsers);
                panel.refresh();
            }, e -> {
                // A failed backpack request still shows the room gifts and receivers.
                e.printStackTrace();
                panel.setGiftList(gifts);
                panel.setReceivers(micUsers);
                panel.refresh();
            });
        }, e -> {
            e.printStackTrace();
            // Shows the cause's message when there is one, else the error's own. The panel is left
            // unfilled.
            Throwable cause = e.getCause();
            AppContextUtil.showToast(cause != null ? cause.getMessage() : e.getMessage());
        });
    }

    @SuppressLint("CheckResult")
    @Override
    public void onSendGift(LiveGift gift, String num) {
        RoomMember receiver = panel.getReceiver();
        Map<String, String> params = new HashMap<>();
        params.put("rid", rid);
        params.put("giftId", gift.id);
        params.put("num", num);
        // Without a chosen receiver, no uid is sent.
        if (receiver != null) params.put("uid", receiver.uid);
        // pkgItemsetId marks a backpack gift and decides both the request and the handling below.
        boolean fromPackage = gift.pkgItemsetId != null;
        if (fromPackage) params.put("pkgItemsetId", gift.pkgItemsetId);
        ApiManager.getInstance().post(SEND_GIFT, params).subscribe(result -> {
            JsonObject data = result.getAsJsonObject();
            // The response must hold balance, plus pkgNum for a backpack send or cost otherwise. A
            // missing one throws here.
            panel.updateBalance(data.get("balance").getAsString());
            if (fromPackage) {
                panel.updatePackageGift(gift.id, data.get("pkgNum").getAsInt());
                EventBus.getDefault().post(new GiftPanelRefreshPackageEvent());
                EventBus.getDefault().post(new OnPkgGiftChangedEvent());
            } else {
                EventBus.getDefault().post(new GiftPanelConsumeBalanceEvent(data.get("cost").getAsString()));
            }
        }, e -> {
            Throwable cause = e.getCause();
            if (cause instanceof ApiException && ((ApiException) cause).getCode() == NO_COINS) {
                // A short balance opens the recharge dialog only from a BaseMFragmentActivity.
                // Elsewhere nothing is shown.
                if (activity instanceof BaseMFragmentActivity) {
                    PayDialogHelper.instance.showRechargeDialog((BaseMFragmentActivity) activity, 1);
                }
            } else {
                AppContextUtil.showToast(cause != null ? cause.getMessage() : e.getMessage());
            }
        });
    }

    @Override
    public void onRecharge() {
        RechargeActivity.start(activity);
    }

    @Override
    public void onRefreshPackage() {
        // Reloads the room gifts as well, not just the backpack.
        load();
    }
}
