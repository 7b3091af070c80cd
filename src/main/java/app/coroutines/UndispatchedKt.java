/*
 * Runs a suspending block at once on the calling thread, without going through a dispatcher, and
 * passes its outcome to the completion returned by the debug probe.
 */
package app.coroutines;

import kotlinx.coroutines.internal.ThreadContextKt;

import kotlin.Result;
import kotlin.ResultKt;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.coroutines.jvm.internal.DebugProbesKt;

import kotlin.jvm.functions.Function2;

public final class UndispatchedKt {
    public static final <R, T> void startUndispatchedCoroutine(Function2<? super R, ? super Continuation<? super T>, ? extends Object> block, R receiver, Continuation<? super T> completion) {
        Continuation actualCompletion = DebugProbesKt.probeCoroutineCreated(completion);
        Object result;
        try {
            kotlin.coroutines.CoroutineContext context = completion.getContext();
            // Sets up the completion context's thread-context state for the call. The finally
            // restores it, also when block throws, so resumeWith later runs under the caller's
            // thread state.
            Object oldState = ThreadContextKt.updateThreadContext(context, null);
            try {
                result = ((Function2) kotlin.jvm.internal.TypeIntrinsics.beforeCheckcastToFunctionOfArity(block, 2)).invoke(receiver, actualCompletion);
            } finally {
                ThreadContextKt.restoreThreadContext(context, oldState);
            }
        } catch (Throwable th) {
            Result.Companion companion = Result.Companion;
            // A throw from block, or from setting up the context, becomes a failed Result, and the
            // return skips the success path.
            actualCompletion.resumeWith(ResultKt.createFailure(th));
            return;
        }
        // When block returns COROUTINE_SUSPENDED, nothing is passed on from here.
        if (result != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            // A value returned without suspending is passed raw, and resumeWith takes it as a
            // successful Result.
            actualCompletion.resumeWith(result);
        }
    }
}
