package com.gj.rong.gift;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.gj.rong.R;
import com.gj.rong.room.model.RoomMember;
import com.lormedex.calridex.live.model.LiveGift;
import com.lormedex.calridex.live.model.LiveGiftNum;
import com.lormedex.calridex.live.model.LiveRoomGifts;
import com.lormedex.social.gift.ChooseGiftReceiverPopWindow;
import com.lormedex.social.gift.GiftNumberSelector;
import com.lormedex.social.gift.GiftPagerAdapter;
import com.lormedex.social.gift.GiftSelector;
import com.lormedex.social.gift.LiveGiftInternalFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import tv.zenlemex.core.util.AppContextUtil;

/**
 * The gift panel at the bottom (private chat and live room): the gifts and the backpack in pages
 * (LiveGiftInternalFragment tabs through GiftPagerAdapter / GiftSelector), the count
 * (GiftNumberSelector), the receiver among the room's mic users (ChooseGiftReceiverPopWindow; only
 * when receivers are set), the balance, recharge and send. It stays hidden until showPanel.
 */
public class GiftBottomSheetFragment extends Fragment {

    public interface OnGiftActionListener {
        void onSendGift(LiveGift gift, String num);

        void onRecharge();

        void onRefreshPackage();
    }

    /**
     * Used only when no counts arrived from a gift list; each becomes a LiveGiftNum with targetPid
     * "0".
     */
    private static final String[] DEFAULT_NUMBERS = {"1", "10", "66", "99", "520", "1314"};

    private OnGiftActionListener listener;
    private final List<LiveGift> gifts = new ArrayList<>();
    private final List<LiveGift> pkgGifts = new ArrayList<>();
    private List<LiveGiftNum> nums;
    private String balance;
    private boolean autoShow;
    private boolean refreshData;
    private int currentTab;
    private final List<RoomMember> receivers = new ArrayList<>();
    private RoomMember receiver;

    private View panel;
    private TextView balanceView;
    private TextView numberView;
    private TextView receiverView;
    private ViewPager pager;
    private LiveGiftInternalFragment hotPage;
    private LiveGiftInternalFragment packagePage;
    private final GiftSelector selector = new GiftSelector();
    private GiftNumberSelector numberSelector;
    private ChooseGiftReceiverPopWindow receiverWindow;

    public void setListener(OnGiftActionListener listener) {
        this.listener = listener;
    }

    public void setAutoShow(boolean autoShow) {
        this.autoShow = autoShow;
    }

    public void setRefreshData(boolean refreshData) {
        this.refreshData = refreshData;
    }

    public boolean isGiftListEmpty() {
        return gifts.isEmpty() && pkgGifts.isEmpty();
    }

    public void setGiftList(LiveRoomGifts roomGifts) {
        gifts.clear();
        pkgGifts.clear();
        // A null list empties both lists but keeps the previous balance and counts.
        if (roomGifts == null) return;
        if (roomGifts.gifts != null) gifts.addAll(roomGifts.gifts);
        if (roomGifts.pkgGifts != null) pkgGifts.addAll(roomGifts.pkgGifts);
        // A null balance keeps the previous one.
        if (roomGifts.balance != null) balance = roomGifts.balance;
        // Counts are taken only from the first list that has them. The number selector reads them
        // once, in onCreateView.
        if (roomGifts.nums != null && nums == null) nums = new ArrayList<>(roomGifts.nums);
    }

    /** The tab to open: 0 the gifts, 1 the backpack. */
    public void setCurrentTab(int tab) {
        currentTab = tab;
        // Before the view exists only currentTab is kept, and onCreateView applies it. An
        // out-of-range tab is stored but never shown.
        if (pager != null && tab >= 0 && tab < pager.getAdapter().getCount()) pager.setCurrentItem(tab);
    }

