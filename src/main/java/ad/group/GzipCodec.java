/*
 * Turns a string into Base64 text of its GZIP-compressed bytes and back again. For non-empty
 * input, compress and decompress are inverses. Null or empty input is returned unchanged. Both
 * directions use the platform default charset (getBytes and toString), so a round trip relies on
 * that charset being the same on both ends.
 */
package ad.group;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public abstract class GzipCodec {
    public static String compress(String str){
        if (str == null || str.length() == 0) {
            return str;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = null;
        try {
            // On IOException the stack trace is printed, and whatever bytes already reached out
            // are still encoded below.
            gzip = new GZIPOutputStream(out);
            gzip.write(str.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }finally{
            // Closing the GZIP stream writes the remaining compressed data and the trailer;
            // reading out before this would give a truncated stream.
            if(gzip != null){
                try {
                    gzip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static String decompress(String str){
        if (str == null || str.length() == 0) {
            return str;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in = null;
        GZIPInputStream gunzip = null;
        String decompressed = null;

        try {
            // Bad Base64 makes Base64.decode throw IllegalArgumentException, which this catch does
            // not handle. Data that is not GZIP raises IOException instead, and the method returns
            // null.
            byte[] buffer = Base64.decode(str, Base64.NO_WRAP);
            in = new ByteArrayInputStream(buffer);
            gunzip = new GZIPInputStream(in);
            // Output is copied in chunks of at most 1024 bytes; a read may return fewer, and only
            // offset bytes are written each pass.
            byte[] buff = new byte[1024];
            int offset;
            while ((offset = gunzip.read(buff)) != -1) {
                out.write(buff, 0, offset);
            }
            decompressed = out.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }finally{
            if(gunzip != null){
                try {
                    gunzip.close();
                } catch (IOException e) {
                }
            }

            if(in != null){
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
            // out is created above and is never null; closing a ByteArrayOutputStream has no
            // effect.
            if(out != null){
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }

        return decompressed;
    }
}
