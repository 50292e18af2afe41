/*
 * Holds a wallet reply: an int status and name, mobile, email and balance strings, all set by the
 * constructor and publicly mutable.
 */
package app.sytetec.signupdata;

public class WalletResponse {
    public int status;
    public String name;
    public String mobile;
    public String email;
    public String balance;

    public WalletResponse(int status, String name, String mobile, String email, String balance) {
        this.status = status;
        this.name = name;
        this.mobile = mobile;
        this.email = email;
        this.balance = balance;
    }
}
