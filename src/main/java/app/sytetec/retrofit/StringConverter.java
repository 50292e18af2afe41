/*
 * Retrofit converter that returns a response body as one String, read line by line from the body
 * stream; the requested Type is ignored.
 */
package app.sytetec.retrofit;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;

import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

public class StringConverter implements Converter {

  /* (non-Javadoc)
   * @see retrofit.converter.Converter#fromBody(retrofit.mime.TypedInput, java.lang.reflect.Type)
   */
  @Override
  public Object fromBody(TypedInput typedInput, Type arg1)
      throws ConversionException {
    // On IOException a ConversionException is thrown.
    String result=null;
    try {
        
         result=readStream(typedInput.in());
    } catch (IOException e) {
      throw new ConversionException(e);
    }
    return result;
  }

  /* (non-Javadoc)
   * @see retrofit.converter.Converter#toBody(java.lang.Object)
   */
  @Override
  public TypedOutput toBody(Object arg0) {
    return null;
  }


  /**
   * Appends the platform line separator after every line read. So a body "a" CRLF "b" comes back
   * as a, separator, b, separator, and it ends in a separator even when the input did not. An
   * empty stream yields an empty string.
   */
  public static String readStream(InputStream is) throws IOException {
      // InputStreamReader with no charset given decodes with the platform default.
      BufferedReader br = new BufferedReader(new InputStreamReader(is));
      StringBuilder sb = new StringBuilder();
      
      String line;
      String newlineJavaSystemProperty=System.getProperty("line.separator");
      while ((line = br.readLine()) != null) {
          sb.append(line);
          sb.append(newlineJavaSystemProperty);
      }

      
    

      return sb.toString();
  }

}
