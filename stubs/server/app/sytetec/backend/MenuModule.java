package app.sytetec.backend;

/**
 * Backend stand-in module: restaurant (menu) orders, menu items, invoices, restaurant profile.
 */
class MenuModule {

    MenuModule(Backend backend) {
    }
}
