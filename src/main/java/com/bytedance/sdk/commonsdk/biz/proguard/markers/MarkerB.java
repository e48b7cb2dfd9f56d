/*
 * Declares an empty abstract class with no members or behavior of its own.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.markers;

public abstract class MarkerB {}
