/*
 * Turns an unsuccessful Retrofit response into an ErrorResponse by reading the error body as JSON,
 * falling back to the HTTP status line when the body is missing or unreadable.
 */
package app.sytetec.circle.retrofit2;

import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Response;

/**
 * ErrorParser responsible for converting the failed api error body into error response model
 */

public class ErrorParser {
    public static ErrorResponse parseError(Response<?> response) {

        // The converter comes from the same Retrofit instance as getApi, so error JSON is parsed
        // with the same Gson setup as normal replies.
        Converter<ResponseBody, ErrorResponse> converter =
                RetrofitClient.getRetrofit()
                        .responseBodyConverter(ErrorResponse.class, new Annotation[0]);
        ErrorResponse error;

        try {
            if(response.errorBody()!=null)
                error = converter.convert(response.errorBody());
            else
                error = new ErrorResponse(response.code(),response.message());
        }
        catch (Exception e) {
            // Reached when conversion throws. For example, a 502 with an HTML body gives
            // ErrorResponse(502, reason phrase); 900 and the default text are used only when the
            // code or the reason is absent.
            int errorCode = 900;
            if(response.code()!=0)
                errorCode=response.code();
            String errorMessage = "Something went wrong. Please try again later";
            if(response.message()!=null&&!response.message().isEmpty())
                errorMessage = response.message();
            return new ErrorResponse(errorCode,errorMessage);
        }

        return error;
    }
}
