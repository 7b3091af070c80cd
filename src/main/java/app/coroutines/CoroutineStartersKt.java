/*
 * Starts a coroutine by resuming its intercepted first continuation with Unit through the
 * cancellable dispatch path of kotlinx.coroutines. The first entry point takes that continuation
 * ready-made. The second builds it from a suspending block, a receiver and a completion, and may
 * pass an onCancellation handler. Any throwable raised while starting is reported to the
 * completion as a failed Result and then thrown on to the caller.
 */
package app.coroutines;

import kotlinx.coroutines.internal.DispatchedContinuationKt;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class CoroutineStartersKt {
    /**
     * Resumes completion with the failure first, then throws th. That inner throw lands in the
     * catch, which rethrows it unchanged, so the caller sees th only after completion has been
     * told. If resumeWith itself throws, that throwable propagates instead.
     */
    private static final void resumeWithFailure(Continuation<?> completion, Throwable th) {
        try {
            Result.Companion companion = Result.Companion;
            completion.resumeWith(ResultKt.createFailure(th));
            throw th;
        } catch (Throwable th2) {
            throw rethrow(th2);
        }
    }

    public static final void startCoroutine(Continuation<? super Unit> continuation, Continuation<?> completion) {
        try {
            Continuation intercepted = IntrinsicsKt.intercepted(continuation);
            Result.Companion companion = Result.Companion;
            DispatchedContinuationKt.resumeCancellableWith(intercepted, Unit.INSTANCE, null);
        } catch (Throwable th) {
            resumeWithFailure(completion, th);
        }
    }

    public static final <R, T> void startCoroutineCancellable(Function2<? super R, ? super Continuation<? super T>, ? extends Object> block, R receiver, Continuation<? super T> completion, Function1<? super Throwable, Unit> onCancellation) {
        try {
            Continuation intercepted = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(block, receiver, completion));
            Result.Companion companion = Result.Companion;
            DispatchedContinuationKt.resumeCancellableWith(intercepted, Unit.INSTANCE, onCancellation);
        } catch (Throwable th) {
            resumeWithFailure(completion, th);
        }
    }

    public static void startCoroutineCancellableDefault(Function2 block, Object receiver, Continuation completion, Function1 onCancellation, int mask, Object unused) {
        // The bit of value 4 in mask drops the handler: mask 4 or 5 passes null, while mask 0
        // passes onCancellation through.
        startCoroutineCancellable(block, receiver, completion, (mask & 4) != 0 ? null : onCancellation);
    }

    // Throws any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        // Erasure leaves the cast unchecked at runtime, so any Throwable leaves as is. The
        // RuntimeException return type lets callers write throw rethrow(th).
        throw (T) th;
    }
}
