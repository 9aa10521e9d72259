package com.toc.coredx.DDS;

/**
 * Stand-in for the CoreDX Java API's SubscriptionMatchedStatus (no member is used).
 */
public class SubscriptionMatchedStatus {
}
