// Stand-in for the maker's pay SDK class cn.callalin.android.pay.PayManager. No payment service
// is reachable here: every order stays unpaid. Only a test may mark an order paid
// (markPaidForTest).
package cn.callalin.android.pay;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class PayManager {

    private static volatile String appKey;

    private static final Set<String> PAID_ORDERS = ConcurrentHashMap.newKeySet();

    private PayManager() {
    }

    public static void doInit(String key) {
        appKey = key;
    }

    public static boolean isInitialized() {
        return appKey != null;
    }

    /** Whether the order of this request has been paid. */
    public static boolean isPaid(PayRequest request) {
        return request != null && request.getOrderNumber() != null
                && PAID_ORDERS.contains(request.getOrderNumber());
    }

    /** For tests only: the order counts as paid from now on. */
    public static void markPaidForTest(String orderNumber) {
        PAID_ORDERS.add(orderNumber);
    }
}
