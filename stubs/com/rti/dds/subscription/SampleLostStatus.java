package com.rti.dds.subscription;

/**
 * Stand-in for the RTI Java API's SampleLostStatus (no member is used).
 */
public class SampleLostStatus {
}
