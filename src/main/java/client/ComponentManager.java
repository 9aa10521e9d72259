/*
 * Creates components through a ClassLoaderManager, wraps each new instance in a wrapper whose
 * class is looked up by component name, and records every wrapper under that name.
 * createComponentInstance hands back the wrapper itself, cast to the component type, so callers
 * hold the wrapper and reach whichever instance it currently holds. updateComponentInstances loads
 * a fresh instance for each matching wrapper and passes it to the wrapper's update. With a
 * transactional update, the handover waits until commitUpdateComponentInstances is called for the
 * same name.
 */
package client;

import component.AbstractComponentWrapper;
import component.IComponent;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ComponentManager {

    /**
     * Resolves component classes by name, both when a component is first created and when its
     * wrappers are updated.
     */
    protected final ClassLoaderManager classLoaderManager;

    // map a component name to wrapper instances
    protected final Map<String, List<AbstractComponentWrapper<?, ?, ?>>> wrapperInstanceCollection;

    // map a component name to a wrapper class
    protected final Map<String, Class<? extends AbstractComponentWrapper<? extends IComponent<?, ?>, ?, ?>>> wrapperMapper;

    /**
     * The wrapper map is stored as given, not copied. The instance collection starts empty and is
     * a LinkedHashMap, so component names keep the order in which they were first registered.
     */
    public ComponentManager(ClassLoaderManager classLoaderManager,
            Map<String, Class<? extends AbstractComponentWrapper<? extends IComponent<?,?>, ?, ?>>> wrapperMapper) {
        this.classLoaderManager = classLoaderManager;
        this.wrapperInstanceCollection = new LinkedHashMap<String, List<AbstractComponentWrapper<?,?,?>>>();
        this.wrapperMapper = wrapperMapper;
    }

    /**
     * Passes a null class name, so the class is resolved from the component name alone.
     */
    public <ComponentType extends IComponent<State, ConstructionParameters>, State, ConstructionParameters> ComponentType createComponentInstance(
            String componentName) throws Exception {
        return this.createComponentInstance(componentName, null);
    }

    @SuppressWarnings("unchecked")
    public <ComponentType extends IComponent<State, ConstructionParameters>, State, ConstructionParameters> ComponentType createComponentInstance(
            String componentName, String componentClass) throws Exception {
        ComponentType componentInstance = null;
        if (componentClass != null) {
            componentInstance = this.<ComponentType, State, ConstructionParameters> newComponentInstance(componentName, componentClass);
        } else {
            componentInstance = this.<ComponentType, State, ConstructionParameters> newComponentInstance(componentName);
        }
        AbstractComponentWrapper<ComponentType, State, ConstructionParameters> wrapperInstance = setComponentInstanceToWrapper(
                componentName, componentInstance);
        // Registration comes before the return so that later update and commit calls for this name
        // reach the new wrapper.
        addWrapperInstance(componentName, wrapperInstance);
        // The cast is unchecked because of type erasure. What is returned is the wrapper, not the
        // raw instance.
        return (ComponentType) wrapperInstance;
    }

    private <ComponentType extends IComponent<State, ConstructionParameters>, State, ConstructionParameters> AbstractComponentWrapper<ComponentType, State, ConstructionParameters> setComponentInstanceToWrapper(
            String componentName, ComponentType componentInstance) throws Exception {

        @SuppressWarnings("unchecked")
        Class<ComponentType> wrapperClass = (Class<ComponentType>) wrapperMapper.get(componentName);
        // A name with no wrapper mapping fails here, after the component instance has already been
        // built; that instance is dropped and nothing is registered.
        if (wrapperClass == null) {
            throw new ClassNotFoundException("Wrapper not found for " + componentName);
        }
        // The wrapper class needs a public no-arg constructor, otherwise getConstructor throws
        // NoSuchMethodException.
        @SuppressWarnings("unchecked")
        AbstractComponentWrapper<ComponentType, State, ConstructionParameters> wrapperInstance = (AbstractComponentWrapper<ComponentType, State, ConstructionParameters>) wrapperClass
                .getConstructor().newInstance();
        wrapperInstance.setComponentInstance(componentInstance);
        return wrapperInstance;
    }

    private <ComponentType extends IComponent<State, ConstructionParameters>, State, ConstructionParameters> ComponentType newComponentInstance(
            String componentName) throws Exception {
        @SuppressWarnings("unchecked")
        Class<ComponentType> componentClass = (Class<ComponentType>) classLoaderManager.getClass(componentName);
        // The component class likewise needs a public no-arg constructor.
        return componentClass.getConstructor().newInstance();
    }

    private <ComponentType extends IComponent<State, ConstructionParameters>, State, ConstructionParameters> ComponentType newComponentInstance(
            String componentName, String componentClassName) throws Exception {
        @SuppressWarnings("unchecked")
        Class<ComponentType> componentClass = (Class<ComponentType>) classLoaderManager.getClass(componentName, componentClassName);
        return componentClass.getConstructor().newInstance();
    }

    /**
     * Creates the list the first time a name is seen. Adding the same wrapper again stores it
     * twice.
     */
    private void addWrapperInstance(String componentName, AbstractComponentWrapper<?, ?, ?> componentInstance) {
        List<AbstractComponentWrapper<?, ?, ?>> wrapperInstancelist = wrapperInstanceCollection.get(componentName);
        if (wrapperInstancelist != null) {
            wrapperInstancelist.add(componentInstance);
        } else {
            wrapperInstancelist = new LinkedList<AbstractComponentWrapper<?,?,?>>();
            wrapperInstancelist.add(componentInstance);
            wrapperInstanceCollection.put(componentName, wrapperInstancelist);
        }
    }

    /**
     * Updates the wrapper instances of the given component with new component instances.
     */
    public void updateComponentInstances(String componentName, String componentClass, boolean transactionalUpdate)
            throws Exception {
        final List<AbstractComponentWrapper<?, ?, ?>> wrapperInstancelist = wrapperInstanceCollection.get(componentName);

        // A name with no registered wrappers is a silent no-op.
        if (wrapperInstancelist == null)
            return;

        // An exception thrown for one wrapper ends the loop, so wrappers before it are already
        // updated and those after it are left untouched.
        for (AbstractComponentWrapper<?, ?, ?> componentWrapper : wrapperInstancelist) {
        	
        	// only update component wrappers with same class names
        	if(componentClass != null && !componentClass.equals(componentWrapper.getComponentClassName()))
        		continue;
        	
            // Each wrapper gets its own new instance, resolved by component name only. For
            // example, two wrappers under one name with a null class filter receive two separate
            // instances.
            @SuppressWarnings("unchecked")
            IComponent<?, ?> componentInstance = newComponentInstance(componentName);
            // The future instance must be set first, because updateComponentInstance throws
            // NullPointerException when it is null.
            componentWrapper.setFutureComponentInstance(componentInstance);
            componentWrapper.updateComponentInstance(transactionalUpdate);
        }
    }

    /**
     * A wrapper's commit only takes effect when its semaphore has zero permits, which is the state
     * a transactional update leaves it in. Otherwise the commit does nothing.
     */
    public void commitUpdateComponentInstances(String componentName) {
        final List<AbstractComponentWrapper<?, ?, ?>> wrapperInstancelist = wrapperInstanceCollection.get(componentName);
        if (wrapperInstancelist != null) {
            for (AbstractComponentWrapper<?, ?, ?> componentWrapper : wrapperInstancelist) {
                componentWrapper.commitUpdateComponentInstance();
            }
        } else
            return;
    }
}
