package com.rti.dds.infrastructure;

/**
 * Stand-in for the RTI Java API's Copyable: a sample that takes the values of another.
 */
public interface Copyable {

	public Object copy_from(Object src);
}
