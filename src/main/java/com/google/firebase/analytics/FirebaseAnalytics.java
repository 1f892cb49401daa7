/*
 * Holds a ck given at construction and sends every logged event name and parameter bundle through
 * it, while getInstance gets an instance from a context by way of ck; the two nested classes only
 * hold string constants.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.measurement.internal.ck;

public final class FirebaseAnalytics
{
  /**
   * Set once in the constructor and never replaced, so every logEvent call goes through this same
   * object.
   */
  private final ck measurement;

  public FirebaseAnalytics(ck measurement)
  {
    com.google.android.gms.common.internal.b.a(measurement);
    this.measurement = measurement;
  }

  public static FirebaseAnalytics getInstance(Context context) {
    return ck.a(context).n();
  }

  /**
   * Passes name and params through unchanged to the ck supplied at construction.
   */
  public void logEvent(String name, Bundle params) {
    this.measurement.m().a(name, params);
  }

  public static class Param {
    public static final String ITEM_NAME = "item_name";
    public static final String CONTENT_TYPE = "content_type";
  }

  public static class Event {
    public static final String SELECT_CONTENT = "select_content";
  }
}
