package com.didi.chameleon.cmljsc;

public final class R {
    private R() {
    }
}
