package reactive.streams;

/**
 * 接收 Publisher 发出的事件。
 */
public interface Subscriber<T> {

    /**
     * 订阅建立时回调，传入本次订阅的 Subscription。
     */
    void onSubscribe(Subscription subscription);

    /**
     * 接收一个事件。
     */
    void onNext(T item);

    /**
     * 指示一个错误。
     */
    void onError(Throwable throwable);

    /**
     * 指示事件流已结束。
     */
    void onComplete();
}
