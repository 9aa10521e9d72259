/*
 * Adds count() to the component contract, with Integer serving as both the state and the
 * construction parameter.
 */
package example;

import component.IComponent;

/**
 * The application's component: a counter whose state is its count.
 */
public interface Counter extends IComponent<Integer, Integer> {

	public int count();
}
