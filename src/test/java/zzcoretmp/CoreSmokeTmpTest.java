package zzcoretmp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import com.evrelia.intercity.driver.AppTestCase;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.app.AppContext;
import com.evrelia.intercity.driver.app.SimpleBackActivity;
import com.evrelia.intercity.driver.app.UIHelper;
import com.evrelia.intercity.driver.entity.LineInfo;
import com.evrelia.intercity.driver.service.PushService;
import com.evrelia.intercity.driver.ui.dialog.RentDialog;
import com.evrelia.intercity.driver.ui.fragment.PayQRCodeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class CoreSmokeTmpTest extends AppTestCase {
    @Test
    public void speaks() {
        AppContext.playTTS("行程已结束");
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertEquals("行程已结束", shadowOf(tts).getLastSpokenText());
    }

    @Test
    public void lines() {
        AppContext c = AppContext.getInstance();
        c.clearLine();
        c.putLine("11", "A  ->  B", "A", "B");
        c.putLine("12", "B  ->  A", "B", "A");
        assertEquals(2, c.getLineLength());
        assertEquals("B", c.getLineInfos().get(1).getFrom());
        c.setCity(false);
        c.setLineNo("12");
        assertEquals("0", c.getLineNo(false));
        assertEquals("12", c.getLineNo(true));
        c.setCity(true);
        assertEquals("12", c.getLineNo(false));
    }

    @Test
    public void pageAndBack() {
        Activity host = Robolectric.buildActivity(SimpleBackActivity.class, new Intent()).get();
        Bundle args = new Bundle();
        args.putString("price", "12.5");
        args.putString("url", "http://127.0.0.1/x");
        args.putInt("type", 2);
        args.putString("merId", "1");
        args.putString("orderId", "B1");
        UIHelper.showPayQRCode(host, args);
        Intent intent = shadowOf(app()).getNextStartedActivity();
        SimpleBackActivity a = Robolectric.buildActivity(SimpleBackActivity.class, intent).setup().get();
        idle();
        PayQRCodeFragment f = page(a);
        assertEquals("B1", f.getArguments().getString("orderId"));
        assertEquals("扫码支付", ((TextView) a.findViewById(R.id.base_title)).getText().toString());
        a.onBackPressed();
        assertFalse(a.isFinishing());
    }

    static List<String> got = new ArrayList<>();
    @Subscriber(tag = "TAG_ORDER_AUTO_CHECK")
    private void auto(String s) { got.add(s); }

    @Test
    public void replacedDialogDoesNotAct() {
        Activity host = Robolectric.buildActivity(SimpleBackActivity.class, new Intent().putExtra("BUNDLE_KEY_PAGE", 41)).setup().get();
        EventBus.getDefault().register(this);
        PushService.sUnResponseTimes = 3;
        RentDialog d = new RentDialog(host, new LineInfo("08:00", "L1", "A  ->  B"));
        d.show();
        idle();
        d.dismiss();
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(got.toString(), got.isEmpty());
        RentDialog d2 = new RentDialog(host, new LineInfo("08:00", "L2", "A  ->  B"));
        d2.show();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("[L2]", got.toString());
        EventBus.getDefault().unregister(this);
    }
}
