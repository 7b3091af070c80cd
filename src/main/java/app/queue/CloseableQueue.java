package app.queue;

import app.rx.Presenter;

/**
 * Indexed queue that also meets the rx Presenter contract.
 */
public interface CloseableQueue<T> extends IndexedQueue<T>, Presenter {
}
