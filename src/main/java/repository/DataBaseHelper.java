/*
 * Opens a SQLite database file through ORMLite and implements DataBaseInterface on it. The
 * constructor builds the connection source, the PersistedComponent DAO and the table, then hands
 * the DAO to a DaoAccessManager that every add and query goes through. The add overloads build
 * rows from explicit values or from a jar's manifest, optionally carrying the jar's bytes. They
 * report failure as false rather than throwing.
 */
package repository;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.jdbc.JdbcConnectionSource;
import com.j256.ormlite.logger.Log;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import data.PersistedComponent;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.List;
import java.util.jar.Attributes;

import utils.Utils;

public class DataBaseHelper implements DataBaseInterface {

    protected static final String DATA_BASE_URL = "jdbc:sqlite:";
    protected Dao<PersistedComponent, String> componentDao;
    protected final DaoAccessManager daoManager;
    protected ConnectionSource connectionSource;

    public DataBaseHelper(String dataBaseName) {
        try {
            // This is set before any ORMLite object is created, so only warnings and worse are
            // logged.
            System.setProperty("com.j256.ormlite.logger.level", Log.Level.WARNING.toString());

            // For example, "globalRepository.db" gives "jdbc:sqlite:globalRepository.db", a
            // database file resolved against the working directory.
            connectionSource = new JdbcConnectionSource(DATA_BASE_URL + dataBaseName);

            componentDao = DaoManager.createDao(connectionSource, PersistedComponent.class);

            // Existing tables and rows are kept, so stored components survive restarts.
            TableUtils.createTableIfNotExists(connectionSource, PersistedComponent.class);
        } catch (SQLException e) {
            // Any setup failure aborts construction, so a helper without a working database is
            // never returned.
            throw new IllegalStateException("Repository " + dataBaseName + " cannot be opened", e);
        }

        // This runs only after the try block succeeded, because the catch always throws.
        this.daoManager = new DaoAccessManager(this.componentDao);
    }

    @Override
    public boolean addComponent(PersistedComponent component) {
        return this.daoManager.addComponent(component);
    }

    @Override
    public boolean addComponent(String componentName, String componentClass, String jarPathname, boolean saveJarToRepository) {
        // Without saving, the row keeps only the path, and its byte array is null.
        if (!saveJarToRepository) {
            return this.addComponent(new PersistedComponent(componentName, componentClass, jarPathname,
                    null));
        } else {
            try {
                return this.addComponent(new PersistedComponent(componentName, componentClass, jarPathname,
                        Utils.getBytesFromFile(jarPathname)));
            } catch (IOException e) {
                e.printStackTrace();
            }
            // An unreadable jar file gives false, and nothing is stored.
            return false;
        }
    }

    @Override
    public boolean addComponent(String jarPathName, boolean saveJarToRepository) {
        File jarFile = new File(jarPathName);

        try {
            Attributes attribute = Utils.getManifest(jarFile);

            // Both manifest attributes are required; for example, a jar that declares
            // Component-Class but no Component-Name is rejected.
            String componentName = attribute.getValue("Component-Name");
            String componentClass = attribute.getValue("Component-Class");

            if (componentClass == null || componentName == null) {
                new Exception("Manifest malformed!").printStackTrace();
                return false;
            }

            if (saveJarToRepository) {
                return this.addComponent(new PersistedComponent(componentName, componentClass, jarPathName,
                        Utils.getBytesFromFile(jarPathName)));
            } else {
                return this.addComponent(new PersistedComponent(componentName, componentClass, jarPathName, null));
            }
        } catch (Exception e) {
            // Any exception from reading the manifest or the jar bytes ends in false, and no row
            // is written.
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public List<PersistedComponent> getAllComponents() {
        return this.daoManager.getAllComponents();
    }

    @Override
    public PersistedComponent getComponentByComponentClass(String componentClass) {
        return this.daoManager.getComponentByComponentClass(componentClass);
    }

    @Override
    public List<PersistedComponent> getComponentByComponentName(String componentName) {
        return this.daoManager.getComponentByComponentName(componentName);
    }

    @Override
    public void removeAllComponents() {
        try {
            // Deletes every row but keeps the table itself.
            TableUtils.clearTable(connectionSource, PersistedComponent.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
