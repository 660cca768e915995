/*
 * Builds and sends the driver app's HTTP requests to a central server and to payment endpoints,
 * all from static methods on one class. Most endpoint methods fill a map with named fields, append
 * a service path and a module path to the address from getCenterUrl, and hand the map to postJson
 * or to the map form of get. Those two encode every value and dispatch through OkHttpUtils with
 * the caller's tag and callback, so results arrive asynchronously. The center address is shared
 * static state, cached in memory and persisted with Hawk, so whatever setCenterUrl stored before a
 * request decides where that request goes. The payment methods instead build their own query
 * string and target fixed payment addresses.
 */
package com.evrelia.intercity.driver.network;

import com.orhanobut.hawk.Hawk;
import com.evrelia.intercity.driver.app.AppConfig;
import com.evrelia.library.utils.Base64;
import com.evrelia.library.utils.L;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state, so every method is static and can be called from any screen. The tag
 * passed to each method is the same tag cancel uses later to drop that screen's pending requests.
 */
public class ApiHttpClient {


    /**
     * In-memory copy of the center address; null until setCenterUrl runs or getCenterUrl first
     * loads it from storage, and kept for the rest of the process after that.
     */
    private static  String URL;
    /**
     * Sent as MobileType by most requests that carry it; verifyPaw sends MOBILE_TYPE_PAW in its
     * place and is otherwise the same as verify.
     */
    private static final String MOBILE_TYPE = "2";
    private static final String MOBILE_TYPE_PAW = "4";
    /**
     * Fixed DeviceToken value sent by login, register, registerPlus, verify and verifyPaw.
     */
    private static final String DEVICE_TOKEN = "1";


    /**
     * Service segments go between the center address and a module segment, so login posts to
     * getCenterUrl() + "/Driver" + "/Login".
     */
    private static final String SERVICE_USER = "/User";
    private static final String SERVICE_DRIVER = "/Driver";


    /**
     * Module segments name the endpoint inside a service; the same module can be reached under
     * more than one service, and the method chooses which one.
     */
    private static final String MODULE_REGISTER_PLUS = "/RegisterPlus";
    private static final String MODULE_GET_CITY = "/GetCity";
    private static final String MODULE_LOGIN = "/Login";
    private static final String MODULE_REGISTER = "/Register";
    private static final String MODULE_SMS = "/SMS";
    private static final String MODULE_UPDATEUSER = "/UpdateUser";
    private static final String MODULE_UPDATE_CARD = "/UpdateCard";
    private static final String MODULE_AD_INFO = "/AdInfo";
    private static final String MODULE_UPDATE_USER_PHOTO = "/UpdateUserPhoto";
    private static final String MODULE_NOTICE_LIST = "/NoticeList";
    private static final String MODULE_UPDATE = "/AppUpdate";
    private static final String MODULE_ORDER_INFO = "/OrderInfo";
    private static final String MODULE_ASSESS_BUSS = "/AssessBuss";
    private static final String MODULE_CALL_BUSS = "/FastVehicle";
    private static final String MODULE_NEAR_BY = "/VehicleInfo";
    private static final String MODULE_LAST_POSITION = "/GetLastPosition";
    private static final String MODULE_START_BUSS = "/StartBuss";
    private static final String MODULE_END_BUSS = "/EndBuss";
    private static final String MODULE_CANCEL_BUSS = "/CancelBuss";
    private static final String MODULE_GET_BANK = "/GetBank";
    private static final String MODULE_UPDATE_BUSS = "/UpdateBuss";
    private static final String MODULE_PWD = "/Pwd";
    private static final String MODULE_UPDATE_PHONE = "/UpdatePhone";
    private static final String MODULE_UPDATE_VNAME = "/UpdateVname";
    private static final String MODULE_FEED_BACK = "/FeedBack";

    private static final String MODULE_ADD_GAS = "/DriverAddGas";
    private static final String MODULE_CANCEL_GAS = "/DriverCancleGas";
    private static final String MODULE_GAS_LIST = "/DriverGasList";
    private static final String MODULE_DRIVER_TAKENINFO = "/DriverTakenInfo";
    private static final String MODULE_DRIVER_TAKENMONEY = "/DriverTakenMoney";
    private static final String MODULE_GAS_STATION = "/GasStationList";
    private static final String MODULE_GET_DRIVERMONEY = "/GetDriverMoney";
    private static final String MODULE_CHECK_DRIVER_CERT = "/CheckDriverCert";

