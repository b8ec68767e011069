package renlalia.miaole.drawfight;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "renlalia.miaole.drawfight";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1118;
  public static final String VERSION_NAME = "1.118";
}
