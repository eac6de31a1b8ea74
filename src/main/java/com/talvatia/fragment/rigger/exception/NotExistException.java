/*
 * Unchecked error whose message starts with the given fragment tag.
 */
package com.talvatia.fragment.rigger.exception;

public class NotExistException extends RiggerException {


    public NotExistException(String fragmentTag) {
        super(fragmentTag + "is not found in stack");
    }


}
