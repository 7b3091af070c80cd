package app.queue;

import io.reactivex.disposables.Disposable;

/**
 * Indexed queue that can also be disposed (the rx Disposable contract).
 */
public interface CloseableQueue<T> extends IndexedQueue<T>, Disposable {
}
