package com.renmevio.daishou;

/**
 * Empty class with no state or behaviour.
 */
public final class Placeholder {
}
