package data;

import java.io.Serializable;

/**
 * One step of an action plan.
 */
public interface AdaptationAction extends Serializable {
}
