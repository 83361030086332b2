/*
 * Stand-in for the StartApp ad SDK's Ad (an ad service, not rebuilt here): the ad handed to an
 * AdDisplayListener.
 */
package com.startapp.android.publish;

public class Ad {
}
