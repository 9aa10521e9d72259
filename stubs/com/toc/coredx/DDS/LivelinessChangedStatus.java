package com.toc.coredx.DDS;

/**
 * Stand-in for the CoreDX Java API's LivelinessChangedStatus (no member is used).
 */
public class LivelinessChangedStatus {
}
