package app.subject;

import q9.g_2;

/**
 * Declares no members; PublishSubject extends g_2 through this type.
 */
public abstract class BaseSubject<T> extends g_2<T> {
}
