/*
 * Unchecked error that passes its message straight to RiggerException.
 */
package com.talvatia.fragment.rigger.exception;

public class PuppetException extends RiggerException {

    public PuppetException(String msg) {
        super(msg);
    }
}
