package app.sytetec.backend;

/**
 * Backend stand-in module: the point-of-sale backend (/api/...) and the payment gateway.
 */
class CircleModule {

    CircleModule(Backend backend) {
    }
}
