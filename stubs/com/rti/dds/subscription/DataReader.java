package com.rti.dds.subscription;

/**
 * Stand-in for the RTI Java API's DataReader: what every typed reader is, with its listener.
 */
public interface DataReader {

	public void set_listener(DataReaderListener l, int mask);
}
