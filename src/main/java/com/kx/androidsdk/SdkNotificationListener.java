/*
 * Host callback that receives each named result Bundle from BaseSdk.sendMessage.
 */
package com.kx.androidsdk;

import android.os.Bundle;

public interface SdkNotificationListener {
    void sendMessage(String name, Bundle msg);
}
