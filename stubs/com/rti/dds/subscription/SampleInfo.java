package com.rti.dds.subscription;

/**
 * Stand-in for the RTI Java API's SampleInfo: whether a taken sample carries data.
 */
public class SampleInfo {

	public boolean valid_data;
}
