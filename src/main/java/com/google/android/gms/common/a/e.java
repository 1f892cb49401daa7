/*
 * Holds three final values that only its two constructors set: a long, an int and a
 * SimpleArrayMap.
 */
package com.google.android.gms.common.a;

import android.support.v4.util.SimpleArrayMap;

public class e
{
  private final long a;
  private final int b;
  private final SimpleArrayMap c;

  public e()
  {
    this.a = 60000L;
    this.b = 10;
    this.c = new SimpleArrayMap(10);
  }

  /**
   * The map here gets no presized capacity, unlike the no-argument constructor's map, which is
   * sized to 10.
   */
  public e(int sizeObtain, long expirationTime) {
    this.a = expirationTime;
    this.b = sizeObtain;
    this.c = new SimpleArrayMap();
  }
}
