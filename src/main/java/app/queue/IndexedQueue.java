/*
 * A queue that can also report an int for a given index through peekAt.
 */
package app.queue;

public interface IndexedQueue<T> extends Queue<T>{
    int peekAt(int index);
}
