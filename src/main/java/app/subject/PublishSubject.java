package app.subject;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public final class PublishSubject<T> extends BaseSubject<T> {

    static final PublishSubscription[] EMPTY = new PublishSubscription[0];

    /**
     * Zero-length like EMPTY but a separate instance, so the two states differ only by reference
     * comparison.
     */
    static final PublishSubscription[] TERMINATED = new PublishSubscription[0];

    /**
     * Constructs a PublishSubject.
     */
    PublishSubject() {
    }

    /**
     * Creates a {@link PublishSubject}.
     *
     * @param <T> the type of item the Subject will emit
     * @return the new PublishSubject
     */
    public static <T> PublishSubject<T> create() {
        return new PublishSubject<T>();
    }

    final AtomicReference<PublishSubscription<T>[]> subscribers = new AtomicReference<PublishSubscription<T>[]>(TERMINATED);

    static final class PublishSubscription<T> extends AtomicLong implements xb.a_2 {
    }
}
