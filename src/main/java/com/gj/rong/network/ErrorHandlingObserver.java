/*
 * Base RxJava observer that turns NetworkException failures into UI feedback, while subclasses
 * handle onNext. handError checks the cause: an ApiException posts un_login when its code is
 * codeUnLogin and asks onApiFailed whether to toast its message; any other cause asks
 * onNetworkError. Both hooks default to true, showing the toast.
 */
package com.gj.rong.network;

import android.os.Looper;

import com.gj.rong.R;
import com.gj.rong.bean.ClickMessage;
import com.gj.rong.utils.EventBus2;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import tv.zenlemex.core.network.exception.ApiException;
import tv.zenlemex.core.network.exception.NetworkException;
import tv.zenlemex.core.util.AppContextUtil;

/**
 * 网络错误处理接听
 *
 */
public abstract class ErrorHandlingObserver<T> implements Observer<T> {

    @Override public void onSubscribe(Disposable d) {
    }

    @Override public abstract void onNext(T t);

    @Override public void onError(Throwable e) {
        e.printStackTrace();
        // Other throwables are only printed, with no toast or hook call.
        if (e instanceof NetworkException) {
            NetworkException networkEx = (NetworkException) e;
            final Throwable cause = networkEx.getCause();
            // Toasts must run on the UI thread, so calls from a background looper, or from a
            // thread without one, are posted there.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                AppContextUtil.runOnUiThread(() -> handError(networkEx, cause));
            } else {
                handError(networkEx, cause);
            }
        }
    }

    private void handError(NetworkException networkEx, Throwable cause) {
        if (cause instanceof ApiException) {
            ApiException apiEx = (ApiException) cause;
            if (apiEx.getCode() == ErrorCodes.codeUnLogin) {
                EventBus2.getInstance().post(new ClickMessage("un_login"));
            }
            boolean setMsg = onApiFailed(apiEx);
            if (setMsg) {
                AppContextUtil.showToast(apiEx.getMessage());
            }
        } else {
            // Overwrites the exception's message before the hook, so onNetworkError and the toast
            // see the localized generic text, not the original one.
            networkEx.setMessage(AppContextUtil.getString(R.string.net_err_not_force));
            boolean setMsg = onNetworkError(networkEx);
            if (setMsg) {
                AppContextUtil.showToast(networkEx.getMessage());
            }
        }
    }

    /**
     * @param e 网络异常（非后台逻辑问题）
     * @return 是否显示错误提示
     */
    protected boolean onNetworkError(NetworkException e) {
        return true;
    }

    /**
     * @param e API异常
     * @return 是否显示错误提示
     */
    protected boolean onApiFailed(ApiException e) {
        return true;
    }

    @Override public void onComplete() {
    }
}
