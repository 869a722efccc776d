/*
 * An empty FirebaseMessagingService subclass, so incoming messages get the base class's default
 * handling.
 */
package com.ixradex.europegeographyquiz.service;

import com.google.firebase.messaging.FirebaseMessagingService;

public class FirebaseNotificationService extends FirebaseMessagingService {
}
