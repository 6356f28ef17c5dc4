package vn.fenlaria.ewallet;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "vn.goopay.ewallet";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "goopay";
    public static final int VERSION_CODE = 77;
    public static final String VERSION_NAME = "GOOPAY_1.1.0_77";
}