    /** The receivers to choose from (the room's mic users); the first is chosen until another is. */
    public void setReceivers(List<RoomMember> members) {
        receivers.clear();
        if (members != null) receivers.addAll(members);
        // The current receiver stays while the new list still contains it (by equals); otherwise
        // the first member is used, or null when the list is empty.
        if (receiver == null || !receivers.contains(receiver)) receiver = receivers.isEmpty() ? null : receivers.get(0);
        showReceiver();
    }

    @Nullable
    public RoomMember getReceiver() {
        return receiver;
    }

    @Nullable
    public LiveGift getSelectedGift() {
        return selector.getSelectedGift();
    }

    /** The backpack now holds num of giftId (none left removes it from its page). */
    public void updatePackageGift(String giftId, int num) {
        for (int i = 0; i < pkgGifts.size(); i++) {
            if (giftId.equals(pkgGifts.get(i).id)) {
                // The loop stops at the first match, so removing at i skips nothing. An unknown
                // giftId leaves the list unchanged.
                if (num <= 0) pkgGifts.remove(i);
                else pkgGifts.get(i).num = num;
                break;
            }
        }
        // The page is told only while its view exists. The list above is already updated, so a
        // later refresh shows the new count.
        if (packagePage != null && packagePage.getView() != null) {
            if (packagePage.updateGiftNum(giftId, num)) selector.clearSelection();
        }
    }

    /** Shows the list set last. */
    public void refresh() {
        refreshData = false;
        // Pages get new lists of the same items, so adding or removing here shows only after the
        // next refresh.
        loadPage(hotPage, gifts);
        loadPage(packagePage, pkgGifts);
        selector.clearSelection();
        showBalance();
    }

    public void updateBalance(String balance) {
        this.balance = balance;
        showBalance();
    }

    public void showPanel() {
        if (panel != null) panel.setVisibility(View.VISIBLE);
    }

    public void hidePanel() {
        if (panel != null) panel.setVisibility(View.GONE);
    }

    public boolean isPanelShowing() {
        return panel != null && panel.getVisibility() == View.VISIBLE;
    }

    private void showBalance() {
        // A null balance shows as empty text.
        if (balanceView != null) balanceView.setText(balance == null ? "" : balance);
    }

    private void showReceiver() {
        if (receiverView == null) return;
        receiverView.setVisibility(receivers.isEmpty() ? View.GONE : View.VISIBLE);
        // The receiver row is hidden when there are no receivers. A set list with no chosen member
        // shows the "none" label.
        receiverView.setText(receiver == null ? getString(R.string.gift_receiver_none) : receiver.nickname);
    }

    private static Bundle pageArguments(List<LiveGift> list) {
        Bundle arguments = new Bundle();
        arguments.putParcelableArrayList(LiveGiftInternalFragment.EXTRA_GIFT_LIST, new ArrayList<>(list));
        return arguments;
    }

    private static void loadPage(@Nullable LiveGiftInternalFragment page, List<LiveGift> list) {
        if (page == null) return;
        // With a live view the page is updated directly. Without one, its arguments are replaced
        // so it builds from them. This is skipped once its state is saved, when setArguments would
        // throw IllegalStateException.
        if (page.getView() != null) {
            page.setGifts(new ArrayList<>(list));
            page.refreshGifts();
        } else if (!page.isStateSaved()) {
            page.setArguments(pageArguments(list));
        }
    }

