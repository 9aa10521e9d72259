package component;

import java.util.concurrent.Semaphore;

/**
 * Forwards IComponent calls to the current instance and can swap it for a new one after state
 * transfer.
 */
public abstract class AbstractComponentWrapper<ComponentType extends IComponent<State, ConstructionParameters>, State, ConstructionParameters>
        implements IComponent<State, ConstructionParameters> {

    protected ComponentType componentInstance;
    protected ComponentType futureComponentInstance;
    /**
     * Used as a read/write lock: readers take 1 permit, writers take all of them. Zero available
     * permits means a writer holds it.
     */
    protected final Semaphore semaphore = new Semaphore(Integer.MAX_VALUE);
    
    public void setComponentInstance(IComponent<?,?> componentInstance) {
        this.componentInstance = (ComponentType) componentInstance;
    }
    
    public void setFutureComponentInstance(IComponent<?,?> futureComponentInstance) {
        this.futureComponentInstance = (ComponentType) futureComponentInstance;
    }
    
    /**
     * Abort the component update.
     */
    public void rollbackComponentInstance() {
        futureComponentInstance = null;
        // Releases only while the write lock is held, since releasing Integer.MAX_VALUE more would
        // exceed the maximum permit count.
        if(semaphore.availablePermits() == 0)
            writeUnlock();
    }
    
    /**
     * Commits the component update.
     */
    public void commitUpdateComponentInstance() {
        if(semaphore.availablePermits() == 0){
            componentInstance = futureComponentInstance;
            futureComponentInstance = null;
            writeUnlock();
        }
    }
    
    /**
     * Update service's current instance.
     * 
     * @param transactionalAdaptation
     *            If true, handover will only occur when {@link #commitUpdateComponentInstance()}
     *            is called. Otherwise, handover occurs right after the state
     *            has been transferred.
     * @throws Exception
     */
    public void updateComponentInstance(boolean transactionalAdaptation)
            throws Exception {

    	// Checked before locking, so this failure leaves the lock free.
    	if (futureComponentInstance == null || componentInstance == null) {
    	    System.err.println("this.futureComponentInstance "+futureComponentInstance);
    	    System.err.println("this.componentInstance "+componentInstance);
            throw new NullPointerException("Component instance is NULL!");
        }

        // In transactional mode the lock stays held after this method returns, blocking readers
        // until commit or rollback.
        this.writeLock();

        Exception exception = null;
        try {
            futureComponentInstance.loadState(componentInstance.getState());
        } catch (Exception e) {
            // Kept aside so the non-transactional swap still happens even when loadState failed;
            // rethrown afterwards.
            exception = e;
        } finally {
            // transactional adaptation: delegate commit or rollback to
            // component
            if (!transactionalAdaptation) {
                // explicitly commit adaptation to this component
                componentInstance = futureComponentInstance;
                futureComponentInstance = null;
                this.writeUnlock();
            }
        }

        if (exception != null)
            throw exception;
    }

    /**
     * Loads the given state into the future component instance.
     */
    @Override
    public boolean loadState(State state) {
        // Targets the future instance, so it throws NullPointerException when no update is
        // pending.
        return futureComponentInstance.loadState(state);
    }

    @Override
    public boolean initialize(ConstructionParameters state) {
        this.writeLock();
        try {
            return componentInstance.initialize(state);
        } finally {
            this.writeUnlock();
        }
    }

    // define if instance can start performing other methods
    private void writeLock() {
        // Waits for all readers to finish. Interrupts do not abort the wait.
        semaphore.acquireUninterruptibly(Integer.MAX_VALUE);
    }

    // define if instance can start performing other methods
    private void writeUnlock() {
        semaphore.release(Integer.MAX_VALUE);
    }

    protected void readLock() {
        semaphore.acquireUninterruptibly(1);
    }

    protected void readUnlock() {
        semaphore.release(1);
    }

    public String getComponentClassName() {
        return componentInstance.getClass().getCanonicalName();
    }
    
    @Override
    public State getState() {
        // Exclusive, so it also waits out any update in progress.
        this.writeLock();
        try {
            return componentInstance.getState();
        } finally {
            this.writeUnlock();
        }
    }
    
    @Override
    public String getVersion() {
        return componentInstance.getVersion();
    }
}
