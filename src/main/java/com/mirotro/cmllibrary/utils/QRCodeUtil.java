/*
 * Renders text as a QR code bitmap with zxing and can draw a logo over its centre. The content is
 * encoded into a BitMatrix, each module is copied into an ARGB pixel array row by row, and the
 * logo, if given, is painted scaled onto the finished bitmap. Empty content, a non-positive size
 * or an encoding failure all return null, so callers must check the result.
 */
package com.mirotro.cmllibrary.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * 作用：生成二维码图片（zxing）
 */
public class QRCodeUtil {

    /**
     * @param content   二维码内容
     * @param widthPix  宽度（px）
     * @param heightPix 高度（px）
     * @param margin    白边（模块数）
     * @param logoBm    中间的 logo，可为 null
     * @return 二维码图片；内容为空或尺寸不可用时为 null
     */
    public static Bitmap createQRImage(String content, int widthPix, int heightPix, int margin, Bitmap logoBm) {
        if (TextUtils.isEmpty(content) || widthPix <= 0 || heightPix <= 0) {
            return null;
        }
        // UTF-8 keeps non-ASCII content readable, and the highest error-correction level lets a
        // scanner recover modules that the centre logo hides; MARGIN sets the white quiet zone in
        // modules, not pixels.
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, margin);
        BitMatrix bitMatrix;
        try {
            // A WriterException, for example content too long for level H, ends the call with null
            // instead of a partial image.
            bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
        } catch (WriterException e) {
            return null;
        }
        // The array is row-major, so pixel (x, y) sits at y * widthPix + x, the layout that
        // setPixels expects with a stride of widthPix.
        int[] pixels = new int[widthPix * heightPix];
        for (int y = 0; y < heightPix; y++) {
            for (int x = 0; x < widthPix; x++) {
                pixels[y * widthPix + x] = bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
        if (logoBm != null) {
            Canvas canvas = new Canvas(bitmap);
            // The logo's longer side becomes one fifth of the code's shorter side: for a 500x500
            // code and a 200x100 logo, scale = 500 / 5 / 200 = 0.5, so the logo shows as 100x50.
            float scale = Math.min(widthPix, heightPix) / 5f / Math.max(logoBm.getWidth(), logoBm.getHeight());
            canvas.scale(scale, scale, widthPix / 2f, heightPix / 2f);
            // The canvas is scaled about the bitmap centre, so a logo drawn centred at its
            // unscaled size stays centred after scaling.
            canvas.drawBitmap(logoBm, (widthPix - logoBm.getWidth()) / 2f, (heightPix - logoBm.getHeight()) / 2f, null);
        }
        return bitmap;
    }
}
