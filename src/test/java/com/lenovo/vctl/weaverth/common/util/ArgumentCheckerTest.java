package com.lenovo.vctl.weaverth.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.model.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ArgumentCheckerTest {

    /** The sign-in code stops on a missing user id; the cloud services skip a request with an empty argument. */
    @Test
    public void missingValuesThrowOrFailTheCheck() {
        // The single-argument check throws; the String cast picks that overload for a null.
        assertThrows(IllegalArgumentException.class, () -> ArgumentChecker.check((String) null));
        assertThrows(IllegalArgumentException.class, () -> ArgumentChecker.check(""));
        ArgumentChecker.check("10001");

        // The named variants report a missing or empty value by returning false instead of
        // throwing.
        assertFalse(ArgumentChecker.checkArguments("getCheckCodeBase", "token", "", "user"));
        // The Object cast passes one null element rather than a null varargs array.
        assertFalse(ArgumentChecker.check("getBlackListResp", (Object) null));
        assertTrue(ArgumentChecker.checkArguments("getCheckCodeBase", "token", "dev", "user"));
        // An id array is one value: an empty one passes and the caller checks its length.
        assertTrue(ArgumentChecker.check("token", new String[0]));
    }

    /** Error codes become numbers only when all digits. */
    @Test
    public void errorCodesBecomeNumbersOnlyWhenAllDigits() {
        // Leading zeros drop out: ERROR_00123 gives 123. A code with any non-digit gives -1.
        assertEquals(123, Response.result(null, new WeaverException("ERROR_00123", "x")).getErrorCodeNum());
        assertEquals(-1, Response.result(null, new WeaverException("ERROR_12a", "x")).getErrorCodeNum());
    }
}
