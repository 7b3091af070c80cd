/*
 * A minimal generic queue contract: offer, poll, an emptiness check and clear.
 */
package app.queue;

public interface Queue<T> {
    boolean offer(T t);
    boolean isEmpty();
    void clear();
    T poll();
}
