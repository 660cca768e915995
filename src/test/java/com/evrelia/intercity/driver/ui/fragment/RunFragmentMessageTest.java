/*
 * Checks that dispatch messages reach the Run page of a logged-in driver. Each title#content
 * message is split, saved in LitePal under the driver id and today's MM-dd date, and listed newest
 * first. An order is put in Hawk before login, and the driver then goes on duty. A message
 * containing 取消 and ending with that order's id must clear the stored order, show the message view
 * and a dialog, and be spoken. The list of ordinary messages must stay at two.
 */
package com.evrelia.intercity.driver.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evrelia.intercity.driver.AppTestCase;
import com.evrelia.intercity.driver.MainActivity;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.entity.MessageInfo;
import com.evrelia.intercity.driver.entity.OrderInfo;
import com.evrelia.library.utils.DateUtils;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Arrays;
import java.util.List;

/** Dispatch messages on the Run page. */
public class RunFragmentMessageTest extends AppTestCase {

    @Test
    public void messagesAreSavedAndListedOrSpokenAndACancelDropsTheOrder() throws Exception {
        // Stored before login so the Run page finds it once the driver goes on duty.
        OrderInfo stored = new OrderInfo();
        stored.setBusinessId("9999");
        stored.setBusinessState("2");
        stored.setFromAddress("火车北站");
        Hawk.put("KEY_ORDER_INFO", stored);
        MainActivity main = loginToMain(SINGLE_DRIVER);
        String id = Hawk.get("KEY_USER_ID");
        // The Run page is found among MainActivity's fragments; its view holds the message list
        // and the order views.
        View run = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof RunFragment).findFirst().get().getView();
        ListView list = run.findViewById(R.id.listView);

        dispatch.send(id, "NEW_MESSAGE", "通知#明早7点发车");
        dispatch.send(id, "NEW_MESSAGE", "提醒#带好证件");
        waitUntil("two messages listed", () -> list.getAdapter().getCount() == 2);
        // Newest first: the second message sent is row 0, split at # into title and content.
        assertEquals("提醒", ((MessageInfo) list.getAdapter().getItem(0)).getTitle());
        assertEquals("带好证件", ((MessageInfo) list.getAdapter().getItem(0)).getContent());
        // The query uses the same MM-dd format the messages are saved with, so only today's
        // messages for this driver count.
        List<MessageInfo> saved = DataSupport.where("driverid = ? and date = ?", id, DateUtils.getNow("MM-dd")).find(MessageInfo.class);
        assertEquals(2, saved.size());

        // going on duty shows the stored order; a message with "取消" drops it and is spoken and shown
        main.findViewById(R.id.checkBoxWork).performClick();
        waitUntil("the order shown", () -> run.findViewById(R.id.viewOrder).getVisibility() == View.VISIBLE);
        // The text after the | separator is the BusinessId of the stored order, 9999.
        dispatch.send(id, "NEW_MESSAGE", "订单已取消|9999");
        waitUntil("order dropped", () -> Hawk.get("KEY_ORDER_INFO") == null);
        assertEquals(View.VISIBLE, run.findViewById(R.id.viewMessage).getVisibility());
        // The dialog shows only the part of the message before the | separator.
        assertEquals("订单已取消", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.view_dialog_message)).getText().toString());
        List<String> spoken = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList();
        assertTrue(spoken.toString(), spoken.containsAll(Arrays.asList("您有订单被取消,请查看!", "订单已取消")));
        // The cancel message is not added to the list, which still holds the two earlier messages.
        assertEquals(2, list.getAdapter().getCount());
    }
}
