package app.sytetec.backend;

/**
 * Backend stand-in module: delivery orders, saved addresses, fares, tracking, the maps web API.
 */
class DeliveryModule {

    DeliveryModule(Backend backend) {
    }
}
