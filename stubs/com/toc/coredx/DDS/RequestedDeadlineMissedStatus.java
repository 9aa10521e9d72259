package com.toc.coredx.DDS;

/**
 * Stand-in for the CoreDX Java API's RequestedDeadlineMissedStatus (no member is used).
 */
public class RequestedDeadlineMissedStatus {
}
