package com.cyvano.util.function;

/**
 * A function of two arguments; the result type comes first.
 */
public interface Function2<R, A, B> {
    R call(A a, B b);
}
