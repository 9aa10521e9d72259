package com.toc.coredx.DDS;

/**
 * Stand-in for the CoreDX Java API's SampleLostStatus (no member is used).
 */
public class SampleLostStatus {
}
