/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.renmevio.daishou.activity;

class Placeholder {}
