package app.subject;

import io.reactivex.Flowable;

/**
 * Declares no members; PublishSubject extends Flowable through this type.
 */
public abstract class BaseSubject<T> extends Flowable<T> {
}
