package com.ixnedex.uniquewallpapershd;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
