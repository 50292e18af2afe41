package app.sytetec.databinding;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.databinding.DataBindingUtil;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.sytetec.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindingLayoutTest {

    private final LayoutInflater inflater = LayoutInflater.from(
            new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));

    /** The new-order dialog's layout, bound by the class the app's mapper picks for it. */
    @Test
    public void inflatedLayoutIsBoundToItsViews() {
        ListScreenBinding binding = DataBindingUtil.inflate(inflater, R.layout.dialog_menu_order, null, false);
        View root = binding.getRoot();

        assertTrue(binding instanceof RideOrderHistoryBinding);
        assertSame(root.findViewById(R.id.reject_btn), binding.confirmButton);
        assertSame(root.findViewById(R.id.accept_btn), binding.actionButton);
        assertSame(root.findViewById(R.id.recyclerViewRideOrderHistory), binding.itemList);
        assertSame(root.findViewById(R.id.order_id), binding.statusText);
        // the view tagged "binding_1" holds the fare rows
        assertNotNull(binding.footerLayout.findViewById(R.id.subtotal_layout));

        binding.executePendingBindings();
        assertFalse(binding.hasPendingBindings());
        assertSame(binding, DataBindingUtil.bind(root));
    }

    /** A row inflated plainly and bound afterwards, as NotificationAdapter does. */
    @Test
    public void plainlyInflatedRowIsBoundByItsTag() {
        View row = inflater.inflate(R.layout.list_item_notification, null, false);
        NotificationItemBinding binding = DataBindingUtil.bind(row);

        assertSame(row.findViewById(R.id.textViewTitle), binding.titleText);
        assertSame(row, binding.layout);
        assertSame(row.findViewById(R.id.linearLayoutNotificationImage), binding.notificationImageLayout);
    }
}
