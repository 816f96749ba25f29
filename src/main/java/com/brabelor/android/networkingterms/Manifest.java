/*
 * Holds permission name constants: a package-scoped cloud-to-device messaging permission and the
 * platform wake-lock permission.
 */
package com.brabelor.android.networkingterms;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.brabelor.android.networkingterms.permission.C2D_MESSAGE";
    public static final String WAKE_LOCK="android.permission.WAKE_LOCK";
  }
}
