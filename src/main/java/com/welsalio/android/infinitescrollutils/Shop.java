package com.welsalio.android.infinitescrollutils;

/**
 * <p>
 * The type Shop.
 */
public class Shop {
}
