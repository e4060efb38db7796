package cn.com.vallavex.yooso;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