    /**
     * Gas station endpoints use this service segment in place of /Driver or /User.
     */
    private static final String SERVICE_GAS = "/Gas";


    /**
     * Both payment addresses are absolute and do not use the center address; each is passed
     * through AppConfig.server before use.
     */
    private static final String URL_CHECK_PAY = "http://pay.example/UnionPay/";
    private static final String URL_PAY = "http://203.0.113.3:82/UnionPay/Handler/PayAli_ChengDu.ashx?P=";

    /**
     * Hawk key shared by setCenterUrl and getCenterUrl; renaming it would lose the address saved
     * earlier.
     */
    private static final String KEY_CENTER_URL = "KEY_CENTER_URL";

    /**
     * Updates the cache and the stored copy together, so later calls in this process and
     * getCenterUrl after a restart return the new address.
     */
    public static void setCenterUrl(String pUrl) {
        URL = pUrl;
        Hawk.put(KEY_CENTER_URL, pUrl);
    }

    /**
     * Reads storage only while the cache is empty, falling back to the built-in default when
     * nothing was saved; later changes to the stored value are picked up only through
     * setCenterUrl.
     */
    public static String getCenterUrl() {
        if (URL == null) {
            URL = Hawk.get(KEY_CENTER_URL, "http://203.0.113.1/TZCALL.API");
        }
        // The raw address is not returned; the result of AppConfig.server is, so every endpoint
        // built from it goes through that step.
        return AppConfig.server(URL);
    }

    /**
     * Thin wrapper used by checkPay and checkGasPay to encode their whole query string into one P
     * value.
     */
    public static String getBASE64(String text) {
        return Base64.encodeBase64Url(text);
    }

    /**
     * Each value is turned into text with String.valueOf, so a null value becomes the four letters
     * null, then encoded; keys are sent unchanged. Because the map is a HashMap, the order of
     * fields in the JSON body is not fixed. A JSONException is thrown to the caller before any
     * request is built.
     */
    public static void postJson(Object tag, String url, Map<String, Object> map, Callback callback) throws JSONException {

        JSONObject jsonParams = new JSONObject();
        for (String key : map.keySet()) {
            jsonParams.put(key, Base64.encodeBase64Url(String.valueOf(map.get(key))));
        }

        // Parameters may contain passwords, so only the URL is logged
        L.print(url);
        // The body is the JSON text, posted with a UTF-8 JSON content type; the call returns at
        // once and the callback receives the response or the network error.
        OkHttpUtils
                .postString()
                .tag(tag)
                .url(url)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(jsonParams.toString())
                .build()
                .execute(callback);


    }

    /**
     * Same value encoding as postJson, but the encoded values go out as query parameters. An empty
     * map, as from getNewsInfo or getBankInfo, sends the URL with no parameters.
     */
    public static void get(Object tag, String url, Map<String, Object> map, Callback callback) throws JSONException {

        Map<String, String> params = new HashMap<>();
        for (String key : map.keySet()) {
            params.put(key, Base64.encodeBase64Url(String.valueOf(map.get(key))));
        }

        L.print(url + params.toString());
        OkHttpUtils
                .get()
                .tag(tag)
                .url(url)
                .params(params)
                .build()
                .execute(callback);


    }

    /**
     * Sends the URL exactly as given, with no encoding; used when the caller has already built the
     * whole query string, as the payment methods do.
     */
    public static void get(Object tag, String url, Callback callback) {

        L.print(url);
        OkHttpUtils
                .get()
                .tag(tag)
                .url(url)
                .build()
                .execute(callback);


    }

    /**
     * Cancels every pending request that was built with this tag, across all endpoint methods.
     */
    public static void cancel(Object tag) {
        OkHttpUtils.getInstance().cancelTag(tag);
    }

