/*
 * Encodes text as a square QR code bitmap, using UTF-8 and a quiet zone one module wide, and can
 * draw a logo over its center. Both public methods go through the private createQRCode, which
 * turns the BitMatrix from ZXing into black and white ARGB pixels. The logo variant encodes at
 * error correction level H, so the covered middle can still be decoded.
 */
package com.cyvator.zhuishu.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码图片（com.google.zxing:core 编码）
 */
public class ZXingUtils {

    /**
     * 200dp 见方的二维码
     */
    public static Bitmap createQRCode(String content) {
        return createQRCode(content, DpiUtils.dipTopx(200), ErrorCorrectionLevel.M);
    }

    /**
     * size 像素见方的二维码，中间放 logo（边长为二维码的 1/5，用高容错级别保证仍可识别）
     */
    public static Bitmap createQRCodeWithLogo5(String content, int size, Bitmap logo) {
        Bitmap qr = createQRCode(content, size, ErrorCorrectionLevel.H);
        if (logo == null) {
            return qr;
        }
        Canvas canvas = new Canvas(qr);
        // Example: size 500 gives a 100 px logo with left and top at 200, spanning 200 to 300.
        // drawBitmap scales the logo into that rect whatever its own size.
        int logoSize = size / 5;
        int left = (size - logoSize) / 2;
        canvas.drawBitmap(logo, null, new Rect(left, left, left + logoSize, left + logoSize), null);
        return qr;
    }

    private static Bitmap createQRCode(String content, int size, ErrorCorrectionLevel level) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, level);
        // MARGIN counts modules, not pixels.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException e) {
            // The checked WriterException, thrown for example when the content is too long for a
            // QR code, is rethrown unchecked, so callers need no try block.
            throw new IllegalArgumentException(e);
        }
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Pixels are stored row by row at index y * size + x, which matches the stride of
                // size passed to setPixels.
                pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
        return bitmap;
    }
}
