/*
 * Five swipe edges, with NONE as the fifth, non-edge value.
 */
package com.talvatia.fragment.swiper.annotation;

public enum SwipeEdge {
    LEFT,
    RIGHT,
    TOP,
    BOTTOM,
    NONE
}