    /**
     * Uses the plain get form, so no parameters are sent; the address uses the /User service.
     */
    public static void getAdInfo(Object tag, Callback callback) {
        get(tag, getCenterUrl() + SERVICE_USER + MODULE_AD_INFO, callback);
    }

    /**
     * Sends only MobileType, so the server can answer without knowing the driver.
     */
    public static void update(Object tag, Callback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("MobileType", MOBILE_TYPE);
        try {
            postJson(tag, getCenterUrl() + SERVICE_DRIVER + MODULE_UPDATE, map, callback);
        } catch (JSONException e) {
            // Building the body failed before any request was made; the error goes through the
            // same callback as a network failure, with no call object.
            callback.onError(null, e);
        }
    }

    /**
     * All seven fields go through postJson, so the password is encoded like every other value;
     * DeviceToken is the fixed constant, not a real device token.
     */
    public static void login(Object tag, String phone, String password, String lon, String lat, String ver,
                             Callback callback) {

        Map<String, Object> map = new HashMap<>();

        map.put("MobileType", MOBILE_TYPE);
        map.put("DeviceToken", DEVICE_TOKEN);

        map.put("Phone", phone);
        map.put("Pwd", password);
        map.put("Lon", lon);
        map.put("Lat", lat);
        map.put("Ver", ver);

        try {
            postJson(tag, getCenterUrl() + SERVICE_DRIVER + MODULE_LOGIN, map, callback);
        } catch (JSONException e) {

            callback.onError(null, e);
        }
    }


    /**
     * Takes the same fields as login plus Vname, posted to the Register module.
     */
    public static void register(Object tag, String phone, String password, String vname, String lon, String lat, String ver,
                                Callback callback) {

        Map<String, Object> map = new HashMap<>();

        map.put("MobileType", MOBILE_TYPE);
        map.put("DeviceToken", DEVICE_TOKEN);
        map.put("Phone", phone);
        map.put("Pwd", password);
        map.put("Vname", vname);
        map.put("Lon", lon);
        map.put("Lat", lat);
        map.put("Ver", ver);

        try {
            postJson(tag, getCenterUrl() + SERVICE_DRIVER + MODULE_REGISTER, map, callback);
        } catch (JSONException e) {
            callback.onError(null, e);
        }
    }

    /**
     * Adds the personal and document fields to what register sends; note the mixed key casing
     * (name, sex, DRIVENO, COMPANYID), which must match the server exactly.
     */
    public static void registerPlus(Object tag, String phone, String password, String vname, String lon, String lat, String ver, String name,
                                    String sex, String driveno, String certno, String drivePhoto, String certPhoto, String companyId, Callback callback) {

        Map<String, Object> map = new HashMap<>();

        map.put("MobileType", MOBILE_TYPE);
        map.put("DeviceToken", DEVICE_TOKEN);
        map.put("Phone", phone);
        map.put("Pwd", password);
        map.put("Vname", vname);
        map.put("Lon", lon);
        map.put("Lat", lat);
        map.put("Ver", ver);

        // The photo arguments are sent as text values and encoded like any other field.
        map.put("name", name);
        map.put("sex", sex);
        map.put("DRIVENO", driveno);
        map.put("CERTNO", certno);
        map.put("DRIVEPHOTO", drivePhoto);
        map.put("CERTPHOTO", certPhoto);
        map.put("COMPANYID", companyId);

        try {
            postJson(tag, getCenterUrl() + SERVICE_DRIVER + MODULE_REGISTER_PLUS, map, callback);
        } catch (JSONException e) {
            callback.onError(null, e);
        }
    }

    /**
     * Requests an SMS code through the /User service; State is fixed to 1 here and in verifyPaw.
     */
    public static void verify(Object tag, String phone, Callback callback) {


        Map<String, Object> map = new HashMap<>();

        map.put("MobileType", MOBILE_TYPE);
        map.put("DeviceToken", DEVICE_TOKEN);
        map.put("Phone", phone);
        map.put("State", "1");

        try {
            postJson(tag, getCenterUrl() + SERVICE_USER + MODULE_SMS, map, callback);
        } catch (JSONException e) {
            callback.onError(null, e);
        }

    }

