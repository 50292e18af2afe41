package app.sytetec.backend;

/**
 * Backend stand-in module: profile, notifications, support panel, rate card, user settings, business tools, campaigns.
 */
class AccountModule {

    AccountModule(Backend backend) {
    }
}
