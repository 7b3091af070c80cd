/*
 * A queue subtype that redeclares poll with the same signature and adds no behaviour.
 */
package app.queue;

public interface PollableQueue<T> extends Queue<T> {
    @Override
    T poll();
}
