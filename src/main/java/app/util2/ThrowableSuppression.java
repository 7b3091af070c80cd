/*
 * Attaches one throwable as suppressed to another by calling Throwable.addSuppressed through
 * reflection, and does nothing if that method was not found. The lookup runs once, when
 * ThrowableMethods is first used: it scans Throwable's public methods for addSuppressed with a
 * single Throwable parameter, and also for getSuppressed. Any failure during the call, including a
 * reflective InvocationTargetException, is thrown again unchecked through rethrow.
 */
package app.util2;

import java.lang.reflect.Method;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.random.FallbackThreadLocalRandom;
import kotlin.random.Random;

public class ThrowableSuppression {
    public void addSuppressed(Throwable cause, Throwable exception) {
        try {
            Intrinsics.checkNotNullParameter(cause, "cause");
            Intrinsics.checkNotNullParameter(exception, "exception");
            if (ThrowableMethods.addSuppressedMethod != null) {
                ThrowableMethods.addSuppressedMethod.invoke(cause, exception);
            }
        } catch (Throwable th) {
            rethrow(th);
        }
    }

    public Random createStackTraceStrategy() {
        return new FallbackThreadLocalRandom();
    }

    private static final class ThrowableMethods {
        public static final ThrowableMethods INSTANCE = new ThrowableMethods();
        public static final Method addSuppressedMethod;
        public static final Method getSuppressedMethod;

        static {
            Method[] methods = Throwable.class.getMethods();
            Intrinsics.checkNotNullExpressionValue(methods, "throwableMethods");
            int length = methods.length;
            int i = 0;
            Method candidate;
            // Linear search that leaves candidate null when no method matches, which later turns
            // addSuppressed into a no-op.
            while (true) {
                if (i >= length) {
                    candidate = null;
                    break;
                }
                candidate = methods[i];
                boolean matches;
                if (Intrinsics.areEqual(candidate.getName(), "addSuppressed")) {
                    Class<?>[] parameterTypes = candidate.getParameterTypes();
                    Intrinsics.checkNotNullExpressionValue(parameterTypes, "it.parameterTypes");
                    // ArraysKt.single throws unless there is exactly one parameter, so an
                    // addSuppressed overload with any other arity would fail class initialisation.
                    matches = Intrinsics.areEqual(ArraysKt.single(parameterTypes), Throwable.class);
                } else {
                    matches = false;
                }
                if (matches) {
                    break;
                }
                i++;
            }
            addSuppressedMethod = candidate;
            Method getter = null;
            // Takes the first public method named getSuppressed, or null if there is none.
            for (Method method : methods) {
                if (Intrinsics.areEqual(method.getName(), "getSuppressed")) {
                    getter = method;
                    break;
                }
            }
            getSuppressedMethod = getter;
        }
    }

    /**
     * Because of erasure, the cast to T never fails at runtime, so e is thrown as is, letting a
     * checked exception escape without a throws clause.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T {
        throw (T) e;
    }
}
