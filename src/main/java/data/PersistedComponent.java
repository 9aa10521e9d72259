/*
 * ORMLite row in the components table describing one component jar: its name, class, jar path and
 * jar bytes. It is built from a CommandMessage or from explicit values.
 */
package data;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "components")
public class PersistedComponent implements Serializable {

	@DatabaseField(index = true)
	public String componentName;

	/**
	 * The class is the primary key, so each class is stored once, while several classes can share
	 * one indexed component name.
	 */
	@DatabaseField(id = true)
	public String componentClass;

	@DatabaseField
	public String jarPathname;

	@DatabaseField(dataType = DataType.BYTE_ARRAY)
	public byte[] jarBytes;

	/**
	 * Field names to use when querying this table; they match the annotated fields above.
	 */
	public static final transient String COMPONENT_NAME_FIELD = "componentName";
	public static final transient String COMPONENT_CLASS_FIELD = "componentClass";

	public PersistedComponent() {
		// ORMLite needs a no-arg constructor
	}

	public PersistedComponent(CommandMessage commandMessage) {
		this.componentClass = commandMessage.componentClass;
		this.componentName = commandMessage.componentName;
		this.jarBytes = commandMessage.jarBytes;
		this.jarPathname = commandMessage.jarPathname;
	}

	public PersistedComponent(String componentName, String componentClass, String jarPathName, byte[] jarBytes) {
		this.componentClass = componentClass;
		this.componentName = componentName;
		this.jarBytes = jarBytes;
		this.jarPathname = jarPathName;
	}

}
