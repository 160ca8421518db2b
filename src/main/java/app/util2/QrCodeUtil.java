/*
 * Renders text as a square QR code bitmap using ZXing and can centre a logo on it. encodeQrCode
 * builds the bit matrix with the shared hints and paints set modules in the foreground colour and
 * the rest in the background colour. It then passes the bitmap to overlayLogo. Any failure while
 * encoding is printed and yields null.
 */
package app.util2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

// 二维码
public class QrCodeUtil {
    /**
     * Shared by every encode call; level H is ZXing's highest error correction, leaving the most
     * redundancy for a code whose centre is covered by a logo.
     */
    public static final Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
    static {
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 0); // 白边个数
    }

    /**
     * Returns the QR bitmap untouched when either bitmap is null; otherwise it draws both onto a
     * new ARGB bitmap of the QR's size.
     */
    private static Bitmap overlayLogo(Bitmap qrCodeBitmap, Bitmap logoBitmap) {
        if (qrCodeBitmap == null || logoBitmap == null) {
            return qrCodeBitmap;
        }

        int qrCodeWidth = qrCodeBitmap.getWidth();
        int qrCodeHeight = qrCodeBitmap.getHeight();
        int logoWidth = logoBitmap.getWidth();
        int logoHeight = logoBitmap.getHeight();

        // Sized so the logo's drawn width is one fifth of the code's. For example, a 500 px code
        // and a 200 px logo give 500 / 5 / 200 = 0.5, so the logo is drawn 100 px wide.
        float scaleFactor = qrCodeWidth * 1.0f / 5 / logoWidth;
        Bitmap bitmap = Bitmap.createBitmap(qrCodeWidth, qrCodeHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(qrCodeBitmap, 0, 0, null);
            // Scaling around the bitmap centre keeps a centred logo centred. With the numbers
            // above, the logo placed at 150..350 maps to 200..300.
            canvas.scale(scaleFactor, scaleFactor, qrCodeWidth / 2, qrCodeHeight / 2);
            canvas.drawBitmap(logoBitmap,
                    (qrCodeWidth - logoWidth) / 2,
                    (qrCodeHeight - logoHeight) / 2,
                    null);
            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            // A drawing failure returns null rather than the plain QR code.
            bitmap = null;
            e.printStackTrace();
        }
        return bitmap;
    }

    public static Bitmap encodeQrCode(String content,
                                         int qrCodeSize,
                                         int qrCodeColor,
                                         int qrCodeBg,
                                         Bitmap logoBitmap) {
        try {
            BitMatrix bitMatrix = new MultiFormatWriter().encode(content,
                    BarcodeFormat.QR_CODE,
                    qrCodeSize, qrCodeSize,
                    hints);
            // Row-major buffer where module (x, y) lands at index y * size + x; with size 300,
            // module (10, 2) goes to index 610.
            int[] pixels = new int[qrCodeSize * qrCodeSize];
            for (int y = 0; y < qrCodeSize; y++) {
                for (int x = 0; x < qrCodeSize; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * qrCodeSize + x] = qrCodeColor;
                    } else {
                        pixels[y * qrCodeSize + x] = qrCodeBg;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(qrCodeSize, qrCodeSize, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, qrCodeSize, 0, 0, qrCodeSize, qrCodeSize);
            return overlayLogo(bitmap, logoBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same as encodeQrCode with a white background.
     */
    public static Bitmap encodeQrCodeDefault(String content, int qrCodeSize, int qrCodeColor, Bitmap logoBitmap) {
        return encodeQrCode(content, qrCodeSize, qrCodeColor, Color.WHITE, logoBitmap);
    }

}
