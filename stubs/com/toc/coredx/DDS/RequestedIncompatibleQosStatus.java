package com.toc.coredx.DDS;

/**
 * Stand-in for the CoreDX Java API's RequestedIncompatibleQosStatus (no member is used).
 */
public class RequestedIncompatibleQosStatus {
}
