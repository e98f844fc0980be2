/*
 * Collects shared constants: a base address and a separate barcode address, two network timeouts
 * in milliseconds, endpoint path strings, key strings prefixed PREF_, and a two-value result enum.
 * Paths ending in ? or = expect the caller to append query text.
 */
package com.WELSATRA.Mapp.Utility;

public class Const {

    /**
     * Base address ending in a slash; the endpoint constants below are path strings with no host
     * of their own.
     */
    public static String API_URL = "https://backend.example/login/api/";
    /**
     * A complete address on its own rather than a path, and it names a different host from
     * API_URL.
     */
    public static String BARCODE_URL = "https://203.0.113.34/gps/barcode/barcode.php";

    /**
     * Milliseconds, so 90 * 1000 gives 90 seconds, half again the one minute noted beside it.
     */
    public static int TIMEOUT_CONNECTION = 90 * 1000; //1-min = 60 * 1000
    /**
     * Same 90-second value as the connection timeout, kept as a separate field so either can
     * change alone.
     */
    public static int TIMEOUT_SOCKET = 90 * 1000; //1-min = 60 * 1000

    /**
     * Ends at mob_no=, so the caller appends the mobile number itself, and the result is a
     * complete query string.
     */
    public static final String API_CHECK_CUSTOMER = "checkCustomer.php?action=checkCustomer&mob_no=";
    public static final String API_lOGIN = "loginStatus.php";
    /**
     * Names the same file as the OTP variant below, differing only by the leading slash; both end
     * in ? for appended parameters.
     */
    public static final String API_EXISTING_CUSTOMER = "/existing_customer.php?";
    public static final String API_EXISTING_CUSTOMER_OTP = "existing_customer.php?";

    public static final String API_NONTRSREGISTRATION = "registration.php";
    public static final String API_OTPV = "/verifyOtp.php";
    public static final String API_GETSTORE = "/storeList.php";
    /**
     * API_SETPASSWORD and API_CHECKPASSWORD hold the same path, so both name one endpoint and
     * differ only in name.
     */
    public static final String API_SETPASSWORD = "/login.php";
    public static final String API_FORGOTPASSWORD = "forgot_password.php?";
    public static final String API_CHECKPASSWORD = "/login.php";


    public static final String API_GET_FIT_TYPE = "get_fit_type.php?";
    public static final String API_GET_SERVICE_TYPE = "get_service_type.php";
    public static final String API_GET_STITCH_TYPE = "get_stitch_type.php";
    public static final String API_GET_STYLE = "get_style.php?";
    public static final String API_GET_MEASUREMENT = "get_measurements.php?";
    public static final String API_GET_REPORT = "booking_order.php?";
    /**
     * Ends with mob_no=, so the mobile number must be appended before any further parameters.
     */
    public static final String API_UPLOAD_IMAGE = "save_images.php?mob_no=";

    /**
     * This one leaves the query open after ?, whereas API_GET_NEW_BODY_POSTURE on the same file
     * already fixes action=getPostures.
     */
    public static final String API_GET_EX_BODY_POSTURE = "get_body_postures.php?";
    public static final String API_GET_NEW_BODY_POSTURE = "get_body_postures.php?action=getPostures";
    public static final String API_GET_DATES = "get_dates.php?";
    public static final String API_GET_ORDERS = "get_orders.php?";
    public static final String API_GET_RECEIPT = "get_receipt.php?";
    public static final String API_GET_PRODUCTS = "/get_products.php";
    public static final String API_SAVE_SINGLE_ORDER = "save_order.php";
    public static final String API_SAVE_ORDERS = "save_order_multiple.php";

    /**
     * Each key string holds its own field name except this one, whose value is PREF_MONO. The
     * fields are not final, so a reassignment changes the key for every later reader, and two
     * fields sharing a value would address the same entry.
     */
    public static String PREF_MOBAILENO = "PREF_MONO";
    public static String PREF_MASTERTYPE = "PREF_MASTERTYPE";
    public static String PREF_CUSTOMERCRED = "PREF_CUSTOMERCRED";
    public static String PREF_MASTERID = "PREF_MASTERID";
    public static String PREF_CUSTOMER_TYPE = "PREF_CUSTOMER_TYPE";
    public static String PREF_CUSTOMERDATA = "PREF_CUSTOMERDATA";
    public static String PREF_TRYONSIZE = "PREF_TRYONSIZE";
    public static String PREF_LOGINDATA = "PREF_LOGINDATA";
    public static String PREF_LOGIN_STATUS = "PREF_LOGIN_STATUS";
    public static String PREF_STOREID = "PREF_STOREID";
    public static String PREF_SPECIAL_COMMENT ="PREF_SPECIAL_COMMENT";

