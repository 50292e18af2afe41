package app.sytetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.sytetec.session.AccessTokenStore;
import app.sytetec.session.AuthFileStore;
import app.sytetec.utils.AppSession;
import app.sytetec.utils.AppUtils;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoreRulesTest {

    @Test
    public void gstinNeedsTheFormatAndItsCheckCharacter() {
        assertTrue(AppUtils.isValidGstin("27AAPFU0939F1ZV"));
        assertTrue(AppUtils.isValidGstin("29aagcb7383j1z4"));
        assertFalse(AppUtils.isValidGstin("27AAPFU0939F1ZW"));
        assertFalse(AppUtils.isValidGstin("27AAPFU0939F1XV"));
    }

    @Test
    public void phoneIsNormalisedToTenDigits() {
        assertEquals("9876543210", AppUtils.normalizePhone("+91 98765 43210"));
        assertEquals("9876543210", AppUtils.normalizePhone("919876543210"));
        assertTrue(AppUtils.isValidPhone(AppUtils.normalizePhone("09876543210")));
        assertFalse(AppUtils.isValidPhone(AppUtils.normalizePhone("98765")));
    }

    @Test
    public void storedAuthKeyComesBackAndAFileOnlyKeyIsOld() {
        Application app = RuntimeEnvironment.getApplication();
        AccessTokenStore.save(app, "key-1");
        assertEquals("key-1", AccessTokenStore.getAccessTokenPair(app).first);
        assertEquals("1", AccessTokenStore.getAccessTokenPair(app).second);
        AccessTokenStore.clear(app);
        assertEquals("", AccessTokenStore.getAccessTokenPair(app).first);
        AuthFileStore.saveAuth("key-0");
        assertEquals("key-0", AccessTokenStore.getAccessTokenPair(app).first);
        assertEquals("0", AccessTokenStore.getAccessTokenPair(app).second);
    }

    @Test
    public void launchExtrasHandOverWhatHomeOpensFirst() {
        assertEquals(-1, AppSession.pendingActionIndex);
        assertEquals("", AppSession.pendingReferralCode);
        Bundle menuPush = new Bundle();
        menuPush.putString("from_menu_notifications", "1");
        menuPush.putInt("order_id", 42);
        AppSession.launchExtras(menuPush);
        assertTrue(AppSession.hasOrderPush);
        assertEquals(42, AppSession.deepLinkOrderId);
        Bundle deliveryPush = new Bundle();
        deliveryPush.putString("from_notifications", "1");
        deliveryPush.putInt("order_id", 7);
        deliveryPush.putInt("is_live_tracking", 1);
        AppSession.launchExtras(deliveryPush);
        assertTrue(AppSession.hasPendingPush);
        assertEquals(7, AppSession.pendingPushType);
        assertEquals(1, AppSession.pendingPushSubtype);
    }
}
