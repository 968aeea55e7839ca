package reactive.streams;

/**
 * 既是 Subscriber（接收上游事件），又是 Publisher（向下游发布事件）。
 */
public interface Processor<T,R> extends Subscriber<T>, Publisher<R> {
}
