package com.rti.dds.infrastructure;

/**
 * Stand-in for the RTI Java API's InstanceHandle_t: the handle a writer gives a registered
 * instance (it carries nothing here).
 */
public class InstanceHandle_t {
}
