/*
 * Keeps the list of preset gift counts, cycles through them, and opens a popup picker for choosing
 * one. setNumbers appends an extra entry whose num is null, which acts as a "custom" choice and
 * opens a CustomNumberDialog instead. Every pick passes through ForwardingListener, which stores
 * the chosen string in number before it forwards to the caller. getNumber and the custom dialog's
 * prefill both read that stored string. setNumbers must run before nextNumber or showNumberPicker,
 * because both read numbers.
 */
package com.lormedex.social.gift;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lormedex.calridex.live.model.LiveGift;
import com.lormedex.calridex.live.model.LiveGiftNum;
import com.lormedex.calridex.ui.CustomNumberDialog;
import com.gj.rong.ResourceIds;

import java.util.List;

import tv.zenlemex.core.util.AppContextUtil;

public class GiftNumberSelector {
    private GiftNumberPopup numberPopup;
    private List<LiveGiftNum> numbers;
    private Context context;
    private LiveGift gift;

    private String number = "1";

    public GiftNumberSelector(Context context) {
        this.context = context;
    }

    public void setNumbers(List<LiveGiftNum> numbers) {
        this.numbers = numbers;

        // Appends the custom entry to the caller's own list. Calling setNumbers twice with the
        // same list therefore adds a second null entry.
        LiveGiftNum giftNum = new LiveGiftNum();
        giftNum.num = null;
        giftNum.targetPid = "0";
        giftNum.tag = AppContextUtil.getString(ResourceIds.StringIds.customer);
        numbers.add(giftNum);
    }

    public int nextNumber(int currentNumber) {
        String numberStr = String.valueOf(currentNumber);

        // The search stays at -1 when currentNumber is not in the list, so the increment below
        // yields index 0 and returns the first preset.
        int match = -1;
        for (int i = 0, size = numbers.size(); i < size; i++) {
            if (numberStr.equals(numbers.get(i).num)) {
                match = i;
                break;
            }
        }
        match += 1;
        // The last index always holds the custom entry, so reaching it wraps the cycle back to 1.
        // For example, with presets "1" and "10" plus custom (size 3), input 1 gives match 1 and
        // returns 10. Input 10 gives match 2, which is at least 2, so it returns 1.
        if (match >= numbers.size() - 1) return 1;
        // This throws NumberFormatException if a preset's num is not an integer string.
        return Integer.valueOf(numbers.get(match).num);
    }

    public void showNumberPicker(@NonNull View view, @Nullable LiveGift gift, @NonNull OnGiftNumberChangedListener listener) {

        // The gift is stored before the null check, so a null call also clears the gift that the
        // custom dialog uses.
        this.gift = gift;
        if (gift == null) {
            AppContextUtil.showToast(ResourceIds.StringIds.choose_send_gift_first);
            return;
        }

        OnGiftNumberChangedListener forwardingListener = new ForwardingListener(listener);

        if (numberPopup == null) {
            // The popup is created lazily on the first successful call and reused after that.
            numberPopup = new GiftNumberPopup(context, num -> onNumberPicked(forwardingListener, num));
        }
        if (!numberPopup.isShowing()) {
            numberPopup.show(view);
            // The list is handed over after show, and only when the popup was not already open.
            numberPopup.setNumbers(numbers);
        }
    }

    private void onNumberPicked(OnGiftNumberChangedListener listener, LiveGiftNum num) {
        // A null num marks the custom entry added in setNumbers.
        if (num.num == null) {
            // custom, popup a number input
            showCustomNumberDialog(listener);
        } else {
            listener.onGiftNumberChanged(num.num);
        }
    }

    private void showCustomNumberDialog(@NonNull OnGiftNumberChangedListener listener) {
        CustomNumberDialog dialog = new CustomNumberDialog(context, listener::onGiftNumberChanged);
        dialog.getBuilder().setCancelable(false).setCanceledOnTouchOutside(true);
        // gift is non-null here, because showNumberPicker returns early on null before the popup
        // can fire.
        dialog.setGiftName(gift.name);
        // The dialog opens prefilled with the last chosen value, which is "1" until a pick is
        // made.
        dialog.setNumber(number);
        dialog.show();
    }

    public int getNumber() {
        try {
            // Returns 0 when number is null or not numeric.
            return Integer.parseInt(number);
        } catch (Exception e) {
            return 0 ;
        }
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public interface OnGiftNumberChangedListener {
        void onGiftNumberChanged(String number);
    }

    private class ForwardingListener implements OnGiftNumberChangedListener {

        @NonNull
        private OnGiftNumberChangedListener delegate;

        public ForwardingListener(@NonNull OnGiftNumberChangedListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onGiftNumberChanged(String number) {
            // The value is stored before delegating, so a delegate that calls getNumber sees the
            // new value.
            GiftNumberSelector.this.number = number;
            delegate.onGiftNumberChanged(number);
        }
    }
}
