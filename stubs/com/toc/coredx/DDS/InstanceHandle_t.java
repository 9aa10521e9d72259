package com.toc.coredx.DDS;

/**
 * Stand-in for the CoreDX Java API's InstanceHandle_t: the handle a writer gives a registered
 * instance (it carries nothing here).
 */
public class InstanceHandle_t {
}
