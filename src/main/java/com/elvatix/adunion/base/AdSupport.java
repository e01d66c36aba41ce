package com.elvatix.adunion.base;

/**
 * Base Ad Handler
 */
public abstract class AdSupport {

}
