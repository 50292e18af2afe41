package app.sytetec.circle.session;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import app.sytetec.circle.models.ChargeData;
import app.sytetec.utils.DefaultLocation.PrinterSize;
import io.paperdb.Paper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SessionStoreTest {

    @Test
    public void storedSessionComesBackAfterRestart() {
        Context app = RuntimeEnvironment.getApplication();
        Paper.init(app);
        SessionStore.setAccessToken("token-42");
        SessionStore.setCharge(12.5);
        SessionStore.setReceiptSize(PrinterSize.TWO_INCH.toString());
        ArrayList<ChargeData> charges = new ArrayList<>();
        charges.add(new ChargeData("no onion", 120.0, "Paneer roll", "7", 2));
        SessionStore.setChargeDataList(charges);

        restart(app);
        assertEquals("token-42", SessionStore.getAccessToken());
        assertEquals(12.5, SessionStore.getCharge(), 0);
        assertEquals("TWO_INCH", SessionStore.getReceiptSize());
        assertEquals("Paneer roll", SessionStore.getChargeDataList().get(0).getItem_name());
        assertEquals(2, SessionStore.getChargeDataList().get(0).getItem_qty());

        SessionStore.clear();
        restart(app);
        assertEquals("", SessionStore.getAccessToken());
        assertEquals("THREE_INCH", SessionStore.getReceiptSize());
    }

    /** A new process: the static fields start over and Paper is opened again on the same files dir. */
    private static void restart(Context app) {
        SessionStore.accessToken = null;
        SessionStore.charge = 0;
        SessionStore.receiptSize = null;
        SessionStore.chargeDataList = new ArrayList<>();
        Paper.init(app);
    }
}
