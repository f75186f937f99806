package com.velromex.tv.firebase;

import app.BundleParcelable;

import com.google.firebase.messaging.FirebaseMessagingService;

public class PushService extends FirebaseMessagingService {

    @Override
    public final void c(BundleParcelable message) {
    }

    @Override
    public final void d() {
    }
}
