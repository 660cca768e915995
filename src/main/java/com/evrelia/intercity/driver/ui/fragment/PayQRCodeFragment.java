/*
 * Shows a payment QR code built from the "url" argument, then polls the server for the merchant
 * and order's payment state every 5 seconds until it reports success. On success it switches to a
 * success panel and closes itself after a 10-step, one-second countdown. initData reads the
 * arguments, and initView draws the code and schedules the first poll. mRunnable and the checkPay
 * callback share mHandler and reschedule each other. Both payment success and the user's confirmed
 * cancel post true under "TAG_PAY_SUCCESS". onDestroyView removes any pending runnables.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.graphics.Bitmap;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.network.ApiHttpClient;
import com.evrelia.intercity.driver.tts.BaiduTTS;
import com.evrelia.library.base.BaseFragment;
import com.evrelia.library.listener.SingleClickListener;
import com.evrelia.library.utils.ScreenUtils;
import com.evrelia.library.utils.UnitUtils;
import com.evrelia.library.view.SimpleDialog;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Hashtable;

import okhttp3.Call;

import org.simple.eventbus.EventBus;

public class PayQRCodeFragment extends BaseFragment {
    @BindView(R.id.imageViewQRCode)
    ImageView imageViewQRCode;
    @BindView(R.id.textViewPrice)
    TextView textViewPrice;
    @BindView(R.id.textViewMoney)
    TextView textViewMoney;
    @BindView(R.id.textViewSeconds)
    TextView textViewSeconds;
    @BindView(R.id.viewQRCode)
    View viewQRCode;
    @BindView(R.id.viewSuccess)
    View viewSuccess;

    /**
     * 200 is only the starting value; initView resizes both sides before createQRImage uses them.
     */
    private int QR_WIDTH = 200;
    private int QR_HEIGHT = 200;
    /**
     * Countdown counter: mSuccessRunnable shows 10, 9, … 1 at one-second steps and calls finish
     * once it reaches 0.
     */
    private int closeTime = 10;
    private String url = "";
    private String service = "";
    private String merId = "";
    private String orderId = "";
    private String bussPrice = "";
    /**
     * Type 2 selects the service string "Ali" for checkPay; every other type sends an empty
     * service.
     */
    private int mType = 0;

    private Handler mHandler = new Handler();

    @Override
    public void onResume() {
        super.onResume();
        // The screen is forced out of automatic brightness and set to full brightness (255 is the
        // top of the range) while the code is on screen.
        if (screenMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
            setScreenMode(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        }
        setScreenBrightness(255);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pay_qrcode;
    }

    @Override
    protected void initData() {
        // bussPrice keeps its empty default when the caller passed no "price" key.
        if (getArguments().containsKey("price"))
            bussPrice = getArguments().getString("price", "0");
        url = getArguments().getString("url", "");
        mType = getArguments().getInt("type", 0);
        merId = getArguments().getString("merId", "");
        orderId = getArguments().getString("orderId", "");
        service = mType == 2 ? "Ali" : "";
    }

    /**
     * Returning true consumes every back press, so the page closes only through the right action.
     */
    @Override
    public boolean onBackPressed() {
        return true;
    }

    @Override
    protected void initView() {
        hideLeftAction();
        setRightActionText("取消支付");
        setRightActionListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                showConfirmDialog("确认取消支付?", new SimpleDialog.OnSimpleClickListener() {
                    @Override
                    public void onClick(SimpleDialog dialog) {
                        dialog.dismiss();
                        // Cancelling posts the same true value under the same tag that a
                        // successful payment posts.
                        EventBus.getDefault().post(true, "TAG_PAY_SUCCESS");
                        finish();
                    }
                });
            }
        });
        textViewPrice.setText(bussPrice + "  元");
        // The square code spans the screen width minus 20 dp; for example, on a 1080 px wide
        // screen at density 3, 1080 - 60 = 1020 px per side.
        QR_WIDTH = ScreenUtils.getScreenWidth(getActivity()) - UnitUtils.dp2px(20);
        QR_HEIGHT = QR_WIDTH;
        createQRImage(url);
        // The first status check runs 5 seconds after the code is drawn.
        mHandler.postDelayed(mRunnable, 5000);
    }

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Requests tagged with this fragment are cancelled before each new check is issued.
            ApiHttpClient.cancel(PayQRCodeFragment.this);
            checkPay();
        }
    };

    private Runnable mSuccessRunnable = new Runnable() {
        @Override
        public void run() {
            if (closeTime == 0)
                finish();
            else {
                textViewSeconds.setText(String.valueOf(closeTime));
                closeTime--;
                mHandler.postDelayed(mSuccessRunnable, 1000);
            }
        }
    };

    /**
     * 生成二维码图片
     */
    public void createQRImage(String url) {
        try {
            // With no URL, nothing is drawn, but polling is still scheduled by initView.
            if (url == null || "".equals(url) || url.length() < 1) {
                return;
            }
            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            BitMatrix bitMatrix = new QRCodeWriter().encode(url,
                    BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
            // Pixels are stored row by row at index y * width + x; with width 1020, the module at
            // (3, 2) lands at 2 * 1020 + 3 = 2043. Set modules become opaque black and the rest
            // opaque white.
            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
            for (int y = 0; y < QR_HEIGHT; y++) {
                for (int x = 0; x < QR_WIDTH; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * QR_WIDTH + x] = 0xff000000;
                    } else {
                        pixels[y * QR_WIDTH + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT,
                    Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
            imageViewQRCode.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    private void checkPay() {
        ApiHttpClient.checkPay(this,service,merId,orderId,new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // A failed request schedules another check in 5 seconds, so errors alone never
                // stop polling.
                mHandler.postDelayed(mRunnable, 5000);
            }

            @Override
            public void onResponse(String response) {
                // The body is read as "state|cents" and needs at least two fields with an integer
                // second field; for example, "1|1250" gives state "1", cents 1250 and 12.5 yuan.
                String state = response.split("\\|")[0];
                String priceText = response.split("\\|")[1];
                int cents = Integer.valueOf(priceText);
                float yuan = cents / 100f;
                // Only "-1" and "0" schedule another check; "1", "2" and any other state end the
                // polling loop.
                switch (state) {
                    // 未成功
                    case "-1":
                    case "0":
                        mHandler.postDelayed(mRunnable, 5000);
                        break;
                    // 成功
                    case "1":
                        textViewMoney.setText(String.valueOf(yuan) + "  元");
                        BaiduTTS.speak("乘客成功付款" + yuan + "元");
                        EventBus.getDefault()
                                .post(true, "TAG_PAY_SUCCESS");
                        viewQRCode.setVisibility(View.GONE);
                        viewSuccess.setVisibility(View.VISIBLE);
                        // Starts the countdown at once; the first run shows 10.
                        mHandler.post(mSuccessRunnable);
                        setRightActionText("关闭");
                        // After success, the right action becomes a plain close that skips the
                        // cancel confirmation and posts no event.
                        setRightActionListener(new SingleClickListener() {
                            @Override
                            public void onSingleClick(View view) {
                                finish();
                            }
                        });
                        break;
                    // 失败
                    case "2":
                        toast("乘客支付失败");
                        BaiduTTS.speak("乘客支付失败");
                        break;
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing both runnables stops any pending poll or countdown tick from touching views
        // after they are gone.
        mHandler.removeCallbacks(mRunnable);
        mHandler.removeCallbacks(mSuccessRunnable);
    }
}