    public static String PREF_MEASUREMENT_SHIRT = "PREF_MEASUREMENT_SHIRT";
    public static String PREF_MEASUREMENT_SHIRT_SAVE = "PREF_MEASUREMENT_SHIRT_SAVE";
    public static String PREF_MEASUREMENT_TROUSER = "PREF_MEASUREMENT_TROUSER";
    public static String PREF_MEASUREMENT_TROUSER_SAVE = "PREF_MEASUREMENT_TROUSER_SAVE";
    public static String PREF_MEASUREMENT_JACKET = "PREF_MEASUREMENT_JACKET";
    public static String PREF_MEASUREMENT_JACKET_SAVE = "PREF_MEASUREMENT_JACKET_SAVE";
    public static String PREF_MEASUREMENT_REPLICATE = "PREF_MEASUREMENT_REPLICATE";

    public static String PREF_BODYPOSTURE = "PREF_BODYPOSTURE";

    public static String PREF_BACK_SHAPE ="PREF_BACK_SHAPE";
    public static String PREF_STOMUCH_SHAPE ="PREF_STOMUCH_SHAPE";
    public static String PREF_SHOULDER_SHAPE ="PREF_SHOULDER_SHAPE";
    public static String PREF_LEG_SHAPE ="PREF_LEG_SHAPE";
    public static String PREF_JACKET_STYLE ="PREF_JACKET_STYLE";
    public static String PREF_TROUSER_STYLE ="PREF_TROUSER_STYLE";
    public static String PREF_SHIRT_STYLE ="PREF_SHIRT_STYLE";

    public static String PREF_PROPERTIES ="PREF_PROPERTIES";
    public static String PREF_PROPERTIES_COUNT ="PREF_PROPERTIES_COUNT";

    public static String PREF_STYLE_COUNT ="PREF_STYLE_COUNT";

    public static String PREF_PRODUCT_COUNT_WISE_PROPERTIES ="PREF_PRODUCT_COUNT_WISE_PROPERTIES";
    public static String PREF_PRODUCT_COUNT_WISE_STYLE ="PREF_PRODUCT_COUNT_WISE_STYLE";
    public static String PREF_MAIN_PROPERTIES ="PREF_MAIN_PROPERTIES";
    public static String PREF_MAIN_STYLE ="PREF_MAIN_STYLE";
    public static String PREF_SAVE_PROPERTIES ="PREF_SAVE_PROPERTIES";
    public static String PREF_SAVE_STYLE ="PREF_SAVE_STYLE";

    public static String PREF_ISSINGLE_PRODUCT ="PREF_ISSINGLE_PRODUCT";
    public static String PREF_PRODUCT_SELECTION ="PREF_PRODUCT_SELECTION";
    public static String PREF_PRODUCT_IDs ="PREF_PRODUCT_IDs";
    public static String PREF_PRODUCT_NAMEs ="PREF_PRODUCT_NAMEs";
    public static String PREF_PRODUCT_PRICE ="PREF_PRODUCT_PRICE";
    public static String PREF_PRODUCT_QUANTITY ="PREF_PRODUCT_QUANTITY";
    public static String PREF_PRODUCT_ID_COUNT ="PREF_PRODUCT_ID_COUNT";
    public static String PREF_SINGLE_PRICE ="PREF_SINGLE_PRICE";
    public static String PREF_TOTAL_PRICE ="PREF_TOTAL_PRICE";

    public static String PREF_CUSTOMER_IMAGES ="PREF_CUSTOMER_IMAGES";

    public static String PREF_BASE_URL_BODY_POSTURE = "PREF_BASE_URL_BODY_POSTURE";


    /**
     * Two-valued outcome, so a switch over it needs only SUCCESS and FAIL cases.
     */
    public enum API_RESULT {SUCCESS, FAIL}
}
