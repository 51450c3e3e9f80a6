/*
 * Crops a bitmap to the box around its non-transparent pixels, widened by a vertical and a
 * horizontal margin. It scans from the top, then the left, then the bottom and then the right, and
 * each scan skips the rows or columns that earlier scans have already ruled out. If a margin would
 * reach past an edge, the bitmap itself is returned uncropped.
 */
package com.sysalio.driversguide.util

import android.graphics.Bitmap
import android.graphics.Matrix

// Crops the transparent border, keeping the given margins; returns this bitmap when a margin does not fit.
fun Bitmap.trimTo(marginY: Int, marginX: Int): Bitmap {
  val start = System.nanoTime()

  var top = 0
  var bottom = height - 1
  var left = 0
  var right = width - 1

  Top@ for (y in 0 until height) {
    for (x in 0 until width) {
      if(alphaOf(getPixel(x, y)) > 0) {
        // Content closer to the top than the margin cannot keep it, so nothing is cropped; for
        // example, marginY 5 with the first opaque pixel on row 3 returns this.
        if(y < marginY) {
          return this
        } else {
          top = y - marginY
          break@Top
        }
      }
    }
  }

  Left@ for (x in 0 until width) {
    for (y in top until height) {
      if(alphaOf(getPixel(x, y)) > 0) {
        left = x - marginX
        if(left < 0) {
          return this
        } else {
          break@Left
        }
      }
    }
  }

  Bottom@ for (y in height - 1 downTo top) {
    for (x in left until width) {
      if(alphaOf(getPixel(x, y)) > 0) {
        bottom = y + marginY
        if(bottom >= height){
          return this
        } else {
          break@Bottom
        }
      }
    }
  }

  Right@ for (x in width - 1 downTo left) {
    // Here the scan includes row bottom, so that row is checked too.
    for (y in top..bottom) {
      if(alphaOf(getPixel(x, y)) > 0) {
        right = x + marginX
        if(right >= width) {
          return this
        } else {
          break@Right
        }
      }
    }
  }

  // A span with zero or negative size leaves the bitmap as it is, and so does a width or height of
  // one when no content was found.
  return if (right <= left || bottom <= top) this
  else {
    val end = System.nanoTime()
    timber.log.Timber.e("It took ${end - start} milliseconds for the OG Optimized code...")
    Matrix().apply {
      setTranslate(-marginX.toFloat(), -marginY.toFloat())
    }.let {
      // Width and height count both ends; for example, left 2 and right 7 give 6 columns.
      Bitmap.createBitmap(this, left, top, right - left + 1, bottom - top + 1, it, false)
    }
  }
}

/**
 * Alpha is the top byte of an ARGB colour int; for example, 0x80FF0000 yields 0x80.
 */
private fun alphaOf(pixel: Int) = pixel shr 24 and 0xff
