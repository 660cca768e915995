/*
 * Maps each hosted page to three things: an integer carried in the Intent, the title
 * SimpleBackActivity shows, and the Fragment class it instantiates. The integer, not the ordinal,
 * identifies a page across the Intent, so reordering entries is harmless but numbers must stay
 * unique. getPageByValue resolves a number back to its entry.
 */
package com.evrelia.intercity.driver.app;

import android.support.v4.app.Fragment;

import com.evrelia.intercity.driver.ui.fragment.AboutHelpFragment;
import com.evrelia.intercity.driver.ui.fragment.AddPsngerFragment;
import com.evrelia.intercity.driver.ui.fragment.BankTypeFragment;
import com.evrelia.intercity.driver.ui.fragment.BindingCardNoFragment;
import com.evrelia.intercity.driver.ui.fragment.CarTypeFragment;
import com.evrelia.intercity.driver.ui.fragment.CardNoFragment;
import com.evrelia.intercity.driver.ui.fragment.ChangeAgeFragment;
import com.evrelia.intercity.driver.ui.fragment.ChangeCompanyFragment;
import com.evrelia.intercity.driver.ui.fragment.ChangeDrivingYearsFragment;
import com.evrelia.intercity.driver.ui.fragment.ChangeNameFragment;
import com.evrelia.intercity.driver.ui.fragment.ChengDuCardNoFragment;
import com.evrelia.intercity.driver.ui.fragment.CityListFragment;
import com.evrelia.intercity.driver.ui.fragment.CompanyListFragment;
import com.evrelia.intercity.driver.ui.fragment.DepositFragment;
import com.evrelia.intercity.driver.ui.fragment.DepositInfoFragment;
import com.evrelia.intercity.driver.ui.fragment.ExamplePictureFragment;
import com.evrelia.intercity.driver.ui.fragment.FeedBackFragment;
import com.evrelia.intercity.driver.ui.fragment.ForgotPasswrdFragment;
import com.evrelia.intercity.driver.ui.fragment.GasListFragment;
import com.evrelia.intercity.driver.ui.fragment.GasOrderInfoFragment;
import com.evrelia.intercity.driver.ui.fragment.GasStationFragment;
import com.evrelia.intercity.driver.ui.fragment.LoginFragment;
import com.evrelia.intercity.driver.ui.fragment.MyCarFragment;
import com.evrelia.intercity.driver.ui.fragment.OrderInfoFragment;
import com.evrelia.intercity.driver.ui.fragment.OrderListFragment;
import com.evrelia.intercity.driver.ui.fragment.PassengerPositionFragment;
import com.evrelia.intercity.driver.ui.fragment.PayFragment;
import com.evrelia.intercity.driver.ui.fragment.PayQRCodeFragment;
import com.evrelia.intercity.driver.ui.fragment.QuickPayMentFragment;
import com.evrelia.intercity.driver.ui.fragment.Register2Fragment;
import com.evrelia.intercity.driver.ui.fragment.Register3Fragment;
import com.evrelia.intercity.driver.ui.fragment.RegisterFragment;
import com.evrelia.intercity.driver.ui.fragment.SearchNaviFragment;
import com.evrelia.intercity.driver.ui.fragment.ServerFragment;
import com.evrelia.intercity.driver.ui.fragment.SettingFragment;
import com.evrelia.intercity.driver.ui.fragment.UpdatePhoneFragment;
import com.evrelia.intercity.driver.ui.fragment.UserCenterFragment;
import com.evrelia.intercity.driver.ui.fragment.VnameFragment;
import com.evrelia.intercity.driver.ui.fragment.WalletFragment;
import com.evrelia.intercity.driver.ui.fragment.WebViewFragment;

/**
 * SimpleBackActivity 承载的页面：编号（随 Intent 传递）、标题和页面 Fragment。
 */
public enum SimpleBackPage {

