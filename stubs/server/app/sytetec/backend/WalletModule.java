package app.sytetec.backend;

/**
 * Backend stand-in module: wallet, recharges and the Paytm/PayU stand-ins.
 */
class WalletModule {

    WalletModule(Backend backend) {
    }
}
