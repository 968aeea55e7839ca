package reactive.streams;

/**
 * 向 Subscriber 发布事件的一方。
 */
public interface Publisher<T> {

    /**
     * 让 subscriber 订阅本 Publisher。
     * @param subscriber 订阅此 Publisher 的 Subscriber
     */
    void subscribe(Subscriber<? super T> subscriber);
}
