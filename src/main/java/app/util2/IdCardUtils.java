/*
 * Validates 18-character identity numbers. isValidIdCard checks, in order, the length, that the
 * first 17 characters are digits, a two-character region prefix against a fixed list, an
 * eight-character birth date checked by round-tripping it through a date format, and finally a
 * check character derived from a weighted digit sum modulo 11. It stops at the first step that
 * fails. Every helper is private except isValidPattern, which matches a whole string against one
 * of two regexes.
 */
package app.util2;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class IdCardUtils {
    /**
     * These are the allowed values for the first two characters. The comparison is exact string
     * equality.
     */
    private static String[] validCityCodes = { "11", "12", "13", "14", "15", "21", "22", "23", "31", "32", "33", "34",
            "35" ,"36", "37", "41", "42", "43", "44", "45", "46", "50", "51", "52", "53", "54", "61", "62", "63", "64",
            "65", "71", "81", "82", "91" };
    private static int[] weights = {};

    /**
     * 校验省市代码是否有效
     */
    private static boolean isValidCityCode(String cityCode) {
        // 对地址信息进行校验
        for (String validCityCode : validCityCodes) {
            if (validCityCode.equals(cityCode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 将身份证号的字符数组逐位转换为数字数组
     */
    private static int[] toIntArray(char[] idCardChars) throws NumberFormatException {
        int[] intArray = new int[idCardChars.length];
        for (int i = 0, j = 0; i < idCardChars.length; i++, j++) {
            // Each character is parsed as a single digit; any non-digit throws
            // NumberFormatException. The index j always equals i.
            intArray[j] = Integer.parseInt(String.valueOf(idCardChars[i]));
        }
        return intArray;
    }

    /**
     * 根据加权和对 11 取余得到校验位
     */
    private static String getCheckCode(int sum) {
        // The remainder selects the check character. For example, a sum of 100 gives 100 % 11 = 1,
        // which maps to "0". A negative sum leaves a negative remainder that matches no branch, so
        // the result is null.
        String checkCode = sum % 11 == 0 ? "1" : sum % 11 == 1 ? "0" : sum % 11 == 2 ? "" : sum % 11 == 3 ? "9"
                : sum % 11 == 4 ? "8" : sum % 11 == 5 ? "7" : sum % 11 == 6 ? "6" : sum % 11 == 7 ? "5" : sum % 11 == 8
                ? "4" : sum % 11 == 9 ? "3" : sum % 11 == 10 ? "2" : null;
        return checkCode;
    }

    /**
     * 对身份证号的前17位进行加权求和
     */
    private static int weightedSum(int[] iArr) {
        int rst = 0;
        // Sums only when the input and weights arrays have equal length; otherwise it returns 0.
        // The inner loop adds just the i == j product, so the result is the pairwise dot product.
        // For example, {1,2} with weights {3,4} gives 3 + 8 = 11.
        if (weights.length == iArr.length) {
            for (int i = 0; i < iArr.length; i++) {
                for (int j = 0; j < weights.length; j++) {
                    if (i == j) {
                        rst = rst + iArr[i] * weights[j];
                    }
                }
            }
        }
        return rst;
    }

    /**
     * 判断是不是数字
     *
     * @param str
     * @return 如果是数字返回true,否则返回false
     */
    private static boolean isDigits(String str) {
        // The pattern is anchored at both ends, and because it uses *, an empty string also
        // passes.
        return str.matches("^[0-9]*$");
    }

    /**
     * 按是否包含特定字符选用不同的规则进行匹配
     */
    public static boolean isValidPattern(String str) {
        // Which regex the whole string must match depends on whether it contains either substring.
        // String.matches needs a full match, not just a partial one.
        if (str.contains("") || str.contains("")) {
            if (str.matches("")) {
                return true;
            }

            return false;
        } else {
            if (str.matches("")) {
                return true;
            }

            return false;
        }
    }

    /**
     * 进行身份证号码的验证
     *
     * @param idCardString
     *            身份证号码
     * @return 验证结果
     */
    public static boolean isValidIdCard(String idCardString) {
        if (idCardString != null) {
            // A null argument skips this block entirely and falls through to return false.
            if (idCardString.length() != 18) {
                Log.e("IdCardUtils", "身份证位数不正确!");
                return false;
            }
            // 不带最后一位校验位的身份证号
            String idCardNumber = idCardString.substring(0, 17);
            if (!IdCardUtils.isDigits(idCardNumber)) {
                return false;
            }
            // 验证城市代码
            String cityCode = idCardString.substring(0, 2);
            boolean isValidCityCode = isValidCityCode(cityCode);
            if (!isValidCityCode) {
                return false; // 地址校验不通过,则直接返回
            }

            // 验证出生日期
            String birthdayString = idCardString.substring(6, 14);
            SimpleDateFormat sdf = new SimpleDateFormat("");
            boolean isDateValid = true;
            try {
                Date dt = sdf.parse(birthdayString);
                // The parsed date is formatted back and compared with the input, which rejects
                // text that parses but does not come back unchanged, such as values the parser
                // rolls over into a different date.
                isDateValid = sdf.format(dt).equals(birthdayString);
            } catch (ParseException e) {
                isDateValid = false;
            }
            if (!isDateValid) {
                return false;
            }

            // Parsing cannot throw here because isDigits has already accepted these 17 characters.
            int[] iIdCardArr = IdCardUtils.toIntArray(idCardNumber.toCharArray());
            String checkCodeString = idCardString.substring(17, 18); // 取第18位为校验位
            int checkCode = IdCardUtils.weightedSum(iIdCardArr); // 根据前17位计算加权和
            String checkCodeCaluString = IdCardUtils.getCheckCode(checkCode); // 计算出的最后一位校验位
            // getCheckCode returns null only when the remainder falls outside 0 to 10.
            if (checkCodeCaluString == null) {
                return false;
            }
            // 验证校验位
            if (checkCodeString.equalsIgnoreCase(checkCodeCaluString)) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }
}
