package app.sytetec.activities;

/**
 * Lists the accounts already registered with the details of a duplicate registration.
 */
public class MultipleAccountsActivity extends AbstractDodoActivity {
}
