package com.sudui.jiaoyou;

import com.gj.basemodule.storage.SessionStore;
import com.lormedex.user.api.UserLocationApi;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Steps the tests share: waiting on the main looper, and the SMS login on the backend stand-in. */
final class TestSteps {

    private TestSteps() {
    }

    /** Runs the main looper until the condition holds (at most ten seconds). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Logs in on the stand-in with the SMS code; a new number makes a new user. Returns its id. */
    static String login(BackendServer backend, String phone) throws Exception {
        UserLocationApi.getInstance().sendVerifyCode(phone).subscribe();
        await(() -> backend.accounts.lastCode(phone) != null);
        UserLocationApi.getInstance().loginByCode(phone, backend.accounts.lastCode(phone)).subscribe();
        await(() -> backend.accounts.byMobile(phone) != null
                && String.valueOf(backend.accounts.byMobile(phone).get("id")).equals(SessionStore.getInstance().get("uid")));
        return String.valueOf(backend.accounts.byMobile(phone).get("id"));
    }
}
