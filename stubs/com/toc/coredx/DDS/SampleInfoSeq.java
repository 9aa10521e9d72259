package com.toc.coredx.DDS;

/**
 * Stand-in for the CoreDX Java API's SampleInfoSeq: the infos of the samples a take gives, in the
 * same order.
 */
public class SampleInfoSeq {

	public SampleInfo[] value = new SampleInfo[0];
}
