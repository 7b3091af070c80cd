package app.coroutines;

import ib.f0_2;

import na.m_2;
import na.n_2;

import pa.d_2;

import ra.g_2;

import xa.p_2;

public final class UndispatchedKt {
    public static final <R, T> void startUndispatchedCoroutine(p_2<? super R, ? super d_2<? super T>, ? extends Object> block, R receiver, d_2<? super T> completion) {
        d_2 actualCompletion = g_2.a(completion);
        Object result;
        try {
            pa.g_2 context = completion.getContext();
            // The earlier context state is restored in finally, so it is put back even when block
            // throws.
            Object oldState = f0_2.c(context, null);
            try {
                result = ((p_2) ya.p_2.a(block, 2)).f(receiver, actualCompletion);
            } finally {
                f0_2.a(context, oldState);
            }
        } catch (Throwable th) {
            m_2.a_2 companion = m_2.a;
            actualCompletion.d(m_2.a(n_2.a(th)));
            return;
        }
        // When block returns qa.b_2.c(), nothing is passed on from here.
        if (result != qa.b_2.c()) {
            actualCompletion.d(m_2.a(result));
        }
    }
}
