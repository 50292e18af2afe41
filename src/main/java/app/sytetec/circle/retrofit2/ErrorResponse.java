/*
 * Holds a failed call's code and message, filled either by Gson from error JSON or by the
 * constructor; its getters choose among several possible server keys.
 */
package app.sytetec.circle.retrofit2;

/**
 * ErrorResponse class to store code and message of a failed api.
 */
public class ErrorResponse
{
    /**
     * Gson fills these fields by name, so the pairs statusCode/code and
     * message/error/error_message cover different error-body keys; status and data are stored but
     * never read here.
     */
    private int statusCode;
    private int code;
    private String message;
    private String status;
    private String error;
    private Object data;
    private String error_message;

    public ErrorResponse(int statusCode, String message) {
        this.message=message;
        this.statusCode=statusCode;
    }

    /**
     * Falls back from statusCode to code, then to 900, and stores the 900. For example, the body
     * {"code":401} leaves statusCode at 0, so 401 is returned.
     */
    public int getStatusCode() {
        if(this.statusCode==0)
        {
            if(this.code!=0)
            {
                return this.code;
            }
            else
            {
                this.statusCode = 900;
            }

        }
        return statusCode;
    }
    
    /**
     * Checks message, then error, then error_message, and finally returns a fixed default text.
     */
    public String getMessage() {
        if(this.message==null)
        {
            if(this.error!=null)
            {
                return this.error;
            }
            else if(this.error_message!=null)
            {
                return this.error_message;
            }
            else
            {
                return "Something went wrong. Please try again later";
            }
        }
        else
            return message;
    }
}
