package com.welsalio.android.model;

/**
 * <p>
 * The type Simple gesture filter.
 */
public class SimpleGestureFilter {
}
