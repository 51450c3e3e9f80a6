/*
 * Reports whether a picture-search hotspot can be added to a collection, which is true when no
 * element already matches its x, y and name.
 */
@file:JvmName("HotspotUtilsKt")

package com.sysalio.driversguide.util

import com.sysalio.driversguide.model.data.PictureSearchHotspot

fun Collection<PictureSearchHotspot>.canAddWithoutBeingDuplicate(pictureSearchHotspot: PictureSearchHotspot) =
        filter { hotspot -> hotspot.x == pictureSearchHotspot.x
                && hotspot.y == pictureSearchHotspot.y
                && hotspot.name == pictureSearchHotspot.name }.isEmpty()
