/*
 * Empty abstract subclass of BaseLoadingFragment that adds no members of its own.
 */
package com.renmevio.daishou.fragment;

public abstract class BaseListFragment extends BaseLoadingFragment {
}
