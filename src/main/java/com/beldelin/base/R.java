package com.beldelin.base;

public final class R {

    private R() {

    }
 
}
