/*
 * Pairs an animation with a mutable subtitle; videoName is read once, at construction.
 */
package com.sysalio.driversguide.model.data

class AnimationPlayback(val animation: Animation) {

    var subtitle = ""

    val videoName: String = animation.videoName
}