    /**
     * The gender argument is sent under the key Sex; the age values are sent as text.
     */
    public static void updateUser(Object tag, String driverId, String vname, String cartype, String name, String company, String age, String gender, String dage, Callback callback) {
        Map<String, Object> map = new HashMap<>();

        map.put("DriverId", driverId);
        map.put("Vname", vname);
        map.put("CarType", cartype);
        map.put("Name", name);
        map.put("Company", company);
        map.put("Age", age);
        map.put("Sex", gender);
        map.put("Dage", dage);

        try {
            postJson(tag, getCenterUrl() + SERVICE_DRIVER + MODULE_UPDATEUSER, map, callback);
        } catch (JSONException e) {
            callback.onError(null, e);
        }
    }

    /**
     * Bank card details go under upper-case keys except Accountid and DriverId.
     */
    public static void updateCard(Object tag, String driverId, String accountId, String rname,
                                  String idCard, String bPhone, String bank, Callback callback) {
        Map<String, Object> map = new HashMap<>();

        map.put("DriverId", driverId);
        map.put("Accountid", accountId);
        map.put("RNAME", rname);
        map.put("IDCARD", idCard);
        map.put("BPHONE", bPhone);
        map.put("BANK", bank);

        try {
            postJson(tag, getCenterUrl() + SERVICE_DRIVER + MODULE_UPDATE_CARD, map, callback);
        } catch (JSONException e) {
            callback.onError(null, e);
        }
    }

