/*
 * Hashes a string with MD5 and returns the 16-byte digest as 32 lowercase hex characters, or null
 * if anything throws.
 */
package app.util2;

import java.security.MessageDigest;

public class Md5Util {

    private static char hexDigits[] = {'0', '1', '2', '3', '4',
            '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f'};

    public static String md5(String text) {
        try {//返回实现指定摘要算法(md5)的MessageDigest对象

            // Uses the platform default charset, so non-ASCII text can hash differently where that
            // default differs. Null text throws here, and the method returns null.
            byte[] strTemp = text.getBytes();//转换为字节数组
            // 使用指定的字节数组更新摘要
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(strTemp);
            //通过执行诸如填充之类的最终操作完成哈希计算。在调用此方法之后，摘要被重置。
            byte[] md = messageDigest.digest();

            int j = md.length;
            // Two hex characters per digest byte.
            char str[] = new char[j * 2];
            int k = 0;

            for (int i = 0; i < j; i++) {
                // Bytes are signed: for -93 (0xA3) the shift sees 0xFFFFFFA3, >>> 4 gives
                // 0x0FFFFFFA, and & 0xf keeps 0xA, so the pair written is 'a' then '3'.
                byte byte0 = md[i];

                //将字节变为16进制
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
