/*
 * Checks isMobile and isBankCardNumber against numbers they must accept and ones they must refuse,
 * including the empty string and null, which must give false rather than throw.
 */
package com.evrelia.library.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AppUtilsTest {

    @Test
    public void mobileAndBankCardNumbersAreAcceptedOrRefused() {
        for (String ok : new String[]{"13800138000", "19912345678", "15000000000"}) {
            assertTrue(ok, AppUtils.isMobile(ok));
        }
        // Refused: a second digit of 2, ten and twelve digits, a letter, and a leading space.
        for (String bad : new String[]{"12800138000", "1380013800", "138001380001", "1380013800a", " 13800138000", "", null}) {
            assertFalse(bad, AppUtils.isMobile(bad));
        }
        for (String ok : new String[]{"4111111111111111", "6228480402564890018", "4222222222222"}) {
            assertTrue(ok, AppUtils.isBankCardNumber(ok));
        }
        // The first two differ from accepted numbers only in the last digit; then come twelve and
        // twenty digits and a number with spaces.
        for (String bad : new String[]{"4111111111111112", "6228480402564890019", "411111111117", "41111111111111111115",
                "4111 1111 1111 1111", "", null}) {
            assertFalse(bad, AppUtils.isBankCardNumber(bad));
        }
    }
}
