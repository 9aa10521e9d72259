package com.rti.dds.subscription;

/**
 * Stand-in for the RTI Java API's LivelinessChangedStatus (no member is used).
 */
public class LivelinessChangedStatus {
}
