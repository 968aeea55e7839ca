/*
 * Bundles a receiver, a reflected method and its arguments so the call can be made later.
 */
package app.ad.third;

import java.lang.reflect.Method;

public class ReflectiveCall {
    public Object target;
    public Method method;
    public Object[] args;

    public ReflectiveCall(Object target, Method method, Object[] args) {
        this.target = target;
        this.method = method;
        this.args = args;
    }

    public void invoke() throws Exception {
        // The method's return value is dropped, and anything the method throws arrives wrapped by
        // reflection.
        method.invoke(target, args);
    }
}