    private static LiveGiftInternalFragment newPage(int tab, List<LiveGift> list) {
        LiveGiftInternalFragment page = new LiveGiftInternalFragment();
        page.setCurrentTab(tab);
        page.setArguments(pageArguments(list));
        return page;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        panel = inflater.inflate(R.layout.fragment_gift_bottom_sheet, container, false);
        balanceView = panel.findViewById(R.id.tv_gift_balance);
        numberView = panel.findViewById(R.id.tv_gift_number);
        receiverView = panel.findViewById(R.id.tv_gift_receiver);
        pager = panel.findViewById(R.id.vp_gift);

        // Both pages are created anew with each view, from the lists as they are at that moment.
        hotPage = newPage(0, gifts);
        packagePage = newPage(1, pkgGifts);
        GiftPagerAdapter pagerAdapter = new GiftPagerAdapter(getChildFragmentManager());
        pagerAdapter.setPages(Arrays.asList(hotPage, packagePage));
        pager.setAdapter(pagerAdapter);
        selector.setAdapter(pagerAdapter);
        TextView hotTab = panel.findViewById(R.id.tv_gift_tab_hot);
        TextView packageTab = panel.findViewById(R.id.tv_gift_tab_package);
        hotTab.setText(pagerAdapter.getPageTitle(0));
        packageTab.setText(pagerAdapter.getPageTitle(1));
        hotTab.setOnClickListener(v -> pager.setCurrentItem(0));
        packageTab.setOnClickListener(v -> pager.setCurrentItem(1));
        // Applies a tab that was set before the view existed.
        setCurrentTab(currentTab);

        selector.setListener(new GiftSelector.GiftListener() {
            @Override
            public void onGiftChanged(@Nullable LiveGift gift, @Nullable TextView view) {
                // One selection across both tabs: picking in one clears the other.
                if (gift != null) {
                    // A gift in the backpack list clears the hot page; any other gift clears the
                    // backpack page.
                    LiveGiftInternalFragment other = pkgGifts.contains(gift) ? hotPage : packagePage;
                    other.clearSelection();
                }
                // Every change of selection, including clearing it, resets the count to 1.
                numberSelector.setNumber("1");
                numberView.setText("1");
            }

            @Override
            public void onGiftReselected(LiveGift gift) {
                // Tapping the selected gift again steps on to the next count.
                String next = String.valueOf(numberSelector.nextNumber(numberSelector.getNumber()));
                numberSelector.setNumber(next);
                numberView.setText(next);
            }
        });

        numberSelector = new GiftNumberSelector(requireContext());
        List<LiveGiftNum> numbers = new ArrayList<>();
        // Server counts are used if they arrived before the view was created; otherwise the
        // defaults are used.
        if (nums != null) {
            numbers.addAll(nums);
        } else {
            for (String n : DEFAULT_NUMBERS) {
                LiveGiftNum num = new LiveGiftNum();
                num.num = n;
                num.targetPid = "0";
                numbers.add(num);
            }
        }
        numberSelector.setNumbers(numbers);
        numberView.setText(String.valueOf(numberSelector.getNumber()));
        numberView.setOnClickListener(v -> numberSelector.showNumberPicker(numberView, selector.getSelectedGift(),
                number -> numberView.setText(number)));

        receiverView.setOnClickListener(v -> {
            // The pop window is built once and reused. Its rows are rebuilt on each tap so that
            // they match the current receivers.
            if (receiverWindow == null) {
                receiverWindow = new ChooseGiftReceiverPopWindow(requireActivity());
                receiverWindow.setOnReceiveClickBlock(member -> {
                    receiver = member;
                    showReceiver();
                    receiverWindow.dismiss();
                    return Unit.INSTANCE;
                });
            }
            List<Object> rows = new ArrayList<>();
            // The first row is a title string, followed by the members.
            rows.add(getString(R.string.gift_receivers_title));
            rows.addAll(receivers);
            receiverWindow.setItems(rows);
            receiverWindow.show(receiverView);
        });

        panel.findViewById(R.id.btn_gift_send).setOnClickListener(v -> {
            LiveGift gift = selector.getSelectedGift();
            // Nothing is sent without a selected gift; only a toast appears.
            if (gift == null) {
                AppContextUtil.showToast(R.string.choose_send_gift_first);
                return;
            }
            if (listener != null) listener.onSendGift(gift, String.valueOf(numberSelector.getNumber()));
        });
        panel.findViewById(R.id.btn_gift_recharge).setOnClickListener(v -> {
            if (listener != null) listener.onRecharge();
        });
        // The panel stays hidden unless setAutoShow(true) was called before the view was created.
        panel.setVisibility(autoShow ? View.VISIBLE : View.GONE);
        showBalance();
        showReceiver();
        return panel;
    }
}
