package org.opensplice.dds.dcps;

import DDS.DataReader;
import DDS.DataWriter;
import DDS.DomainParticipant;

/**
 * Stand-in for the OpenSplice Java API's TypeSupportImpl, the base of the generated TypeSupport
 * classes: it keeps the class names of the type's typed reader and writer ("pkg/FooDataReaderImpl"),
 * each made with a constructor taking the TypeSupport, and the type name and key list given to
 * FooTypeSupportImpl.Alloc.
 */
public class TypeSupportImpl {

	private final String dataReaderClass;
	private final String dataWriterClass;
	String typeName;
	String keyList;

	/**
	 * The view class and the last two arguments name nothing this stand-in makes.
	 */
	public TypeSupportImpl(String dataReaderClass, String dataReaderViewClass, String dataWriterClass,
			String constructorSignature, String otherClass, String otherSignature) {
		this.dataReaderClass = dataReaderClass;
		this.dataWriterClass = dataWriterClass;
	}

	public int register_type(DomainParticipant participant, String type_name) {
		return FooTypeSupportImpl.registerType(this, participant, type_name);
	}

	public String get_type_name() {
		return typeName;
	}

	public String getKeyList() {
		return keyList;
	}

	public DataReader newDataReader() {
		return (DataReader) newEntity(dataReaderClass);
	}

	public DataWriter newDataWriter() {
		return (DataWriter) newEntity(dataWriterClass);
	}

	private Object newEntity(String className) {
		try {
			return Class.forName(className.replace('/', '.')).getConstructor(getClass()).newInstance(this);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
