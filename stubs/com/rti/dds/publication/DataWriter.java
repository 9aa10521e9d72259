package com.rti.dds.publication;

/**
 * Stand-in for the RTI Java API's DataWriter: what every typed writer is.
 */
public interface DataWriter {
}
