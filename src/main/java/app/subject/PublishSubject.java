/*
 * Keeps a lock-free, copy-on-write array of subscriber links for a Flowable and swaps it with
 * compareAndSet on each add and remove. Subscribing creates a link, hands it to the subscriber
 * through onSubscribe, then registers it. The link's atomic value tracks requested amounts and
 * marks cancellation. Cancelling removes the link from the parent array once.
 */
package app.subject;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.internal.util.BackpressureHelper;

public final class PublishSubject<T> extends BaseSubject<T> {

    /**
     * Both markers are zero-length, so they are told apart by reference only. EMPTY is the shared
     * no-subscriber state, and TERMINATED makes add refuse new subscribers.
     */
    static final PublishSubscription[] EMPTY = new PublishSubscription[0];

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

    final AtomicReference<PublishSubscription<T>[]> subscribers = new AtomicReference<PublishSubscription<T>[]>(EMPTY);

    /**
     * Registers the subscriber. A subject already in the TERMINATED state completes it at once.
     */
    @Override
    protected void subscribeActual(Subscriber<? super T> s) {
        PublishSubscription<T> ps = new PublishSubscription<T>(s, this);
        // onSubscribe runs before registration, so a subscriber that cancels inside it calls
        // remove while its link is not yet in the array. The MIN_VALUE check after add removes it
        // again.
        s.onSubscribe(ps);
        if (!add(ps)) {
            s.onComplete();
        } else if (ps.get() == Long.MIN_VALUE) {
            remove(ps);
        }
    }

    /** Adds ps to the subscriber array; false when the subject is terminated. */
    boolean add(PublishSubscription<T> ps) {
        // Retry loop: another thread may swap the array between get and compareAndSet. In that
        // case the copy is rebuilt from the fresh array.
        for (;;) {
            PublishSubscription<T>[] a = subscribers.get();
            if (a == TERMINATED) {
                return false;
            }
            int n = a.length;
            @SuppressWarnings("unchecked")
            PublishSubscription<T>[] b = new PublishSubscription[n + 1];
            System.arraycopy(a, 0, b, 0, n);
            b[n] = ps;
            if (subscribers.compareAndSet(a, b)) {
                return true;
            }
        }
    }

    /** Removes ps from the subscriber array, if present. */
    @SuppressWarnings("unchecked")
    void remove(PublishSubscription<T> ps) {
        for (;;) {
            PublishSubscription<T>[] a = subscribers.get();
            if (a == TERMINATED || a == EMPTY) {
                return;
            }
            int n = a.length;
            int j = -1;
            // Finds the first identical reference. A link that is not present leaves the array
            // untouched.
            for (int i = 0; i < n; i++) {
                if (a[i] == ps) {
                    j = i;
                    break;
                }
            }
            if (j < 0) {
                return;
            }
            PublishSubscription<T>[] b;
            // Removing the last link reuses the EMPTY marker, so identity checks stay valid.
            // Otherwise, for [x, y, z] minus y, j is 1, a[0] is copied to b[0] and a[2] to b[1].
            if (n == 1) {
                b = EMPTY;
            } else {
                b = new PublishSubscription[n - 1];
                System.arraycopy(a, 0, b, 0, j);
                System.arraycopy(a, j + 1, b, j, n - j - 1);
            }
            if (subscribers.compareAndSet(a, b)) {
                return;
            }
        }
    }

    /** One subscriber's link: the value counts outstanding requests, Long.MIN_VALUE once cancelled. */
    static final class PublishSubscription<T> extends AtomicLong implements Subscription {
        final Subscriber<? super T> downstream;
        final PublishSubject<T> parent;

        PublishSubscription(Subscriber<? super T> actual, PublishSubject<T> parent) {
            this.downstream = actual;
            this.parent = parent;
        }

        @Override
        public void request(long n) {
            // A non-positive n fails validation and adds nothing. addCancel adds n, caps the sum
            // at Long.MAX_VALUE and leaves a cancelled MIN_VALUE unchanged.
            if (SubscriptionHelper.validate(n)) {
                BackpressureHelper.addCancel(this, n);
            }
        }

        @Override
        public void cancel() {
            // getAndSet lets only the first cancel call remove the link.
            if (getAndSet(Long.MIN_VALUE) != Long.MIN_VALUE) {
                parent.remove(this);
            }
        }
    }
}
