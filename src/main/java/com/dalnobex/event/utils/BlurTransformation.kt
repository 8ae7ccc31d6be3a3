package com.dalnobex.event.utils

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Blurs the image: shrinks it by SAMPLING, then runs a box blur of RADIUS pixels across and down.
 */
class BlurTransformation : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val width = Math.max(1, toTransform.width / SAMPLING)
        val height = Math.max(1, toTransform.height / SAMPLING)
        val scaled = Bitmap.createScaledBitmap(toTransform, width, height, true)
        val pixels = IntArray(width * height)
        val transposed = IntArray(width * height)
        scaled.getPixels(pixels, 0, width, 0, 0, width, height)
        blurRows(pixels, transposed, width, height)
        blurRows(transposed, pixels, height, width)
        val result = pool.get(width, height, Bitmap.Config.ARGB_8888)
        result.setPixels(pixels, 0, width, 0, 0, width, height)
        return result
    }

    /**
     * Averages each pixel with RADIUS neighbours on both sides of its row (edges repeat) and writes
     * the rows out as columns, so a second call blurs the other direction and restores the layout.
     */
    private fun blurRows(src: IntArray, dst: IntArray, width: Int, height: Int) {
        val size = 2 * RADIUS + 1
        for (y in 0 until height) {
            val row = y * width
            val sums = IntArray(4)
            for (i in -RADIUS..RADIUS) add(sums, src[row + i.coerceIn(0, width - 1)], 1)
            for (x in 0 until width) {
                dst[x * height + y] = (sums[0] / size shl 24) or (sums[1] / size shl 16) or (sums[2] / size shl 8) or (sums[3] / size)
                add(sums, src[row + (x - RADIUS).coerceIn(0, width - 1)], -1)
                add(sums, src[row + (x + RADIUS + 1).coerceIn(0, width - 1)], 1)
            }
        }
    }

    private fun add(sums: IntArray, pixel: Int, sign: Int) {
        sums[0] += sign * (pixel ushr 24)
        sums[1] += sign * (pixel shr 16 and 0xff)
        sums[2] += sign * (pixel shr 8 and 0xff)
        sums[3] += sign * (pixel and 0xff)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID.toByteArray())
    }

    override fun equals(other: Any?) = other is BlurTransformation

    override fun hashCode() = ID.hashCode()

    companion object {
        private const val ID = "com.dalnobex.event.utils.BlurTransformation.1"
        private const val SAMPLING = 4
        private const val RADIUS = 6
    }
}
