package com.rti.dds.subscription;

/**
 * Stand-in for the RTI Java API's SampleRejectedStatus (no member is used).
 */
public class SampleRejectedStatus {
}
