package com.google.firebase.a;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.measurement.internal.ck;

public final class a
{
  private final ck a;

  public a(ck measurementVal)
  {
    com.google.android.gms.common.internal.b.a(measurementVal);
    this.a = measurementVal;
  }

  public static a a(Context context) {
    return ck.a(context).n();
  }

  /**
   * Passes eventSource and param through unchanged to the ck supplied at construction.
   */
  public void a(String eventSource, Bundle param) {
    this.a.m().a(eventSource, param);
  }
}
