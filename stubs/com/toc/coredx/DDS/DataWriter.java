package com.toc.coredx.DDS;

import inprocess.InProcessDomain;

/**
 * Stand-in for the CoreDX Java API's DataWriter, the base of the typed writers: a written sample
 * goes to every reader of its topic in the stand-in's one in-process domain.
 */
public class DataWriter {

	static final InProcessDomain DOMAIN = new InProcessDomain();

	private final String topicName;

	protected DataWriter(String topicName) {
		this.topicName = topicName;
	}

	protected InstanceHandle_t register_instance_untyped(Object instance_data) {
		// New handle each call; DDS gives one per instance key.
		return new InstanceHandle_t();
	}

	protected ReturnCode_t write_untyped(Object instance_data) {
		DOMAIN.write(topicName, instance_data);
		return ReturnCode_t.RETCODE_OK;
	}
}