    /**
     * Numbers run from 1 to 41 without gaps, and 0 is left unused. SimpleBackActivity reads a
     * missing page extra as 0, which therefore matches nothing and is rejected.
     */
    WEBVIEW(1, "网页", WebViewFragment.class),
    LOGIN(2, "登录", LoginFragment.class),
    /**
     * REGISTER, REGISTER2 and REGISTER3 show the same title, but each step opens its own fragment
     * class.
     */
    REGISTER(3, "注册", RegisterFragment.class),
    REGISTER2(4, "注册", Register2Fragment.class),
    REGISTER3(5, "注册", Register3Fragment.class),
    PASSENGER_POSIITON(6, "乘客位置", PassengerPositionFragment.class),
    SEARCH_NAVI(7, "导航", SearchNaviFragment.class),
    USER_CENTER(8, "个人信息", UserCenterFragment.class),
    MY_CAR(9, "我的车辆", MyCarFragment.class),
    SETTING(10, "设置", SettingFragment.class),
    CHANGE_NAME(11, "修改姓名", ChangeNameFragment.class),
    AGE(12, "修改年龄", ChangeAgeFragment.class),
    DRIVINGYEARS(13, "修改驾龄", ChangeDrivingYearsFragment.class),
    CHANGE_COMPANY(14, "修改公司", ChangeCompanyFragment.class),
    CAR_TYPE(15, "修改车型", CarTypeFragment.class),
    /**
     * Opens the same ForgotPasswrdFragment as FORGOTPAW (23). In this table the two differ only in
     * number and title, so the fragment class alone does not tell them apart.
     */
    CHANGE_PASSWORD(16, "修改密码", ForgotPasswrdFragment.class),
    FEED_BACK(17, "意见反馈", FeedBackFragment.class),
    ABOUT(18, "关于我们", AboutHelpFragment.class),
    ORDER_LIST(19, "我的行程", OrderListFragment.class),
    PAY(20, "收款", PayFragment.class),
    PAY_QRCODE(21, "扫码支付", PayQRCodeFragment.class),
    ORDER_INFO(22, "订单详情", OrderInfoFragment.class),
    FORGOTPAW(23, "忘记密码", ForgotPasswrdFragment.class),
    ADD_PSNGER(24, "临时上客", AddPsngerFragment.class),
    GAS_STATION(25, "加气站", GasStationFragment.class),
    GAS_LIST(26, "加气订单", GasListFragment.class),
    GAS_ORDER_INFO(27, "加气信息", GasOrderInfoFragment.class),
    SERVER(28, "服务协议", ServerFragment.class),
    /**
     * CARDNO, CDCARDNO and BINDINGCDCARDNO share one title but open three different fragment
     * classes.
     */
    CARDNO(29, "绑定银行卡", CardNoFragment.class),
    WALLET(30, "我的钱包", WalletFragment.class),
    DEPOSIT(31, "提现", DepositFragment.class),
    DEPOSITINFO(32, "提现记录", DepositInfoFragment.class),
    QUICKPAYMENT(33, "快捷支付", QuickPayMentFragment.class),
    BANKTYPE(34, "选择银行", BankTypeFragment.class),
    CDCARDNO(35, "绑定银行卡", ChengDuCardNoFragment.class),
    BINDINGCDCARDNO(36, "绑定银行卡", BindingCardNoFragment.class),
    UPDATEPHONE(37, "修改手机号", UpdatePhoneFragment.class),
    UPDATEVNAME(38, "修改车牌号", VnameFragment.class),
    GETCITY(39, "选择城市", CityListFragment.class),
    GETCOMPANY(40, "选择公司", CompanyListFragment.class),
    EXAMPLEPICTURE(41, "示例图片", ExamplePictureFragment.class);

    /**
     * The number SimpleBackActivity reads from the Intent under BUNDLE_KEY_PAGE; it is matched
     * against this field, not against ordinal().
     */
    private final int value;
    private final String title;
    /**
     * Created with newInstance() by SimpleBackActivity, so every class listed here needs a public
     * no-argument constructor.
     */
    private final Class<? extends Fragment> clz;

    SimpleBackPage(int value, String title, Class<? extends Fragment> clz) {
        this.value = value;
        this.title = title;
        this.clz = clz;
    }

    public int getValue() {
        return value;
    }

    /**
     * Passed to setCustomTitle by the host activity; it is the only per-page title source in this
     * table.
     */
    public String getTitle() {
        return title;
    }

    public Class<? extends Fragment> getClz() {
        return clz;
    }

    /** 按编号查页面，没有时返回 null */
    public static SimpleBackPage getPageByValue(int value) {
        // Linear scan over all 41 entries in declaration order. If two entries ever shared a
        // number, the one declared first would always win and the other could never be opened.
        for (SimpleBackPage page : values()) {
            if (page.value == value) {
                return page;
            }
        }
        return null;
    }
}
