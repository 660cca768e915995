/*
 * Static navigation helpers that open screens with Android intents and hold no state. Apart from
 * the two show overloads, each public method picks one SimpleBackPage constant and passes it to
 * showSimpleBack. That method starts SimpleBackActivity with the page's getValue() under
 * "BUNDLE_KEY_PAGE" and, in the overload that takes a Bundle, the caller's arguments under
 * "BUNDLE_KEY_ARGS". The show overloads instead start any given Activity class directly and can
 * close the calling screen afterwards.
 */
package com.evrelia.intercity.driver.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * UI跳转帮助类
 *
 */

public class UIHelper {
    /**
     * The constructor is private and throws, so even a reflective call fails and the class is used
     * only through its static methods.
     */
    private UIHelper() {
        throw new UnsupportedOperationException("cannot be instantiated");  //unsupported->不支持；不提供；不赞成；反对
    }   //运行环境异常(unchecked exception)，所以不需要床建Java中不必要的异常处理

    /**
     * Builds an explicit intent aimed at SimpleBackActivity and tags it with the page's getValue()
     * rather than the enum itself. The key string has to match the one used by the Bundle overload
     * below and by whatever reads the extra. No FLAG_ACTIVITY_NEW_TASK is added, so callers are
     * expected to pass an Activity context.
     */
    private static void showSimpleBack(Context context,                            //private  类型权限修饰符（只有同类可以访问）
                                       SimpleBackPage page) {                   //SimpleBackPage 枚举
        Intent intent = new Intent(context, SimpleBackActivity.class);       //new 声明类型，调用类名的构造方法
        intent.putExtra("BUNDLE_KEY_PAGE", page.getValue());//putExtra 向Intent中存储一条键值对数据
        context.startActivity(intent);                                        //startActivity启动新的activity
    }

    /**
     * Same as the two-argument version, plus the caller's Bundle attached as one extra. The Bundle
     * is forwarded as is, so its keys are agreed between the caller and the opened page, not here.
     */
    private static void showSimpleBack(Context context,
                                       SimpleBackPage page, Bundle args) {  //args 传给页面的参数
        Intent intent = new Intent(context, SimpleBackActivity.class);
        intent.putExtra("BUNDLE_KEY_PAGE", page.getValue());
        intent.putExtra("BUNDLE_KEY_ARGS", args);// 参数随Intent传给启动的Activity
        context.startActivity(intent);
    }

    /**
     * Delegates with finish set to false, so the calling screen stays on the back stack beneath
     * the new one.
     */
    public static void show(Context context,
                            Class<? extends Activity> activity) {   //Class<>java反射
        show(context, activity, false);
    }

    /**
     * Opens the given Activity class directly instead of going through SimpleBackActivity, and
     * attaches no extras.
     */
    public static void show(Context context,
                            Class<? extends Activity> activity, boolean finish) {
        Intent intent = new Intent(context, activity);
        context.startActivity(intent);
        // finish() runs only after startActivity has been requested, so the new screen is already
        // on its way when the current one closes. Passing finish as true with a Context that is
        // not an Activity fails at the cast with a ClassCastException.
        if (finish) {
            ((Activity) context).finish();   //context转为Activity，结束当前页面
        }
    }

    /**
     * The Bundle is handed over untouched; whatever the web page needs, such as an address or a
     * title, must already be packed in it by the caller.
     */
    public static void showWebView(Context context, Bundle args) { //Bundle作用:打包，传输，解包
        showSimpleBack(context, SimpleBackPage.WEBVIEW, args);     //调用showSimpleBack这一静态方法
    }

    /**
     * Each argument-free helper from here down maps to exactly one SimpleBackPage constant and
     * sends no extra arguments.
     */
    public static void showLogin(Context context) {
        showSimpleBack(context, SimpleBackPage.LOGIN);
    }
    public static void showRegister(Context context) {
        showSimpleBack(context, SimpleBackPage.REGISTER);
    }
    /**
     * The second and third registration steps take a Bundle, which lets each step receive data
     * collected by the step before it.
     */
    public static void showRegister2(Context context, Bundle args) {
        showSimpleBack(context, SimpleBackPage.REGISTER2, args);
    }
    public static void showRegister3(Context context, Bundle args) {
        showSimpleBack(context, SimpleBackPage.REGISTER3, args);
    }
    /**
     * The caller's Bundle carries the passenger data for the page; nothing is checked or added on
     * the way.
     */
    public static void showPsngerPosition(Context context,
                                          Bundle args) {  //实现乘客位置页面的跳转
        showSimpleBack(context, SimpleBackPage.PASSENGER_POSIITON, args);
    }
    public static void showSearchNavi(Context context,
                                      Bundle args) {  //实现导航页面的跳转
        showSimpleBack(context, SimpleBackPage.SEARCH_NAVI, args);
    }
    public static void showUserCenter(Context context) {
        showSimpleBack(context, SimpleBackPage.USER_CENTER);
    }
    public static void showCar(Context context) {
        showSimpleBack(context, SimpleBackPage.MY_CAR);
    }
    public static void showSet(Context context) {
        showSimpleBack(context, SimpleBackPage.SETTING);
    }
    public static void showName(Context context) {
        showSimpleBack(context, SimpleBackPage.CHANGE_NAME);
    }

