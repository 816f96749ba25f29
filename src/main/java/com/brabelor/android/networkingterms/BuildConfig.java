package com.brabelor.android.networkingterms;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
