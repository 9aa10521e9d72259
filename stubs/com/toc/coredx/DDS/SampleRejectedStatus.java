package com.toc.coredx.DDS;

/**
 * Stand-in for the CoreDX Java API's SampleRejectedStatus (no member is used).
 */
public class SampleRejectedStatus {
}
