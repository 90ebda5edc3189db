package com.beldelin.kl;

public final class R {

    private R() {
    }
}
