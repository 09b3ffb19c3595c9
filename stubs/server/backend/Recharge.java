/* Part of the backend stand-in: recharge. The amount list with the user's balance, creating an
 * order (it stays unpaid: billing is not rebuilt), the WeChat/Alipay pay parameters of an order, and
 * the Alipay real-name set-up. Only a test's own call to confirm() pays an order and adds its
 * coins (100 coins a yuan) to the user's balance. */
package backend;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class Recharge {

    public static final int NO_SUCH_ORDER = 30001;

    /** Amount in yuan to its label. */
    public final Map<String, String> amounts = new LinkedHashMap<>();
    /** Orders: payId to {payId, uid, money, paid}. */
    public final Map<String, Map<String, Object>> orders = Collections.synchronizedMap(new LinkedHashMap<>());
    private BackendServer server;
    private int nextId = 1;

    public Recharge() {
        amounts.put("6", "6 yuan");
        amounts.put("30", "30 yuan");
        amounts.put("98", "98 yuan");
        amounts.put("5000", "5000 yuan");
    }

    private static long coins(Map<String, Object> user) {
        Object coin = user.get("coin");
        return coin instanceof Number ? ((Number) coin).longValue() : coin == null ? 0 : Long.parseLong(coin.toString());
    }

    /** A test's confirmation of the payment: the order is paid and its coins added. */
    public synchronized void confirm(String payId) {
        Map<String, Object> order = orders.get(payId);
        if (order == null || Boolean.TRUE.equals(order.get("paid"))) return;
        order.put("paid", true);
        Map<String, Object> user = server.accounts.user((String) order.get("uid"));
        long add = Math.round(Double.parseDouble(order.get("money").toString()) * 100);
        user.put("coin", coins(user) + add);
    }

    public void register(BackendServer server) {
        this.server = server;
        server.route("/recharge/getList", call -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("money", amounts);
            data.put("myCoin", String.valueOf(coins(server.accounts.user(call.user()))));
            data.put("tmallUrl", null);
            return Json.of(data);
        });
        server.route("/recharge/createOrder", call -> {
            String uid = call.user();
            String money = call.param("money");
            Map<String, Object> order = new LinkedHashMap<>();
            synchronized (this) {
                order.put("payId", "R" + (nextId++));
            }
            order.put("uid", uid);
            order.put("money", money);
            order.put("paid", false);
            orders.put((String) order.get("payId"), order);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("payId", order.get("payId"));
            data.put("map", Collections.emptyMap());
            return Json.of(data);
        });
        server.route("/recharge/wxpay", call -> {
            Map<String, Object> order = order(call);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("appId", "");
            data.put("partnerId", "standin");
            data.put("prepayId", order.get("payId"));
            data.put("packageValue", "Sign=WXPay");
            data.put("nonceStr", "n" + order.get("payId"));
            data.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            data.put("sign", "unsigned");
            data.put("outTradeNo", order.get("payId"));
            return Json.of(data);
        });
        server.route("/recharge/alipayApp", call -> {
            Map<String, Object> order = order(call);
            return Json.of(Collections.singletonMap("orderInfo", "out_trade_no=" + order.get("payId")));
        });
        server.route("/user/alipayUserAuthConf", call -> {
            call.user();
            return Json.of(Collections.singletonMap("str", "app_id=standin&scope=auth_user&target_id=" + call.userId));
        });
        server.route("/user/alipayUserAuth", call -> {
            // no Alipay behind the stand-in: an auth code is never certified
            call.param("authCode");
            return Json.of(Collections.singletonMap("isCertified", 0));
        });
    }

    private Map<String, Object> order(BackendServer.Call call) {
        call.user();
        Map<String, Object> order = orders.get(call.param("payId"));
        if (order == null) throw new BackendServer.ApiError(NO_SUCH_ORDER, "No such order");
        return order;
    }
}
