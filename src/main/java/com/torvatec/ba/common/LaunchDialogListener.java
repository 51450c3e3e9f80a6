/*
 * Callback that LaunchDialogService calls when its delayed launch dialog fires.
 */
package com.torvatec.ba.common;

public interface LaunchDialogListener {
    void onLaunchDialogue();
}
