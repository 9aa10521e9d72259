package com.toc.coredx.DDS;

/**
 * Stand-in for the CoreDX Java API's SampleInfo: whether a taken sample carries data.
 */
public class SampleInfo {

	public boolean valid_data;
}