    public static void showAge(Context context) {
        showSimpleBack(context, SimpleBackPage.AGE);
    }
    public static void showDrivingYears(Context context) {
        showSimpleBack(context, SimpleBackPage.DRIVINGYEARS);
    }
    public static void showCompany(Context context) {
        showSimpleBack(context, SimpleBackPage.CHANGE_COMPANY);
    }
    public static void showCarType(Context context) {
        showSimpleBack(context, SimpleBackPage.CAR_TYPE);
    }
    public static void showChangPaw(Context context) {
        showSimpleBack(context, SimpleBackPage.CHANGE_PASSWORD);
    }
    public static void showFeedBack(Context context) {
        showSimpleBack(context, SimpleBackPage.FEED_BACK);
    }
    public static void showAboutHelp(Context context) {
        showSimpleBack(context, SimpleBackPage.ABOUT);
    }
    public static void showOrderList(Context context) {
        showSimpleBack(context, SimpleBackPage.ORDER_LIST);
    }
    /**
     * Payment, QR-code payment and order detail pages all receive their order data only through
     * the Bundle the caller supplies.
     */
    public static void showPay(Context context, Bundle args) {
        showSimpleBack(context, SimpleBackPage.PAY, args);
    }
    public static void showPayQRCode(Context context, Bundle args) {
        showSimpleBack(context, SimpleBackPage.PAY_QRCODE, args);
    }
    public static void showOrderInfo(Context context, Bundle args) {
        showSimpleBack(context, SimpleBackPage.ORDER_INFO, args);
    }
    public static void showForgotPaw(Context context) {
        showSimpleBack(context, SimpleBackPage.FORGOTPAW);
    }
    public static void showAddPsnger(Context context) {
        showSimpleBack(context, SimpleBackPage.ADD_PSNGER);
    }
    public static void showGasStation(Context context) {
        showSimpleBack(context,SimpleBackPage.GAS_STATION);
    }
    public static void showGasList(Context context) {
        showSimpleBack(context,SimpleBackPage.GAS_LIST);
    }
    /**
     * The fuel order detail page gets its data through args, just like the ride order detail page
     * above.
     */
    public static void showGasOrderInfo(Context context, Bundle args) {
        showSimpleBack(context, SimpleBackPage.GAS_ORDER_INFO, args);
    }
    public static void showServer(Context context) {
        showSimpleBack(context, SimpleBackPage.SERVER);
    }
    public static void showCardNo(Context context) {
        showSimpleBack(context, SimpleBackPage.CARDNO);
    }
    public static void showWallet(Context context) {
        showSimpleBack(context, SimpleBackPage.WALLET);
    }

    public static void showDeposit(Context context) {
        showSimpleBack(context, SimpleBackPage.DEPOSIT);
    }
    public static void showDepositInfo(Context context) {
        showSimpleBack(context, SimpleBackPage.DEPOSITINFO);
    }
    public static void showQuickPayMent(Context context) {
        showSimpleBack(context, SimpleBackPage.QUICKPAYMENT);
    }
    public static void showBankType(Context context) {
        showSimpleBack(context, SimpleBackPage.BANKTYPE);
    }
    /**
     * Shows the CDCARDNO page, while showBindingCardNo below shows the separate BINDINGCDCARDNO
     * page.
     */
    public static void showChengDuCardNo(Context context) {
        showSimpleBack(context, SimpleBackPage.CDCARDNO);
    }
    public static void showBindingCardNo(Context context) {
        showSimpleBack(context, SimpleBackPage.BINDINGCDCARDNO);    //SimpleBackPage:枚举
    }
    public static void showUpdatePhone(Context context) {
        showSimpleBack(context, SimpleBackPage.UPDATEPHONE);
    }

    public static void showUpdateVname(Context context) {
        showSimpleBack(context, SimpleBackPage.UPDATEVNAME);
    }
    /**
     * The city and company pickers take args, so the caller can pass its current selection or a
     * filter to them.
     */
    public static void showGetCity(Context context,Bundle args) {
        showSimpleBack(context, SimpleBackPage.GETCITY,args);
    }
    public static void showGetCompany(Context context,Bundle args) {
        showSimpleBack(context, SimpleBackPage.GETCOMPANY,args);
    }
    /**
     * Opens the example picture page without any arguments.
     */
    public static void showExamplePicture(Context context) {
        showSimpleBack(context, SimpleBackPage.EXAMPLEPICTURE);
    }
}
