// Stand-in for the maker's pay SDK class cn.callalin.android.pay.PayRequest: one order to pay.
package cn.callalin.android.pay;

import java.io.Serializable;

public class PayRequest implements Serializable {

    private String orderNumber;

    public PayRequest() {
    }

    public PayRequest(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }
}
