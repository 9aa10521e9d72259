/*
 * One command in a plan's action list: a code, the component name and, depending on the code, a
 * class name and a jar. Main reads the whole jar into jarBytes, so the node receives the jar
 * inside the plan itself. Main sends its version change as InsertComponent, then EnableComponent,
 * then UpdateComponentInstances.
 */
package data;

/**
 * A command of an action plan. A null component class leaves the choice of version to the node;
 * jar name and bytes travel only with InsertComponent.
 */
public class CommandMessage implements AdaptationAction {

	public enum CommandCode {
		UpdateComponentInstances,
		CommitUpdateComponentInstances,
		InsertComponent,
		RemoveComponent,
		EnableComponent,
		DisableComponent;
	}

	public final CommandCode commandCode;
	public final String componentName;
	public final String componentClass;
	public final String jarPathname;
	public final byte[] jarBytes;

	public CommandMessage(CommandCode commandCode, String componentName, String componentClass, String jarPathname, byte[] jarBytes) {
		this.commandCode = commandCode;
		this.componentName = componentName;
		this.componentClass = componentClass;
		this.jarPathname = jarPathname;
		// Stored as given, not copied.
		this.jarBytes = jarBytes;
	}
}
