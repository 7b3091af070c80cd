package app.coroutines;

import ib.i_2;

import na.m_2;
import na.n_2;
import na.s_2;

import pa.d_2;

import xa.l_2;
import xa.p_2;

public final class CoroutineStartersKt {
    /**
     * Reports th to completion, then rethrows it. If completion itself throws, that throwable
     * escapes instead.
     */
    private static final void resumeWithFailure(d_2<?> completion, Throwable th) {
        try {
            m_2.a_2 companion = m_2.a;
            completion.d(m_2.a(n_2.a(th)));
            throw th;
        } catch (Throwable th2) {
            // rethrow never returns; the throw only tells the compiler this path ends.
            throw rethrow(th2);
        }
    }

    public static final void startCoroutine(d_2<? super s_2> continuation, d_2<?> completion) {
        try {
            d_2 intercepted = qa.b_2.b(continuation);
            m_2.a_2 companion = m_2.a;
            i_2.c(intercepted, m_2.a(s_2.a), null, 2, null);
        } catch (Throwable th) {
            resumeWithFailure(completion, th);
        }
    }

    public static final <R, T> void startCoroutineCancellable(p_2<? super R, ? super d_2<? super T>, ? extends Object> block, R receiver, d_2<? super T> completion, l_2<? super Throwable, s_2> onCancellation) {
        try {
            d_2 intercepted = qa.b_2.b(qa.b_2.a(block, receiver, completion));
            m_2.a_2 companion = m_2.a;
            i_2.b(intercepted, m_2.a(s_2.a), onCancellation);
        } catch (Throwable th) {
            resumeWithFailure(completion, th);
        }
    }

    public static void startCoroutineCancellableDefault(p_2 block, Object receiver, d_2 completion, l_2 onCancellation, int mask, Object unused) {
        // The bit with value 4 in mask replaces onCancellation with null; other bits are ignored.
        // Example: mask 6 passes null, while mask 2 keeps the callback.
        startCoroutineCancellable(block, receiver, completion, (mask & 4) != 0 ? null : onCancellation);
    }

    // Throws any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
