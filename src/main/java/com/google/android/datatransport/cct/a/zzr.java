/*
 * Immutable AutoValue record holding an Integer, a String, two longs, a zzp, a zzu and a list of
 * zzq; instances are made only through the nested builder zza, whose setters return the builder
 * for chaining and whose h() produces the finished value.
 */
package com.google.android.datatransport.cct.a;

import com.google.auto.value.AutoValue;

import java.util.List;

@AutoValue
public abstract class zzr {
  public abstract Integer d();

  public abstract String e();

  public abstract zzp b();

  public abstract long g();

  public abstract long h();

  public abstract zzu f();

  public abstract List<zzq> c();

  /**
   * Returns a fresh, empty builder on each call.
   */
  public static zza a() {
    return new zzk.zza();
  }

  @AutoValue.Builder
  public abstract static class zza {
    public abstract zza b(long millis);

    public abstract zza i(long millis);

    public abstract zza e(Integer value);

    /** Boxes the value and passes it to {@link #e(Integer)}. */
    public zza a(int value) {
      e(value);
      return this;
    }

    /** Passes the value to {@link #f(String)}. */
    public zza j(String name) {
      f(name);
      return this;
    }

    public abstract zza f(String name);

    public abstract zza c(zzp value);

    public abstract zza d(zzu value);

    public abstract zza g(List<zzq> values);

    public abstract zzr h();
  }
}
