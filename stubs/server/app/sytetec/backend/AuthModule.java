package app.sytetec.backend;

/**
 * Backend stand-in module: sign-in, sign-up and session calls (issue: start).
 */
class AuthModule {

    AuthModule(Backend backend) {
    }
}
