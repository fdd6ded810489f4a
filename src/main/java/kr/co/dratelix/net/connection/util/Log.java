/*
 * Appends timestamped, type-tagged lines to one log file per day, kept inside a directory for each
 * month. The three-argument writeLog masks card fields in the message. It then delegates to the
 * full writeLog with a fixed file prefix and with both the timestamp and the type tag turned on.
 * The full method maps the numeric type to a tag and a file suffix, builds the path, and appends
 * the bytes through a FileChannel. It catches any Exception and prints it. logRPad is a separate
 * right-padding helper.
 */
package kr.co.dratelix.net.connection.util;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Log extends Nvl
{
   /**
    * Appends padLength copies of pad and then cuts the result to exactly padLength characters, so
    * longer input is truncated. For example, logRPad("ab","*",5) builds "ab*****" and returns
    * "ab***", while logRPad("abcdef","-",3) returns "abc".
    */
   protected String logRPad(String padSTR , String pad ,  int padLength) {

      String temp = "";

      for (int i = 0 ; i < padLength ; i++)
         temp += pad;

        padSTR += temp;
      padSTR = padSTR.substring(0 ,padLength);
        return padSTR;
   }

    protected void writeLog(String filePath,  int anLogType, String atMsg) {
        // Nothing is written when filePath is blank. Otherwise a value such as card_no=1234
        // becomes card_no=****, where the masked value runs up to the next &, comma or closing
        // brace.
        if (!nvlStr(filePath).equals("")) {
            // card data and key values are masked before they reach the log file
            writeLog(filePath,"kcp_conn_" ,  anLogType, atMsg.replaceAll("\\b(card_no|cardpwd|cardauth|expiry_mm|expiry_yy|encData_key)=[^&,}]+", "$1=****") , true , true , "");
        }
    }

  protected void writeLog(String atFilePath, String atFileName,  int anLogType, String atMsg , boolean log_time , boolean log_type , String logTwo) {

    FileOutputStream oFOS = null;
    FileChannel noFC = null;
    File   oF   = null;
    ByteBuffer buffer = null;
    SimpleDateFormat formatteryyMM  = new SimpleDateFormat("yyMM",  Locale.KOREA);
    SimpleDateFormat formatterdd  = new SimpleDateFormat("dd" ,  Locale.KOREA);
    // These two values choose the file: a message logged on day 05 goes to
    // atFilePath/yyMM/05_atFileName, giving a new file each day and a new directory each month.
    String           tYearMonth = formatteryyMM.format(new Date());
    String           tDay       = formatterdd.format(new Date());
    String tType   = null;	

    // Types 1 and 2 share the info file and differ only in their tag, and type 3 goes to the err
    // file. Any other type leaves tType null, so the file name gets no suffix and the tag prints
    // as [null].
    switch (anLogType) {
      case 1:
        tType   = "DEBUG";
        atFileName += "info.log";
        break;
      case 2:
        // The trailing space makes "INFO " as wide as "DEBUG" and "ERROR", so the columns line up.
        tType = "INFO ";
        atFileName += "info.log";
        break;
      case 3:
        tType   = "ERROR";
        atFileName += "err.log";
        break;
      default:
    }

    try {
      oF = new File(atFilePath+System.getProperty("file.separator")+tYearMonth);
      // mkdir creates only the month level, so atFilePath itself must already exist, or the open
      // below fails and the message ends in the catch.
      if (!oF.isDirectory()) oF.mkdir();
      // The true flag opens the file in append mode, so each call adds a line to the day's file
      // instead of replacing it.
      oFOS = new FileOutputStream(atFilePath+System.getProperty("file.separator")+tYearMonth+System.getProperty("file.separator")+tDay+"_"+atFileName, true );
      noFC = oFOS.getChannel();

      byte[] bytes = null;

      if (log_time)	{
		SimpleDateFormat formatter = new SimpleDateFormat("yyMMdd HH:mm:ss.SSS",  Locale.KOREA);
		// The text is encoded with the platform default charset, and every entry ends with a
		// single \n.
		bytes = ("[" + formatter.format(new Date()) + "] " + (log_type?("[" + tType  +"] - "):"") + atMsg + "\n").getBytes();
		// The console echo happens only when os.name is exactly "Windows XP"; on any other system
		// the line goes to the file alone.
		if (System.getProperty("os.name").equals("Windows XP")) {
			System.out.println("[" + formatter.format(new Date()) + "] " + (log_type?("[" + tType  +"] - "):"") +  atMsg );
		}

      } else {
        bytes = ( ((log_type?("[" + tType       +"] - "):"")) + atMsg  + "\n").getBytes();
      }

      buffer = ByteBuffer.wrap(bytes);
      noFC.write(buffer);
    }

    catch (Exception e) {
      // Logging failures are printed and swallowed, so callers never see them.
      System.out.println( "Slog Cl. write method exp=" + e.getMessage());
    }

    finally {
      if (noFC != null) try { noFC.close(); } catch(Exception e) {}
    }
  }
}
