package com.beldelin.kl;

/**
 * Adds nothing of its own; all behaviour comes from TorlaRiaProxyBase.
 */
public class MyKlProxy extends TorlaRiaProxyBase {

}
