/*
 * Wraps an ORMLite DAO for PersistedComponent rows keyed by component class. Each SQLException
 * becomes a printed stack trace plus a fallback value instead of a thrown error. DataBaseHelper
 * delegates all of its reads and writes here.
 */
package repository;

import com.j256.ormlite.dao.Dao;

import data.PersistedComponent;

import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

public class DaoAccessManager {
    protected final Dao<PersistedComponent, String> componentDao;

    public DaoAccessManager(Dao<PersistedComponent, String> componentDao){
        this.componentDao = componentDao;
    }

    public boolean addComponent(PersistedComponent component) {
        try {
            // Inserts a new row or overwrites the row with the same id, so adding a component
            // class again replaces the earlier row.
            componentDao.createOrUpdate(component);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    public List<PersistedComponent> getAllComponents() {
        try {
            return componentDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // A failure here gives an empty list, while the lookups below give null.
        return new LinkedList<PersistedComponent>();
    }

    public PersistedComponent getComponentByComponentClass(String componentClass) {
        try {
            return componentDao.queryForId(componentClass);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // A null result means either that no row has this class or that the query failed.
        return null;
    }

    public List<PersistedComponent> getComponentByComponentName(String componentName) {
        try {
            return componentDao.queryForEq(PersistedComponent.COMPONENT_NAME_FIELD, componentName);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<PersistedComponent> getComponentByPersistedComponentSample(
            PersistedComponent persistedComponentSample) {

        try {
            return componentDao.queryForMatching(persistedComponentSample);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }
}
