/*
 * Defines the operations of the component repository. Rows can be added from a PersistedComponent,
 * from explicit fields or from a jar. Components can be queried by class, by name or all together,
 * and the repository can be cleared. DataBaseHelper implements it over SQLite.
 */
package repository;

import data.PersistedComponent;

import java.util.List;

public interface DataBaseInterface {
    
    /**
     * Add a new PersistedComponent row to the repository
     * 
     * @param component
     * @return true if the PersistedComponent is new or an update of previously saved PersistedComponent
     */
    public boolean addComponent(PersistedComponent component);
    
    /**
     * Update or add new PersistedComponent if componentClass is not already saved
     * 
     * @param componentName
     * @param componentClass The unique ID of this component
     * @param componentPathName 
     * @param saveJarToRepository
     * @return true if the PersistedComponent is new or an update of previously saved PersistedComponent
     */
    public boolean addComponent(String componentName, String componentClass, String componentPathName,
            boolean saveJarToRepository);

    /**
     * Reads the component name and class from the jar's manifest; in DataBaseHelper, a missing
     * attribute gives false.
     */
    public boolean addComponent(String jarPathName, boolean saveJarToRepository);

    public List<PersistedComponent> getAllComponents();

    /**
     * Returns a single row, because componentClass is the unique id.
     */
    public PersistedComponent getComponentByComponentClass(String componentClass);

    /**
     * Several rows may share one name, so a list is returned.
     */
    public List<PersistedComponent> getComponentByComponentName(String componentName);
    
    public void removeAllComponents();

}
