package com.renrira.ssms.common.ExceptionHandler;

import java.util.function.Supplier;

public final class TryExpression {

    private TryExpression() {
    }

    /**
     * The expression's value, or the fallback when evaluating it throws.
     */
    public static <T> T executeAndGet(Supplier<T> expression, T fallback) {
        // Only RuntimeException falls back; an Error still propagates. The fallback is returned as
        // given, even when null.
        try {
            return expression.get();
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
