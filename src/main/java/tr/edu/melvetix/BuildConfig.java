package tr.edu.melvetix;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "tr.edu.melvetix";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 6;
  public static final String VERSION_NAME = "1.0.3";
  // Fields from build type: release
  public static final String Base_URL = "https://mobilapp.university.example";
  public static final String TecherR = "TEACHER_APP_ID_PLACEHOLDER";
  public static final String UBase_URL = "https://mobil.university.example/MobileService/api/Main/";
  public static final String UserR = "USER_APP_ID_PLACEHOLDER";
}
