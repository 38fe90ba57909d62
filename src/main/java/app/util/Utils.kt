/*
 * Gathers stateless helpers that Java callers reach through @JvmStatic. The prefs read and the
 * logger use AppContext and one fixed tag. createQrCode copies the ZXing bit matrix pixel by pixel
 * into an ARGB bitmap and, when a logo is given, stamps it in the middle.
 */
package app.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.util.Log
import android.widget.Toast
import com.garvara.pswd.AppContext
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

/**
 * Small helpers shared by the screens: toast, stored ints, QR codes and error logs.
 */
object Utils {

    /** Shows text in a short toast. */
    @JvmStatic
    fun showToast(context: Context, text: String) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }

    /** The int stored under key in the app's prefs, 0 when absent. */
    @JvmStatic
    fun getStoredInt(key: String): Int {
        return AppContext.appContext.appPrefs.getInt(key, 0)
    }

    /**
     * A width x height QR code of text, with logo drawn at its centre over a fifth of the width
     * (the high error-correction level keeps the code readable under it).
     */
    @JvmStatic
    @Throws(WriterException::class)
    fun createQrCode(text: String, width: Int, height: Int, logo: Bitmap?): Bitmap? {
        // MARGIN 1 limits the quiet zone to one module, and UTF-8 lets names and passwords that
        // are not ASCII be encoded.
        val hints = mapOf(
            EncodeHintType.CHARACTER_SET to "UTF-8",
            EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.H,
            EncodeHintType.MARGIN to 1
        )
        // The writer scales the code to width by height, so the matrix indexes match the bitmap;
        // an encoding failure reaches the caller as WriterException.
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints)
        val pixels = IntArray(width * height)
        for (y in 0 until height) {
            for (x in 0 until width) {
                // The index is row-major: for width 200, module (3, 2) lands at 2*200+3 = 403.
                pixels[y * width + x] = if (matrix.get(x, y)) Color.BLACK else Color.WHITE
            }
        }
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        if (logo != null) {
            // For a 500 by 500 code, size is 100, so the logo fills the square from (200, 200) to
            // (300, 300); integer division can move odd sizes by one pixel.
            val size = width / 5
            val left = (width - size) / 2
            val top = (height - size) / 2
            // A null source rect draws the whole logo, scaled into the target square.
            Canvas(bitmap).drawBitmap(logo, null, Rect(left, top, left + size, top + size), null)
        }
        return bitmap
    }

    /** Logs an error with its throwable. */
    @JvmStatic
    fun logError(msg: String, throwable: Throwable) {
        // Every error is logged under the single tag pswd.
        Log.e("pswd", msg, throwable)
    }
}
