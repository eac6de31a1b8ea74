/*
 * Unchecked error whose message names the given fragment tag.
 */
package com.talvatia.fragment.rigger.exception;

public class AlreadyExistException extends RiggerException {

    public AlreadyExistException(String fragmentTag) {
        super(fragmentTag + " is added into the stack");
    }
}
