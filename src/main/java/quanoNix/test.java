/*
 * Prints the text decoded from a fixed Base64 string, then the Base64 encoding of a sample
 * address, both with the library's Base64Encoder.
 */
package quanoNix;

import com.lotus.sametime.core.util.Base64Encoder;

public class test
{
   public static void main(String[] args)
   {
      String userEmail="Um9tbWVsLlEuR2VsbGFAa3Aub3Jn";
      
      byte[] encodeduserEmail = Base64Encoder.decode(userEmail);
      System.out.println(new String(encodeduserEmail));
      
      userEmail = "sample.user@mail.example";
      String encodeduserEmail1 = Base64Encoder.encode( userEmail.getBytes() );
      System.out.println(encodeduserEmail1);
      
   }
}
