/*
 * Checks the wallet page for drivers made just for each test. The first test reads the totals and
 * masked card, refuses a withdrawal above the withdrawable balance, and accepts a smaller one.
 * That withdrawal must lower the balance in both the wallets table and the page and appear among
 * the withdrawal records. The test then changes the card, picking a bank only in the IS_ANYI
 * build. The second test starts with no card and finds withdrawal blocked with a toast and no page
 * opened. It reaches the binding form from the start-up prompt, sees an invalid card refused in a
 * dialog, then saves a valid card and bank to the driver row.
 */
package com.evrelia.intercity.driver.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.evrelia.intercity.driver.AppTestCase;
import com.evrelia.intercity.driver.BuildConfig;
import com.evrelia.intercity.driver.MainActivity;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.app.SimpleBackActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class WalletFragmentTest extends AppTestCase {
    /**
     * The first test's driver starts with this card, and the second test types it; the page shows
     * it as its first four and last four digits with four stars between.
     */
    private static final String CARD = "6228480402564890018";

    @Test
    public void withdrawalIsCheckedAgainstTheBalanceListedAndTheCardChanged() throws Exception {
        // Id 1925 gives a driver whose wallet holds 300.00 in total and 100.00 withdrawable.
        SimpleBackActivity wallet = wallet(loginToMain(driver("1925", CARD)));
        TextView balance = (TextView) wallet.findViewById(R.id.textViewBalance);
        // Any balance text other than "0" is taken as the loaded wallet.
        waitUntil("the wallet", () -> !"0".contentEquals(balance.getText()));
        assertEquals("300.00 100.00 6228****0018", text(wallet, R.id.textViewTotalMoney) + " " + balance.getText() + " "
                + text(wallet, R.id.textViewCardNo));

        wallet.findViewById(R.id.buttonDeposit).performClick();
        SimpleBackActivity deposit = next(wallet, SimpleBackActivity.class);
        EditText money = (EditText) deposit.findViewById(R.id.editTextMoney);
        // A lone dot is no amount, so the withdraw button must not be clickable.
        money.setText(".");
        assertFalse("no amount yet", deposit.findViewById(R.id.buttonDeposit).isClickable());
        // 150 is above the 100.00 withdrawable, so the page must warn in textViewMoney, and a tap
        // must still give the over-limit toast.
        money.setText("150");
        assertEquals("输入金额超过可提现的余额", text(deposit, R.id.textViewMoney));
        deposit.findViewById(R.id.buttonDeposit).performClick();
        assertEquals("超出本次可提现金额", ShadowToast.getTextOfLatestToast());
        idle();
        // 100.00 minus 8.04 leaves 91.96, which must show both as lastmoney in the wallets row and
        // in the balance view of the wallet page still open.
        money.setText("8.04");
        deposit.findViewById(R.id.buttonDeposit).performClick();
        waitUntil("the withdrawal", deposit::isFinishing);
        assertEquals("91.96", row("wallets", "1925").get("lastmoney").getAsString());
        assertEquals("91.96", balance.getText().toString());

        // The wallet page's right-hand title text opens the withdrawal records list.
        wallet.findViewById(R.id.base_right_text).performClick();
        SimpleBackActivity records = next(wallet, SimpleBackActivity.class);
        // The list's texts must include the amount just withdrawn with the 元 suffix.
        waitUntil("the withdrawal records", () -> texts(records.findViewById(R.id.base_recycler_view)).contains("8.04元"));

        wallet.findViewById(R.id.viewBank).performClick();
        SimpleBackActivity card = next(wallet, SimpleBackActivity.class);
        // The build flag decides which card page opens; only on the IS_ANYI page is a bank picked,
        // so bank stays null otherwise and the bank check below is skipped.
        assertEquals(BuildConfig.IS_ANYI ? ChengDuCardNoFragment.class : CardNoFragment.class, page(card).getClass());
        // The card page starts filled with the driver's current card.
        assertEquals(CARD, text(card, R.id.editTextCardNo));
        String bank = BuildConfig.IS_ANYI ? bank(card) : null;
        ((EditText) card.findViewById(R.id.editTextCardNo)).setText("6217000010001234569");
        card.findViewById(R.id.base_right_text).performClick();
        waitUntil("the card change", card::isFinishing);
        assertEquals("6217000010001234569", row("drivers", "1925").get("Accountid").getAsString());
        if (bank != null) {
            assertEquals(bank, row("drivers", "1925").get("BANK").getAsString());
        }
        // The wallet page, still open, must show the new card masked as its first four digits,
        // four stars and its last four.
        assertEquals("6217****4569", text(wallet, R.id.textViewCardNo));
    }

    @Test
    public void withoutACardWithdrawalWaitsForBindingFromTheStartUpPrompt() throws Exception {
        // An empty Accountid gives a driver without a card.
        MainActivity main = loginToMain(driver("1926", ""));
        SimpleBackActivity wallet = wallet(main);
        assertEquals("请绑定", text(wallet, R.id.textViewCardNo));
        wallet.findViewById(R.id.buttonDeposit).performClick();
        assertEquals("请绑定银行卡", ShadowToast.getTextOfLatestToast());
        // A peek leaves the queue as it is; null means the withdraw tap started no page.
        assertNull(shadowOf(app()).peekNextStartedActivity());

        // The start-up prompt is picked out of all shown dialogs by its text, so other dialogs
        // shown at login do not matter.
        Dialog prompt = ShadowDialog.getShownDialogs().stream()
                .filter(d -> texts(d.getWindow().getDecorView()).contains("是否绑定银行卡")).findFirst().get();
        // On this prompt, the cancel view is the one that opens the binding form from main.
        prompt.findViewById(R.id.view_dialog_cancel).performClick();
        SimpleBackActivity bind = next(main, SimpleBackActivity.class);
        assertTrue(page(bind) instanceof BindingCardNoFragment);
        String bank = bank(bind);

        ((EditText) bind.findViewById(R.id.editTextId)).setText("510101199001011234");
        ((EditText) bind.findViewById(R.id.editTextName)).setText("王五");
        ((EditText) bind.findViewById(R.id.editTextPhone)).setText("13700019260");
        ((EditText) bind.findViewById(R.id.editTextCardNo)).setText("6228480402564890019");
        bind.findViewById(R.id.base_right_text).performClick();
        // This number differs from CARD only in its last digit and must be refused with a message
        // dialog.
        assertEquals("请输入正确的银行卡号", text(ShadowDialog.getLatestDialog(), R.id.view_dialog_message));
        ((EditText) bind.findViewById(R.id.editTextCardNo)).setText(CARD);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        bind.findViewById(R.id.base_right_text).performClick();
        waitUntil("the binding", bind::isFinishing);
        JsonObject d = row("drivers", "1926");
        // Card and bank must be saved together on the driver row.
        assertEquals(CARD + " " + bank, d.get("Accountid").getAsString() + " " + d.get("BANK").getAsString());
        assertEquals("6228****0018", text(wallet, R.id.textViewCardNo));
    }

    /** A driver of its own (copy of the city driver) with the given card and 100.00 of 300.00 left to withdraw. */
    private static String driver(String id, String card) {
        // Row 0 of drivers is the template. DriverId, Phone and Accountid are replaced, the phone
        // being "1370001" plus the id (for example "13700011925" for 1925). A wallets row for the
        // id with fixed totals is added too.
        JsonObject d = center.table("drivers").get(0).getAsJsonObject();
        d.addProperty("DriverId", id);
        d.addProperty("Phone", "1370001" + id);
        d.addProperty("Accountid", card);
        center.add("drivers", d);
        JsonObject w = new JsonObject();
        w.addProperty("DriverId", id);
        w.addProperty("totalmoney", "300.00");
        w.addProperty("lastmoney", "100.00");
        center.add("wallets", w);
        return "1370001" + id;
    }

    /** Picks the second bank of the list the form's bank row opens. */
    private static String bank(SimpleBackActivity form) {
        // The bank row opens a list page, and the wait lasts until that list has one child per row
        // of the banks table.
        form.findViewById(R.id.viewBankType).performClick();
        SimpleBackActivity banks = next(form, SimpleBackActivity.class);
        RecyclerView list = (RecyclerView) banks.findViewById(R.id.base_recycler_view);
        waitUntil("the bank list", () -> list.getChildCount() == center.table("banks").size());
        String bank = center.table("banks").get(1).getAsJsonObject().get("bankname").getAsString();
        assertEquals(bank, ((TextView) list.getChildAt(1)).getText().toString());
        // Tapping the second entry must close the list and put its name on the form.
        list.getChildAt(1).performClick();
        assertTrue(banks.isFinishing());
        assertEquals(bank, text(form, R.id.textViewBankType));
        return bank;
    }

    private static SimpleBackActivity wallet(MainActivity main) {
        main.findViewById(R.id.viewWallet).performClick();
        return next(main, SimpleBackActivity.class);
    }

    /**
     * Matches on DriverId only and returns the first matching row; no match fails the test.
     */
    private static JsonObject row(String table, String driverId) {
        for (JsonElement e : center.table(table)) {
            if (e.getAsJsonObject().get("DriverId").getAsString().equals(driverId)) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError(driverId + " not in " + table);
    }

    /**
     * Works on either an Activity or a Dialog; any other object fails the Dialog cast.
     */
    private static String text(Object screen, int id) {
        return ((TextView) (screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((Dialog) screen).findViewById(id)))
                .getText().toString();
    }
}
