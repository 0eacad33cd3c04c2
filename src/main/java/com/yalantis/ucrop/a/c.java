package com.yalantis.ucrop.a;

public interface c {

    /**
     * Single-method callback; the range of percent is set by its callers.
     */
    void bR(float percent);
}
