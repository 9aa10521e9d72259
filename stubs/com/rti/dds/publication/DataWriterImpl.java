package com.rti.dds.publication;

import com.rti.dds.infrastructure.InstanceHandle_t;

import inprocess.InProcessDomain;

/**
 * Stand-in for the RTI Java API's DataWriterImpl, the base of the typed writers: a written sample
 * goes to every reader of its topic in the stand-in's one in-process domain.
 */
public class DataWriterImpl implements DataWriter {

	/** The in-process domain every RTI stand-in writer and reader joins. */
	public static final InProcessDomain DOMAIN = new InProcessDomain();

	private final String topicName;

	protected DataWriterImpl(String topicName) {
		this.topicName = topicName;
	}

	protected InstanceHandle_t register_instance_untyped(Object instance_data) {
		// Each call gives a new, empty handle, whereas RTI's handle identifies the instance by its
		// key.
		return new InstanceHandle_t();
	}

	protected void write_untyped(Object instance_data) {
		DOMAIN.write(topicName, instance_data);
	}
}
