package com.renrira.ssms.common.util;

import java.util.function.ToDoubleFunction;

public class SafelyToDouble<T> implements ToDoubleFunction<T> {

    private final ToDoubleFunction<T> function;

    public SafelyToDouble(ToDoubleFunction<T> function) {
        this.function = function;
    }

    @Override
    public double applyAsDouble(T value) {
        try {
            return function.applyAsDouble(value);
        } catch (Exception e) {
            return 0;
        }
    }

}
