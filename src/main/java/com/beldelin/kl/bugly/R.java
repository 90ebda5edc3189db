package com.beldelin.kl.bugly;

public final class R {

    private R() {
    }
}
