package com.rti.dds.subscription;

/**
 * Stand-in for the RTI Java API's RequestedIncompatibleQosStatus (no member is used).
 */
public class RequestedIncompatibleQosStatus {
}