    /**
     * Builds its own JSON body instead of using postJson: DriverId passes through Base64.encode,
     * not encodeBase64Url, and Url is sent exactly as given.
     */
    public static void updateUserPhoto(Object tag, String driverId, String byteString, Callback callback) {

        JSONObject jsonParams = new JSONObject();
        try {

            // A JSONException here is printed and the request is still sent with whatever fields
            // were added before the error.
            jsonParams.put("DriverId", Base64.encode(driverId));
            jsonParams.put("Url", byteString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The address is built inline from getCenterUrl, so it follows the same center address as
        // the other endpoints.
        OkHttpUtils
                .postString()
                .tag(tag)
                .url(getCenterUrl() + SERVICE_DRIVER + MODULE_UPDATE_USER_PHOTO)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(jsonParams.toString())
                .build()
                .execute(callback);
    }

    /**
     * The empty map means the notice list is requested with no query parameters.
     */
    public static void getNewsInfo(Object tag, Callback callback) {
        Map<String, Object> map = new HashMap<>();
        try {
            get(tag, getCenterUrl() + SERVICE_USER + MODULE_NOTICE_LIST, map, callback);
        } catch (JSONException e) {
            callback.onError(null, e);
        }

    }

    /**
     * Sends DriverId as a query parameter rather than a JSON body.
     */
    public static void getOrderInfos(Object tag, String driverId, Callback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("DriverId", driverId);
        try {
            get(tag, getCenterUrl() + SERVICE_DRIVER + MODULE_ORDER_INFO, map, callback);
        } catch (JSONException e) {
            callback.onError(null, e);
        }
    }

    /**
     * Posts a rating for one business number with its remark; the method sends the rating and does
     * not read anything back itself.
     */
    public static void getAssess(Object tag, String bussId, String assess, String remark, Callback callback) {
        Map<String, Object> map = new HashMap<>();

        map.put("BussId", bussId);
        map.put("Assess", assess);
        map.put("Remark", remark);

        try {
            postJson(tag, getCenterUrl() + SERVICE_DRIVER + MODULE_ASSESS_BUSS, map, callback);
        } catch (JSONException e) {
            callback.onError(null, e);
        }

    }

    /**
     * The destination name goes under the key Target, and Price and Points are always sent as 0 no
     * matter what the caller knows.
     */
    public static void callTaxi(Object tag, String userId, String name, String phone, String from, String fromLon, String fromLat, String to, String toLon, String toLat, Callback callback) {
        Map<String, Object> map = new HashMap<>();

        map.put("MobileType", MOBILE_TYPE);
        map.put("UserId", userId);
        map.put("Name", name);
        map.put("Phone", phone);
        map.put("From", from);
        map.put("FromLon", fromLon);
        map.put("FromLat", fromLat);
        map.put("Target", to);
        map.put("ToLon", toLon);
        map.put("ToLat", toLat);
        map.put("Price", "0");
        map.put("Points", "0");


        try {
            postJson(tag, getCenterUrl() + SERVICE_DRIVER + MODULE_CALL_BUSS, map, callback);
        } catch (JSONException e) {
            callback.onError(null, e);
        }
    }

    /**
     * Coordinates are passed as text and encoded with the other values; the request goes to the
     * VehicleInfo module.
     */
    public static void getNearBy(Object tag, String lon, String lat, Callback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("Lon", lon);
        map.put("Lat", lat);

        try {
            postJson(tag, getCenterUrl() + SERVICE_DRIVER + MODULE_NEAR_BY, map, callback);
        } catch (JSONException e) {
            callback.onError(null, e);
        }
    }

    /**
     * Identifies the trip by Suid and BussNo rather than by driver id.
     */
    public static void getLastPosition(Object tag, String suid, String bussNo, Callback callback) {
        Map<String, Object> map = new HashMap<>();

        map.put("Suid", suid);
        map.put("BussNo", bussNo);

        try {
            postJson(tag, getCenterUrl() + SERVICE_DRIVER + MODULE_LAST_POSITION, map, callback);
        } catch (JSONException e) {
            callback.onError(null, e);
        }
    }

    /**
     * Start and end both send the business number under BusinessNo, while cancelBuss and
     * getLastPosition use BussNo.
     */
    public static void startBuss(Object tag, String bussNo, Callback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("BusinessNo", bussNo);

        try {
            postJson(tag, getCenterUrl() + SERVICE_DRIVER + MODULE_START_BUSS, map, callback);
        } catch (JSONException e) {
            callback.onError(null, e);
        }
    }

    /**
     * The final price is sent as text under BusinessPrice; any formatting must be done by the
     * caller.
     */
    public static void endBuss(Object tag, String bussNo, String bussPrice, Callback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("BusinessNo", bussNo);
        map.put("BusinessPrice", bussPrice);

        try {
            postJson(tag, getCenterUrl() + SERVICE_DRIVER + MODULE_END_BUSS, map, callback);
        } catch (JSONException e) {
            callback.onError(null, e);
        }
    }

    /**
     * Uses the key DriverID with an upper-case D, unlike the DriverId used elsewhere.
     */
    public static void cancelBuss(Object tag, String driverId, String bussNo, Callback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("MobileType", MOBILE_TYPE);
        map.put("DriverID", driverId);
        map.put("BussNo", bussNo);

        try {
            postJson(tag, getCenterUrl() + SERVICE_DRIVER + MODULE_CANCEL_BUSS, map, callback);
        } catch (JSONException e) {
            callback.onError(null, e);
        }
    }

    /**
     * Posts under the /User service, not /Driver, even though it sits among the driver trip calls.
     */
    public static void updateBuss(Object tag, String bussNo, String bussPrice, String payMode, String payState, Callback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("BusinessNo", bussNo);
        map.put("BusinessPrice", bussPrice);
        map.put("PayMode", payMode);
        map.put("PayState", payState);

        try {
            postJson(tag, getCenterUrl() + SERVICE_USER + MODULE_UPDATE_BUSS, map, callback);
        } catch (JSONException e) {
            callback.onError(null, e);
        }
    }

    /**
     * Builds a plain key=value query joined by ampersands, encodes the whole string, and appends
     * it to the payment address after P=. For subject A, body B, price 12, driverId 7, driverName
     * N, orderId 9 and cityCode 510 the text before encoding is
     * subject=A&body=B&price=12&driverid=7&drivername=N&orderid=9&city=510.
     */
    public static void getAlipay(
            Object tag,
            String subject,
            String body,
            String cityCode,
            String orderId,
            String price,
            String driverId,
            String driverName,
            Callback callback) {

        // Values are concatenated as given, so a null argument shows up as the text null inside
        // the string.
        String requestParams = "";

        requestParams += "subject="+subject+"&";
        requestParams += "body="+body+"&";
        requestParams += "price="+price+"&";
        requestParams += "driverid="+driverId+"&";
        requestParams += "drivername="+driverName+"&";
        requestParams += "orderid="+orderId+"&";
        // The last pair has no trailing ampersand; any pair added here must keep that shape.
        requestParams += "city="+cityCode;



        get(tag, AppConfig.server(URL_PAY)+ Base64.encodeBase64Url(requestParams), callback);
    }

//    参数说明
//   merId 商户代码
//   orderId 订单号
//   service 支付服务类型，拼入查询地址


    public static void checkPay(Object tag, String service, String merId, String orderId, Callback callback) {
        // The service argument is inserted into the file name, so service Ali requests
        // Handler/QueryTradeAli.ashx; only merId and orderId travel in the encoded P value.
        String param = getBASE64("merId=" + merId + "&orderId=" + orderId);
        get(tag, AppConfig.server(URL_CHECK_PAY) + "Handler/QueryTrade" + service + ".ashx?P=" + param, callback);
    }

    /**
     * Feedback is keyed by UserId and posted under the /Driver service.
     */
    public static void feedBack(Object tag, String userId, String remark, Callback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("UserId", userId);
        map.put("Remark", remark);

        try {
            postJson(tag, getCenterUrl() + SERVICE_DRIVER + MODULE_FEED_BACK, map, callback);
        } catch (JSONException e) {
            callback.onError(null, e);
        }
    }

    /**
     * Sends the new password together with the driver id and phone; it is encoded like any other
     * field by postJson.
     */
    public static void changePwd(Object tag, String driverId, String pwd, String phone, Callback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("DriverId", driverId);
        map.put("Pwd", pwd);
        map.put("Phone", phone);

        try {
            postJson(tag, getCenterUrl() + SERVICE_DRIVER + MODULE_PWD, map, callback);
        } catch (JSONException e) {
            callback.onError(null, e);
        }

    }

    /**
     * Sends only the driver id and the new phone number.
     */
    public static void changeUpdatePhone(Object tag, String driverId, String phone, Callback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("DriverId", driverId);
        map.put("Phone", phone);

        try {
            postJson(tag, getCenterUrl() + SERVICE_DRIVER + MODULE_UPDATE_PHONE, map, callback);
        } catch (JSONException e) {
            callback.onError(null, e);
        }

    }

//    验证码
    public static void verifyPaw(Object tag, String phone, Callback callback) {


        Map<String, Object> map = new HashMap<>();

        // The only difference from verify is this MobileType value.
        map.put("MobileType", MOBILE_TYPE_PAW);
        map.put("DeviceToken", DEVICE_TOKEN);
        map.put("Phone", phone);
        map.put("State", "1");

        try {
            postJson(tag, getCenterUrl() + SERVICE_USER + MODULE_SMS, map, callback);
        } catch (JSONException e) {
            callback.onError(null, e);
        }

    }

    /**
     * Coordinates are sent as encoded query parameters to the /Gas service.
     */
    public static void gasStations(Object tag, String lon, String lat, Callback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("Lon", lon);
        map.put("Lat", lat);
        try {
            get(tag, getCenterUrl() + SERVICE_GAS + MODULE_GAS_STATION, map, callback);
        } catch (JSONException e) {
            callback.onError(null, e);
        }
    }

    /**
     * Posts a gas request with the station id and the driver's identity; the phone goes under the
     * key Phone.
     */
    public static void driverAddGas(Object tag, String gid, String vname, String driverId, String driverName, String driverPhone, Callback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("Gid", gid);
        map.put("DriverId", driverId);
        map.put("DriverName", driverName);
        map.put("Phone", driverPhone);
        map.put("Vname", vname);

        try {
            postJson(tag, getCenterUrl() + SERVICE_GAS + MODULE_ADD_GAS, map, callback);
        } catch (JSONException e) {
            callback.onError(null, e);
        }
    }

    /**
     * Cancels one gas request by its ListId, with a remark.
     */
    public static void driverCancelGas(Object tag, String listId, String remark, Callback callback) {
        Map<String, Object> map = new HashMap<>();

        map.put("ListId", listId);
        map.put("Remark", remark);

        try {
            postJson(tag, getCenterUrl() + SERVICE_GAS + MODULE_CANCEL_GAS, map, callback);
        } catch (JSONException e) {
            callback.onError(null, e);
        }
    }

    /**
     * Targets AppConfig.payUrl directly, without AppConfig.server, and uses a fixed merId.
     */
    public static void checkGasPay(Object tag, String orderId, Callback callback) {
        // The order id gets the suffix _3 before encoding, so orderId 88 becomes
        // merId=1&orderId=88_3.
        String param = getBASE64("merId=1&orderId=" + orderId + "_3");
        get(tag, AppConfig.payUrl + "Handler/QueryTrade.ashx?P=" + param, callback);
    }

     /**
      * Lists this driver's gas requests through a GET with the id as a query parameter.
      */
     public static void getDriverGasList(Object tag, String driverId, Callback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("DriverId", driverId);
        try {
            get(tag, getCenterUrl() + SERVICE_GAS + MODULE_GAS_LIST, map, callback);
        } catch (JSONException e) {
            callback.onError(null, e);
        }
    }

     /**
      * Reads the driver's balance through a GET, while the withdrawal in getDriverTakenMoney is a
      * POST.
      */
     public static void getDriverMoney(Object tag, String driverId, Callback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("DriverId", driverId);
        try {
            get(tag,  getCenterUrl() + SERVICE_DRIVER +  MODULE_GET_DRIVERMONEY, map, callback);
        } catch (JSONException e) {
            callback.onError(null, e);
        }
    }

     /**
      * The amount goes under the lower-case key gomoney, as text, so the caller formats it.
      */
     public static void getDriverTakenMoney(Object tag, String driverId, String goMoney, Callback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("DriverId", driverId);
        map.put("gomoney", goMoney);
        try {
            postJson(tag, getCenterUrl() + SERVICE_DRIVER + MODULE_DRIVER_TAKENMONEY, map, callback);
        } catch (JSONException e) {
            callback.onError(null, e);
        }
    }

    /**
     * Despite its name, requests the DriverTakenInfo module with the driver id.
     */
    public static void getDriverInfo(Object tag, String driverId, Callback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("DriverId", driverId);
        try {
            get(tag, getCenterUrl() + SERVICE_DRIVER + MODULE_DRIVER_TAKENINFO, map, callback);
        } catch (JSONException e) {
            callback.onError(null, e);
        }
    }

    /**
     * Sends no parameters; the bank list does not depend on the driver.
     */
    public static void getBankInfo(Object tag, Callback callback) {
        Map<String, Object> map = new HashMap<>();
        try {
            get(tag,  getCenterUrl() + SERVICE_DRIVER +  MODULE_GET_BANK, map, callback);
        } catch (JSONException e) {
            callback.onError(null, e);
        }
    }
//修改 Vname
    public static void changeUpdateVname(Object tag, String driverId, String vname, String oldVname, Callback callback) {
        // Sends both the new and the old Vname, the old one under OLDVNAME.
        Map<String, Object> map = new HashMap<>();
        map.put("DriverId", driverId);
        map.put("Vname", vname);
        map.put("OLDVNAME", oldVname);

        try {
            postJson(tag, getCenterUrl() + SERVICE_DRIVER + MODULE_UPDATE_VNAME, map, callback);
        } catch (JSONException e) {
            callback.onError(null, e);
        }

    }


    /**
     * Sends no parameters, like getBankInfo, to the GetCity module under /Driver.
     */
    public static void getCity(Object tag, Callback callback) {
        Map<String, Object> map = new HashMap<>();

        try {
            get(tag, getCenterUrl() + SERVICE_DRIVER + MODULE_GET_CITY, map, callback);
        } catch (JSONException e) {
            callback.onError(null, e);
        }

    }

    /**
     * Checks a certificate number alone, with no driver id or device fields, under the key CERTNO.
     */
    public static void checkDriverCert(Object tag, String certNo, Callback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("CERTNO", certNo);

        try {
            postJson(tag, getCenterUrl() + SERVICE_DRIVER +  MODULE_CHECK_DRIVER_CERT, map, callback);
        } catch (JSONException e) {
            callback.onError(null, e);
        }


    }


}
