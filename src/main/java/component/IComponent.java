/*
 * The lifecycle of a loaded component version. initialize sets up a fresh instance, while getState
 * and loadState carry state from an old version into its replacement.
 */
package component;

/**
 * A component version as the node loads it from a jar: built with its construction parameters,
 * and able to hand its state to the next version.
 */
public interface IComponent<State, ConstructionParameters> {

    public boolean initialize(ConstructionParameters constructionParameters);

    public boolean loadState(State state);

    public State getState();

    public String getVersion();
}
