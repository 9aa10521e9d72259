package com.rti.dds.subscription;

import java.util.ArrayList;

/**
 * Stand-in for the RTI Java API's SampleInfoSeq: the infos of the samples a take gives, in the
 * same order.
 */
public class SampleInfoSeq extends ArrayList<SampleInfo> {
}
