/*
 * Unchecked base for these errors, because it extends RuntimeException.
 */
package com.talvatia.fragment.rigger.exception;

public class RiggerException extends RuntimeException {

    public RiggerException(String msg) {
        super(msg);
    }
}
