package com.rti.dds.subscription;

/**
 * Stand-in for the RTI Java API's RequestedDeadlineMissedStatus (no member is used).
 */
public class RequestedDeadlineMissedStatus {
}
