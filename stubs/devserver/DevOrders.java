// Part of the stand-in of the app's server (stubs/devserver): orders. An order is made for one
// goods of the signed-in user and counts as paid only once the pay SDK stand-in
// (cn.callalin.android.pay.PayManager) has it paid, as the real server hears it from the payment
// service; nothing is paid unless a test calls PayManager.markPaidForTest. A paid order gives its
// user the goods (the membership goods: membership of every exam label).
package devserver;

import cn.callalin.android.pay.PayManager;
import cn.callalin.android.pay.PayRequest;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

final class DevOrders {

    private final DevData data;
    private final DevCourses courses;
    private final Map<String, JSONObject> orders = new HashMap<>();
    private final Map<String, DevStore.User> buyers = new HashMap<>();

    DevOrders(DevData data, DevCourses courses) {
        this.data = data;
        this.courses = courses;
    }

    /** A new unpaid order of the goods: its number, the goods' name and (a course's) price. */
    JSONObject create(DevStore.User user, long goodsId) {
        JSONObject order = new JSONObject(true);
        String number = UUID.randomUUID().toString();
        order.put("orderNumber", number);
        order.put("goodsId", goodsId);
        order.put("goodsName", "商品 " + goodsId);
        if (goodsId == DevApi.VIP_GOODS_ID) {
            order.put("goodsName", "会员");
        }
        for (DevData.EBook book : data.ebooks.values()) {
            if (book.goodsId == goodsId) {
                order.put("goodsName", book.name);
            }
        }
        try {
            JSONObject goods = courses.courseGoods(goodsId);
            order.put("goodsName", goods.getString("name"));
            order.put("price", goods.get("price"));
        } catch (DevApi.Failure notCourseGoods) {
            // sold by no course: named as above, no price known
        }
        order.put("status", 0);
        orders.put(number, order);
        buyers.put(number, user);
        return order;
    }

    /** The user's order; status 1 once the pay service has it paid, which gives the goods. */
    JSONObject status(DevStore.User user, String number) {
        JSONObject order = orders.get(number);
        if (order == null || buyers.get(number) != user) {
            throw new DevApi.Failure(DevApi.ERROR_NOT_FOUND, "订单不存在: " + number);
        }
        if (order.getIntValue("status") == 0 && PayManager.isPaid(new PayRequest(number))) {
            order.put("status", 1);
            long goodsId = order.getLongValue("goodsId");
            user.goods.add(goodsId);
            if (goodsId == DevApi.VIP_GOODS_ID) {
                user.vipLabels.addAll(data.labels.keySet());
            }
        }
        return order;
    }
}
