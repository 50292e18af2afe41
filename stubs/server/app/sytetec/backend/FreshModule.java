package app.sytetec.backend;

/**
 * Backend stand-in module: grocery orders and inventory (/merchant/...).
 */
class FreshModule {

    FreshModule(Backend backend) {
    }
}
