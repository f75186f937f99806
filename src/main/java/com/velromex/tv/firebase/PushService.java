/*
 * Receives Firebase messaging callbacks; incoming messages and deleted-message notices are both
 * ignored.
 */
package com.velromex.tv.firebase;

import com.google.firebase.messaging.RemoteMessage;

import com.google.firebase.messaging.FirebaseMessagingService;

public class PushService extends FirebaseMessagingService {

    @Override
    public final void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public final void onDeletedMessages() {
    }
}
