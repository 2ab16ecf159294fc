/*
 * An empty package-private class with no fields or methods.
 */
package com.renmevio.daishou.fragment;

class EmptyHolder
{
	
}
