/*
 * Converts between byte-sized chars and 16-bit chars. packCharPairs joins each pair of chars into
 * one char, and splitCharBytes splits every char above 0xFF back into a high and a low char.
 */
package gsdk.impl.pay.toutiao;

public class StringCodec {


    public static String packCharPairs(String src) {

        StringBuilder builder = new StringBuilder();
        int counter = 1;
        while (counter < src.length()) {
            // The first char of a pair becomes the high byte. For example, 'a' (97) and 'b' (98)
            // give 97*256+98 = 24930.
            int twoByte = (src.charAt(counter - 1) << 8) + src.charAt(counter);
            builder.append((char) twoByte);
            counter += 2;
        }

        // For odd lengths such as "abc", the loop stops with counter equal to 3, so the unpaired
        // 'c' is appended as is. For even or empty input, counter passes the length and nothing is
        // added.
        if (counter == src.length()) {
            builder.append(src.charAt(counter - 1));
        }


        return builder.toString();
    }

    public static String splitCharBytes(String src) {

        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < src.length(); i++) {
            int c = (int) src.charAt(i);
            String binaryStr = Integer.toBinaryString(c);
            // 单字节字符原样保留
            if (binaryStr.length() <= 8) {
                builder.append((char) c);
                continue;
            }
            int high = Integer.parseInt(binaryStr.substring(0, binaryStr.length() - 8), 2);
            int low = Integer.parseInt(binaryStr.substring(binaryStr.length() - 8, binaryStr.length()), 2);

            builder.append((char) high);
            builder.append((char) low);

        }


        return builder.toString();
    }


}
