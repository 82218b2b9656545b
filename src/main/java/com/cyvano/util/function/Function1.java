package com.cyvano.util.function;

/**
 * A function of one argument; the result type comes first.
 */
public interface Function1<R, A> {
    R call(A a);
}
