package reactive.streams;

/**
 * 一个 Subscriber 与一个 Publisher 之间的订阅关系。
 */
public interface Subscription {

    /**
     * 请求 n 个事件。
     */
    void request(long n);

    /**
     * 取消订阅。
     */
    void cancel();
}
