package com.rti.dds.subscription;

/**
 * Stand-in for the RTI Java API's SubscriptionMatchedStatus (no member is used).
 */
public class SubscriptionMatchedStatus {
}
