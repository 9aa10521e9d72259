/*
 * A component that is also a connection: sendMessage reports, as a boolean, whether the
 * application message was sent.
 */
package client;

import component.IComponent;

import lac.cnclib.sddl.message.ApplicationMessage;

public interface IConnection extends IComponent<Object, Object> {

	public boolean sendMessage(ApplicationMessage message);
}
